/*
 * Holds the doctor's profile fields on top of TxUser. MainFragment reads the name and avatar
 * through UserManager.loadUser.
 */
package com.soltebex.wxgeriatric_doctor.main.model;

import com.soltebex.txutils.network.model.TxUser;

/**
 * The logged-in doctor as the server sends it. type: "100", "200" or "400"; gender "0" is female.
 */
public class User extends TxUser {
    private String name;
    private String avatar;
    private String phone;
    private String gender;
    private String title;
    private String type;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Avatar is the only field with a setter, so it is the only one these methods can change after
     * parsing.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

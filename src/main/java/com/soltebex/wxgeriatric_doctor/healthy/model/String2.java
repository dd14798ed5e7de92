/*
 * Holds two strings, both fixed when it is built. Either may be null.
 */
package com.soltebex.wxgeriatric_doctor.healthy.model;

/**
 * A label and its value.
 */
public class String2 {
    private final String str1;
    private final String str2;

    public String2(String str1, String str2) {
        this.str1 = str1;
        this.str2 = str2;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }
}

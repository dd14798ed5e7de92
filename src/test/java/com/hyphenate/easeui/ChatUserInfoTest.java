/*
 * Checks that ChatUserInfo replaces a stored avatar or nickname only with a non-empty value. An
 * empty string or null keeps the earlier value, both for a chat peer keyed by id and for the
 * user's own data.
 */
package com.hyphenate.easeui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoTest {

    @Test
    public void anEmptyValueKeepsTheStoredOne() {
        ChatUserInfo info = ChatUserInfo.getInstance(RuntimeEnvironment.getApplication());
        info.saveData("p1", "http://host/a.png", "张三");
        info.saveData("p1", "", "张三丰");
        info.saveData("p1", "http://host/b.png", null);
        assertEquals("http://host/b.png", info.getAvatar("p1"));
        assertEquals("张三丰", info.getNick("p1"));

        info.saveMyData("http://host/me.png", "李医生");
        info.saveMyData(null, "");
        assertEquals("http://host/me.png", info.getMyAvatar());
        assertEquals("李医生", info.getMyNick());
    }
}

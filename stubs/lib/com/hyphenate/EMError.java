/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate;

public class EMError {
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_ALREADY_EXIST = 203;
}

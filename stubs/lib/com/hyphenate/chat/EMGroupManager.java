/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chat;

/** Chat groups: the app uses none, so there is nothing to load. */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}

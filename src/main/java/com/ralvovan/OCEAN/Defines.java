/*
 * Shared constants: the Message.what codes that MainActivity's handler dispatches on, and
 * SharedPreferences keys, four of which MainActivity uses to store the page's notification, popup,
 * vibration and sound settings.
 */
package com.ralvovan.OCEAN;

public class Defines {
    public static final String TOKEN_ID = "jt_TOKEN_ID";
    public static final int DISCONNECTED = -1;
    public static final int CONNECTED = 0;
    public static final int SEND_MESSAGE = 1;
    public static final int RECV_MESSAGE = 2;
    public static final int AGREE_NONE = 0;
    public static final int AGREE_YES = 1;
    public static final String CFG_NOTIFICATION = "jt_SETTING_NOTIFICATiON";
    public static final String CFG_SHOW_POPUP = "jt_SETTING_SHOW_POPUP";
    public static final String CFG_VIBRATE = "jt_SETTING_VIBRATE";
    public static final String CFG_SOUND = "jt_SETTING_SOUND";
    public static final String AGREE = "AGREE";
}

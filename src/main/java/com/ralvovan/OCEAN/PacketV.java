/*
 * Holds the integer codes the program uses as message types, as two sets of public static final
 * constants with no behaviour. The PKT_ names form one set and the JS_ names another, and the sets
 * reuse the same numbers: 10 is both PKT_TEXT and JS_HTCAPTION. A code therefore only means
 * something when read against its own set. The class is used purely through its static fields.
 */
package com.ralvovan.OCEAN;

/**
 * The PKT_ codes are unique among themselves, so a switch over them has no clashing case labels.
 * When adding one, check the whole list for an unused value, because the declarations are not in
 * numeric order.
 */
public class PacketV {
    public static final int PKT_LOGIN= 1 ;        // login
    public static final int PKT_LOGIN_RTN= 2;  //  login
    public static final int PKT_LIVE_SIZE= 3;      // size change
    public static final int PKT_LIST_REQ= 4;        // with password
    public static final int PKT_LIVE_RESET= 5;
    public static final int PKT_LIST_REQ_RTN= 6;
    public static final int PKT_LOGOUT= 7;   // urec del

    /**
     * PKT_ADDBOT is declared before PKT_CONNECT but has the higher value, 18 against 17. Source
     * order says nothing about numeric order.
     */
    public static final int PKT_ADDBOT= 18;  // add bot
    public static final int PKT_CONNECT= 17;  // connect - mp4 only
    /**
     * These codes sit in the 2000s, far above the small values nearby. PKT_LOGIN_REQ,
     * PKT_ENTER_ROOM and PKT_OUT_ROOM further down fill 2001 to 2003, so 2001 to 2005 is used
     * without gaps.
     */
    public static final int PKT_DISCONNECTED= 2004;
    public static final int PKT_ALARM= 2005;
    public static final  int PKT_DUPLICATE= 8;
    public static final  int PKT_ENFORCE= 9;  // please reinstall
    public static final  int PKT_TEXT= 10;   // new msg
    public static final int PKT_LIVE_STOP= 12;
    public static final int PKT_REC_START= 13;  // record start
    public static final int PKT_REC_STOP= 14;  // record stop
    public static final int PKT_LIVE_END= 15;   // 강의 end
    public static final int PKT_PING= 16;
    public static final int PKT_FREEZE= 22;
    public static final int PKT_UNFREEZE= 23;
    /**
     * 200 to 208 form a block spread over several places in this class. PKT_EMOTICON, PKT_SVR_VER,
     * PKT_SE_GAIP, PKT_BASEMESSAGE, PKT_CONNECT_AUTONIC and PKT_RTMPSVR_CHG all take values in it,
     * so search the file before reusing a 200s value.
     */
    public static final int PKT_NEW_ROOM= 201;
    public static final int PKT_RENEW_ROOM= 202;
    public static final int PKT_VOD_MODE= 200;
    public static final int PKT_IMG_UPLOAD= 40;
    public static final int PKT_CHGNIC= 80;
    public static final int PKT_EVENT_START= 81;
    public static final int PKT_MARQUEE_MSG= 75;
    public static final int PKT_MARQUEE_END= 76;
    public static final int PKT_MARQUEE_REM= 77;
    public static final int PKT_BASE_CNT= 88;

    public static final int PKT_PERSON_TEXT= 24;
    public static final int PKT_ROOM_STATE= 37;
    public static final int PKT_ROOM_MUTE= 38;  // all mute

    public static final int PKT_RTMPSVR_CHG= 208;
    public static final int PKT_ENTER_ROOM= 2002;
    public static final int PKT_LOGIN_REQ= 2001;
    public static final int PKT_OUT_ROOM= 2003;

    public static final int PKT_EAR_TEXT= 11;     // 참관
    public static final int PKT_ADM_START= 71;
    public static final int PKT_ADM_END= 72;     // clear live
    public static final int PKT_ADM_REJECT= 73;
    public static final int PKT_EMOTICON= 203;

    public static final int PKT_SVR_VER= 204;  // 0 bigbang, json: current version
    public static final int PKT_SE_GAIP= 205;
    public static final int PKT_BASEMESSAGE= 206;  // init time
    public static final int PKT_CONNECT_AUTONIC=207;

    public static final int PKT_XPTLOGIN= 19;  // 강사 login. 자막 편집용

    public static final int PKT_XPT_CFG= 41;  // xpt conf.

    /**
     * 60 to 62 run in order as REQ, START and END, matching the start and end pairing used by
     * PKT_ADM_START and PKT_ADM_END at 71 and 72.
     */
    public static final int PKT_SUBXPT_REQ= 60;
    public static final int PKT_SUBXPT_START= 61;
    public static final int PKT_SUBXPT_END= 62;

    /**
     * 101 to 107 form a block of their own, separate from PKT_ADDBOT at 18.
     */
    public static final int PKT_BOT_LOGIN= 101;
    public static final int PKT_BOT_LOGOUT= 102;
    public static final int PKT_VOD_LOGIN= 103;
    public static final int PKT_ADM_LOGIN= 104;
    public static final int PKT_REAL_LIST= 105;
    public static final int PKT_BOT_LIST= 106;
    public static final int PKT_MP4= 107;

    /**
     * 901 and 902 stand apart from every other code here.
     */
    public static final int PKT_MAN_LOGIN= 901;
    public static final int PKT_MAN_INFO= 902;

    public static final int PKT_PWD= 21;
    public static final int PKT_LOGINFAIL= 20;

    public static final int PKT_PEN_COLOR= 51;
    public static final int PKT_PEN_THICK= 52;

    /**
     * Drawing codes 50 to 54 interleave with the pen codes: 50, then 51 and 52 for the pen, then
     * 53 and 54 for drawing.
     */
    public static final int PKT_DRAW_FREE= 50;
    public static final int PKT_DRAW_CLEAR= 53;
    public static final int PKT_DRAW_IMAGE= 54;

    public static final int PKT_TEXT_ECHO								 = 35;
    public static final int PKT_FIXED_IMAGE							  = 36;
    /**
     * PKT_JS_COMMAND, at 9000, is the largest code here.
     */
    public static final int PKT_JS_COMMAND = 9000;
    /**
     * 1001 lies between the 900s and 2000s blocks and clashes with no other PKT_ value.
     */
    public static final int PKT_FIXED_IMAGE_LIST = 1001;
    public static final int PKT_MBR_VOICE = 33;
    public static final int PKT_GRADECHAT = 34;
    public static final int PKT_CP_TEXT = 30;
    public static final int PKT_CP_VOICE = 31;
    public static final int PKT_CP_ALIMI = 32;

    public static final int PKT_TEXT_MUTE							 = 42;
    public static final int PKT_FB_TEXT							 = 43;

    /**
     * Taken together, the JS_ codes cover 1 to 32 once each with no gaps. Any new JS_ code has to
     * start at 33.
     */
    public static final int JS_EXECUTE						  = 6;
    public static final int JS_ONREADY						  = 7;
    public static final int JS_ONFINDING						  = 8;
    public static final int JS_CALLSCRIPT					  = 9;
    public static final int JS_HTCAPTION					  = 10;
    public static final int JS_HTTOP							  = 11;
    public static final int JS_HTBOTTOM						 = 12;
    public static final int JS_HTTOPLEFT						= 13;
    public static final int JS_HTBOTTOMRIGHT				  = 14;
    public static final int JS_HTTOPRIGHT					 = 15;
    public static final int JS_HTBOTTOMLEFT					= 16;
    public static final int JS_HTLEFT							= 17;
    public static final int JS_HTRIGHT						  = 18;
    public static final int JS_WNDPOS						  = 19;
    public static final int JS_POPUP		  = 20;
    /**
     * JS_SHOW_POPUP takes 32, the last value, even though it is declared next to JS_POPUP at 20.
     */
    public static final int JS_SHOW_POPUP		  = 32;
    public static final int JS_OPACITY					   = 21;
    public static final int JS_NOTI						  = 22;
    public static final int JS_BROWSER						  = 23;
    public static final int JS_FLASHWINDOW					 = 24;
    public static final int JS_CLOSE_ALL_CHAT					 = 25;
    public static final int JS_TOOLTIP		  = 26;
    public static final int JS_SOUND		  = 27;
    public static final int JS_VIBRATION		  = 28;
    public static final int JS_STICKY						 = 29;
    public static final int JS_CFG							 = 30;
    public static final int JS_UPLOAD						 = 31;
    /**
     * 1 to 5 are declared last, though they are the lowest JS_ values.
     */
    public static final int JS_IDOK							= 4;
    public static final int JS_IDCANCEL					  = 5;
    public static final int JS_CLOSE						 = 1;
    public static final int JS_MINIMIZE						= 2;
    public static final int JS_MAXIMIZE						= 3;
}

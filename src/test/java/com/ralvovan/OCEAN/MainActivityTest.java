/*
 * Robolectric tests that drive MainActivity as the user and the web page would: launching it,
 * pressing back, calling its WebViewClient directly with packet URLs, and posting received
 * packets. Each test reads the results through the WebView shadow, the toast shadow, started
 * intents and the preferences and activity slots kept by MainApp. The helpers packetUrl and
 * webView are shared with UploadTest.
 */
package com.ralvovan.OCEAN;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The start page the activity is expected to load.
     */
    static final String DOMAIN = "https://mt10.service.example/App.aspx";

    // the URL the page navigates to when it sends a packet
    static String packetUrl(int gbn, String fields) throws Exception {
        // For gbn 9000 and "<CMD>1</CMD>" this appends the URL-encoded
        // "<PKT><GBN>9000</GBN><CMD>1</CMD></PKT>" to the site root.
        return "https://mt10.service.example/" + URLEncoder.encode("<PKT><GBN>" + gbn + "</GBN>" + fields + "</PKT>", "UTF-8");
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.main_act_webview);
    }

    private MainActivity launch() {
        // setup takes the activity through create, start and resume with no intent extras.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsWebAppAndClearsOnlyOnFirstRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ROOM_URL", "http://mt10.service.example/Room.aspx");
        // The ROOM_URL extra must be taken into the activity and then removed from its intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView webView = webView(activity);

        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(DOMAIN, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).wasClearCacheCalled() && shadowOf(webView).wasClearHistoryCalled());
        assertEquals("http://mt10.service.example/Room.aspx", activity.getRoomURL());
        assertFalse(activity.getIntent().hasExtra("ROOM_URL"));
        assertSame(activity, ((MainApp) activity.getApplication()).getMainActivity());

        // A second launch in the same test must not clear the cache again, so the first-run state
        // outlives the first activity.
        assertFalse(shadowOf(webView(launch())).wasClearCacheCalled());
    }

    @Test
    public void startWithoutNetworkLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity must load no page at all.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertNull(shadowOf(webView(launch())).getLastLoadedUrl());
    }

    @Test
    public void pageFinishedTellsThePage() {
        WebView webView = webView(launch());

        // Robolectric loads no real page, so the test calls onPageFinished itself to trigger the
        // call into the page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, DOMAIN);

        assertEquals("javascript:setDroid('1')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backOnWebAppPageAsksOnceThenCloses() {
        MainActivity activity = launch();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_finish_double_touch), ShadowToast.getTextOfLatestToast());
        // The stub toast wraps the text in a TextView inside a LinearLayout, which lets the test
        // check the text size the activity sets.
        TextView text = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(15f, text.getTextSize(), 0.01f);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // an app that targets SDK 30 or later gets a text toast with no view of its own
        activity.getApplicationInfo().targetSdkVersion = 30;
        launch().onBackPressed();
        // The count includes the toast from the first activity, so two means the new launch showed
        // one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void backOnOtherPageGoesBackInWebView() {
        MainActivity activity = launch();
        webView(activity).loadUrl("http://mt10.service.example/Board.aspx");
        // The shadow keeps no history, so canGoBack is set by hand; on a page other than the start
        // page, back must go back instead of showing the toast.
        shadowOf(webView(activity)).setCanGoBack(true);

        activity.onBackPressed();

        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageCommandsRun() throws Exception {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        SharedPreferences prefs = ((MainApp) activity.getApplication()).getPrefs();

        // Each row pairs a command number with the preference it sets; the packet's VALUE must be
        // stored under that key and the URL consumed.
        String[][] settings = {{"22", Defines.CFG_NOTIFICATION}, {"27", Defines.CFG_SOUND}, {"28", Defines.CFG_VIBRATE}, {"32", Defines.CFG_SHOW_POPUP}};
        for (String[] setting : settings) {
            assertTrue(client.shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>" + setting[0] + "</CMD><VALUE>v" + setting[0] + "</VALUE>")));
            assertEquals("v" + setting[0], prefs.getString(setting[1], null));
        }

        // Command 23 opens its URL in an outside app; the space comes back unchanged once the
        // packet is decoded.
        client.shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>23</CMD><URL>http://news.example/a b</URL>"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/a b", browser.getDataString());

        shadowOf(webView).setCanGoBack(true);
        client.shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>1</CMD>"));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // The same command 5 with GBN 10 must be ignored, leaving the start page, while GBN 9000
        // loads the given URL.
        client.shouldOverrideUrlLoading(webView, packetUrl(10, "<CMD>5</CMD><URL>http://mt10.service.example/Other.aspx</URL>"));
        assertEquals(DOMAIN, shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>5</CMD><URL>http://mt10.service.example/Room.aspx</URL>"));
        assertEquals("http://mt10.service.example/Room.aspx", shadowOf(webView).getLastLoadedUrl());

        // A URL that is not a packet returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://mt10.service.example/Login.aspx"));

        // a page from elsewhere sends no packets
        webView.loadUrl("https://other.example/");
        // The packet is still consumed, but the preference keeps its earlier value v22.
        assertTrue(client.shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>22</CMD><VALUE>x</VALUE>")));
        assertEquals("v22", prefs.getString(Defines.CFG_NOTIFICATION, null));
    }

    @Test
    public void command20OpensPageScreen() throws Exception {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, packetUrl(9000, "<CMD>20</CMD><URL>http://mt10.service.example/Notice.aspx</URL>"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the activity from the intent, so the test builds ViewActivity
        // from it to check the page it loads.
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, intent).setup();
        WebView page = controller.get().findViewById(R.id.view_act_webview);
        assertEquals("http://mt10.service.example/Notice.aspx", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        MainApp app = (MainApp) activity.getApplication();
        assertSame(controller.get(), app.getViewActivity());
        controller.destroy();
        assertNull(app.getViewActivity());
    }

    @Test
    public void receivedPacketReachesThePage() {
        MainActivity activity = launch();
        Packet pkt = new Packet(10);
        pkt.add("MSG", "it's");

        activity.sendMessage(Message.obtain(null, Defines.RECV_MESSAGE, pkt));
        // The message is handled on the main looper, so idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The apostrophe is escaped so the packet fits inside the single-quoted JavaScript string.
        assertEquals("javascript:JSRecv('<PKT><GBN>10</GBN><MSG>it\\'s</MSG></PKT>')", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void leavingClearsBadgeAndMainActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainApp app = (MainApp) controller.get().getApplication();

        // Destroying the activity must broadcast a badge count of 0 and drop it from MainApp.
        controller.destroy();

        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertNull(app.getMainActivity());
    }
}

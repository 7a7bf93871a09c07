/*
 * Checks the notice popup: it shows the title of the packet MainApp holds when it starts, replaces
 * it with a later packet's title unless that title is empty, closes itself after 30 seconds and is
 * registered with MainApp until destroyed.
 */
package com.ralvovan.OCEAN;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotiActivityTest {

    private static Packet notice(String title) {
        Packet pkt = new Packet(9000);
        pkt.add("TIT", title);
        pkt.add("URL", "http://mt10.service.example/Notice.aspx");
        return pkt;
    }

    @Test
    public void popupShowsMessageTakesNewerOneAndClosesAfter30s() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // The packet must be on MainApp before the activity is built, since the popup reads it
        // while starting.
        app.setMessage(notice("First notice"));

        ActivityController<NotiActivity> controller = Robolectric.buildActivity(NotiActivity.class).setup();
        NotiActivity noti = controller.get();
        TextView text = noti.findViewById(R.id.act_noti_message);
        assertEquals("First notice", text.getText().toString());
        assertSame(noti, app.getNotiActivity());

        noti.setMessage(notice("Second notice"));
        assertEquals("Second notice", text.getText().toString());
        noti.setMessage(notice(""));
        assertEquals("Second notice", text.getText().toString());

        // Idling 29 seconds and then one more shows the popup closes at the 30-second mark and not
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(noti.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(noti.isFinishing());

        controller.pause().stop().destroy();
        assertNull(app.getNotiActivity());
    }
}

/*
 * Shows a Packet's TIT text in a window that can appear over the lock screen and passes outside
 * touches through. It closes itself after 30 seconds. It registers with MainApp so setMessage can
 * update a window that is already showing. onResume instead reads the packet stored in MainApp, so
 * that packet must be stored before the activity starts or resumes.
 */
package com.ralvovan.OCEAN;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class NotiActivity extends Activity {
    private String url = null;
    private MainApp mainApp = null;
    private TextView textView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_noti);

        mainApp = (MainApp) this.getApplication();
        mainApp.setNotiActivity(this);

        textView = findViewById(R.id.act_noti_message);

        // The timer starts once per creation and finishes the activity 30000 ms later, even if
        // newer messages have arrived since.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 30000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (textView != null) {
            Packet pkt = mainApp.getMessage();
            if( pkt != null ) {
                url = pkt.get("URL");
                textView.setText(pkt.get("TIT"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        mainApp.setNotiActivity(null);
        super.onDestroy();
    }

    public void setMessage(final Packet message) {
        // Can be called from any thread; the view update is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String push_message;

                url = message.get("URL");
                push_message = message.get("TIT");

                // An empty TIT, which is also what get returns for a missing element, leaves the
                // current text unchanged.
                if( textView != null && !"".equals(push_message) ) {
                    textView.setText(push_message);
                    textView.invalidate();
                }
            }
        });
    }
}

/*
 * Implements press-back-twice-to-exit. A press more than three seconds after the last recorded one
 * shows a short toast and records the time, and a press inside that window finishes the hosting
 * activity and cancels the toast. The context passed in must be a MainActivity.
 */
package com.ralvovan.OCEAN;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BackPressCloseHandler {

    private final long Interval = 3000;
    private long backKeyPressedTime = 0;
    private Toast shownToast = null;

    private Context context = null;

    public BackPressCloseHandler(Context ctx) {
        context = ctx;
    }

    public void BackPressed() {
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.app_finish_double_touch), Toast.LENGTH_SHORT);

        // Example: presses at 0 s and 2 s exit the app. With presses at 0 s and 4 s, the second
        // press only shows the toast again and restarts the window.
        if (System.currentTimeMillis() > backKeyPressedTime + Interval) {
            backKeyPressedTime = System.currentTimeMillis();

            // 텍스트 사이즈 변경 (a text toast has no view of its own when the app targets SDK 30 or later)
            LinearLayout ll = (LinearLayout) toast.getView();
            if (ll != null) {
                TextView tx = (TextView) ll.getChildAt(0);

                tx.setTextSize(15);
            }
            toast.show();
            shownToast = toast;
            return;
        }

        if (System.currentTimeMillis() <= backKeyPressedTime + Interval) {
            ((MainActivity) this.context).finish();
            shownToast.cancel();

        }
    }
}

// Stand-in for the host's legacy text toast: on a device, an app that targets SDK 29 or lower gets
// a Toast whose view is a LinearLayout holding the text in a TextView; Robolectric's ShadowToast
// gives none, as a device does for an app that targets SDK 30 or later. Registered for the tests
// in robolectric.properties.
package stubs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion > 29) {
            return toast;
        }
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }
}

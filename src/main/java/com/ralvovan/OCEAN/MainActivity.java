/*
 * Hosts the web app in a WebView and bridges it to native features. Pages send commands by
 * navigating to URLs that embed a URL-encoded <PKT> packet. WSWebViewClient intercepts these,
 * checks the current page's origin, parses a Packet and passes command packets to openURL. openURL
 * then loads pages, opens popups or the browser, stores settings in MainApp's preferences, or
 * starts an image picker. Results go back to the page through JSCallback, which runs a named
 * JavaScript function on the UI thread. File-chooser callbacks wait in fields until
 * onActivityResult answers or clears them.
 */
package com.ralvovan.OCEAN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import shop.stocktest.youjin.util.FileUpLoad;
import shop.stocktest.youjin.util.FileUtils;

public class MainActivity extends Activity implements IWork {
    /**
     * Request codes that let onActivityResult tell two results apart: the WebView chooser's result
     * is answered through the stored callbacks, while the KitKat picker's result is uploaded
     * directly.
     */
    protected final int INPUT_FILE_REQUEST_CODE = 1;
    protected final int KITKAT_FILECHOOSER = 10002;


    /**
     * Pending chooser callbacks: the single-Uri form serves the openFileChooser path and the array
     * form serves onShowFileChooser. Before a pending callback is replaced, or when a pick fails,
     * it is answered with null.
     */
    protected ValueCallback<Uri> uploadMessage;
    protected ValueCallback<Uri[]> filePathCallback;

    /**
     * Upload target taken from a JS_UPLOAD packet's URL element, and read when the KitKat picker
     * returns.
     */
    private String uploadURL = "";

    private final String DOMAIN = "https://mt10.service.example/App.aspx";

    /**
     * Taken from the launching intent's ROOM_URL extra or from setRoomURL, and exposed through
     * getRoomURL.
     */
    private String room_URL = null;

    private MainApp mainApp = null;
    private WebView webView = null;

    private BackPressCloseHandler backPressCloseHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        mainApp = (MainApp) getApplication();
        // Lets other components reach this activity through MainApp; onDestroy sets it back to
        // null.
        mainApp.setMainActivity(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        // Removing the extra means later reads of this same intent no longer find it.
        room_URL = getIntent().getStringExtra("ROOM_URL");
        if (room_URL != null) {
            getIntent().removeExtra("ROOM_URL");
        }

        backPressCloseHandler = new BackPressCloseHandler(this);

        webView = findViewById(R.id.main_act_webview);

        // JavaScript must be enabled for the javascript: URLs that JSCallback loads to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebViewClient(new WSWebViewClient(this));
        webView.setWebChromeClient(new WSWebChromeClient(this));
        webView.getSettings().setDomStorageEnabled(true);

        // Stays hidden until checkAppVersion shows it. With no network, onCreate skips that call,
        // so the WebView stays hidden and nothing is loaded.
        webView.setVisibility(View.GONE);

        // Pins text scaling at 100% so the system font-size setting does not resize page text.
        webView.getSettings().setTextZoom(100);

        if (mainApp.isNetworkAvailable()) {
            // Does its cleanup only on the first launch; see clearCookies.
            clearCookies(MainActivity.this);

            checkAppVersion();

            webView.loadUrl(DOMAIN);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A missing result or an empty resolved path counts as a cancel: clearFileUpload answers
        // any pending callback with null.
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            Uri result = null;

            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            if (result == null) {
                clearFileUpload();
                return;
            }

            String path = FileUtils.getPath(this, result);

            if (TextUtils.isEmpty(path)) {
                clearFileUpload();
                return;
            }

            // This file URI is delivered only on the pre-Lollipop path. The Lollipop path hands
            // the chooser's own result to parseResult instead.
            Uri Final_result = Uri.fromFile(new File(path));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
            } else {
                uploadMessage.onReceiveValue(Final_result);
                uploadMessage = null;
            }

        } else if (requestCode == KITKAT_FILECHOOSER) {
            Uri result = null;
            if (data == null || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = data.getData();
            }

            if (result == null) {
                return;
            }

            String path = FileUtils.getPath(this, result);
            if (TextUtils.isEmpty(path)) {
                return;
            }

            // The upload runs off the UI thread. onPostExecute runs on the UI thread and passes a
            // non-empty server reply to the page's AdroidUp function, wrapped in file_name tags
            // and escaped for JSCallback's single quotes.
            AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
                protected String doInBackground(String... strings) {
                    FileUpLoad fu = new FileUpLoad();
                    return fu.uploadPicture(strings[0], strings[1]);
                }

                protected void onPostExecute(String result) {
                    if (result != null && !result.isEmpty()) {
                        JSCallback("AdroidUp", escapeJsString("<file_name>" + result + "</file_name>"));
                    }
                }
            };

            // The task receives these as strings[0] (target URL) and strings[1] (local path).
            asyncTask.execute(uploadURL, path);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Broadcasts a zero badge count and unregisters from MainApp before the activity is torn
        // down.
        clearBadgeCount();
        mainApp.setMainActivity(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any page other than the entry, login and /build pages goes back in WebView history.
        // Those pages, or a WebView with no URL yet, hand the press to the double-press exit
        // handler. Matching is a case-insensitive substring test, so .../Board.aspx goes back
        // while .../App.aspx?x=1 asks to exit.
        String currentUrl = webView.getUrl();
        if (currentUrl != null && !currentUrl.toLowerCase().contains("app.aspx") && !currentUrl.toLowerCase().contains("login.aspx") && !currentUrl.toLowerCase().contains("/build")) {
            webView.goBack();
        } else {
            backPressCloseHandler.BackPressed();
        }
    }

    /**
     * Routes the WebView's file-chooser requests to an image picker and keeps the callback on the
     * activity until onActivityResult answers it.
     */
    private class WSWebChromeClient extends WebChromeClient {
        private MainActivity mainActivity = null;

        public WSWebChromeClient(Context ctx) {
            mainActivity = (MainActivity) ctx;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * The one- and two-argument overloads fill in empty strings and delegate to the
         * three-argument form. That form ignores acceptType and capture and always asks for
         * images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // An earlier pending callback is answered with null first, so it is not left waiting.
            if (mainActivity.uploadMessage != null) {
                mainActivity.uploadMessage.onReceiveValue(null);
            }

            mainActivity.uploadMessage = uploadFile;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "File Selector"), INPUT_FILE_REQUEST_CODE);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // As with the single-Uri form, a pending array callback is cancelled before the new
            // one is stored.
            if (mainActivity.filePathCallback != null) {
                mainActivity.filePathCallback.onReceiveValue(null);
                mainActivity.filePathCallback = null;
            }

            mainActivity.filePathCallback = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "File Selector"), INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that the chooser is handled and the callback will
            // be invoked later.
            return true;
        }
    }

    @Override
    public void JSCallback(final String callback, final String parameter) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:%s('%s')", callback, parameter));
            }
        });
    }

    @Override
    public void openURL(final String url, Packet pkt) {
        if (pkt == null) {
            String strURL = UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(url);
            webView.loadUrl(strURL);
        } else {
            int cmd = (int) pkt.getV("CMD");

            if (cmd == PacketV.JS_CLOSE) {
                Log.d("xxxxxxx", "dddd");
                webView.goBack();
            } else if (cmd == PacketV.JS_POPUP) {
                String strURL = UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(url);
                Intent intent = new Intent(this, ViewActivity.class);
                intent.putExtra("open_page_url", strURL);
                startActivity(intent);
            } else if (cmd == PacketV.JS_NOTI) {
                // Settings are stored as the raw VALUE text, which is empty when the element is
                // missing. commit() writes synchronously.
                mainApp.getPrefs().edit().putString(Defines.CFG_NOTIFICATION, pkt.get("VALUE")).commit();
            } else if (cmd == PacketV.JS_SOUND) {
                mainApp.getPrefs().edit().putString(Defines.CFG_SOUND, pkt.get("VALUE")).commit();
            } else if (cmd == PacketV.JS_VIBRATION) {
                mainApp.getPrefs().edit().putString(Defines.CFG_VIBRATE, pkt.get("VALUE")).commit();
            } else if (cmd == PacketV.JS_SHOW_POPUP) {
                mainApp.getPrefs().edit().putString(Defines.CFG_SHOW_POPUP, pkt.get("VALUE")).commit();
            } else if (cmd == PacketV.JS_BROWSER) {
                String strURL = UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(url);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                startActivity(i);
            } else if (cmd == PacketV.JS_UPLOAD) {
                // Only Android KitKat takes this path; on other versions the command does nothing
                // here.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    uploadURL = pkt.get("URL");

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Selector"), KITKAT_FILECHOOSER);
                }
            } else {
                String strURL = UrlQuerySanitizer.getUrlAndSpaceLegal().sanitize(url);
                webView.loadUrl(strURL);
            }
        }
    }

    /**
     * Runs its cleanup once until app data is cleared. The isFirst flag reads false until the
     * first call sets it, so only the first launch with a network clears the cache and history,
     * and on Lollipop and later also removes and flushes all cookies.
     */
    public void clearCookies(Context context) {
        SharedPreferences pref = getSharedPreferences("isFirst", MODE_PRIVATE);

        if (pref.getBoolean("isFirst", false)) {
            Log.w("Is First time?", "no");
        } else {
            Log.w("Is First time?", "yes");
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirst", true);
            // The flag is committed before the clearing starts, so the cleanup is not repeated
            // even if a later step throws.
            editor.commit();

            webView.clearCache(true);
            webView.clearHistory();

            Log.w("clearcookies", "1");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * Intercepts packet URLs and notifies the page after each load finishes.
     */
    private class WSWebViewClient extends WebViewClient {
        private MainActivity parent = null;

        public WSWebViewClient(Context ctx) {
            parent = (MainActivity) ctx;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The page sends packets as URL-encoded <PKT> XML inside the URL; only the web app's own pages may send them
            if (url.indexOf("/%3CPKT%3E%3C") != -1) {
                // The origin check uses the page currently shown, not the target URL. Scheme and
                // authority must both match DOMAIN's, otherwise the navigation is swallowed
                // without action. String.valueOf turns a null current URL into "null", which does
                // not match.
                Uri page = Uri.parse(String.valueOf(view.getUrl()));
                if (!Uri.parse(DOMAIN).getScheme().equals(page.getScheme()) || !Uri.parse(DOMAIN).getAuthority().equals(page.getAuthority())) {
                    return true;
                }

                String xml = null;
                String callBack = null;
                int iStart = 0;

                try {
                    // Decoding turns %3CPKT%3E back into <PKT>, and everything before the first
                    // <PKT> is dropped, so Packet receives only the XML body.
                    xml = URLDecoder.decode(url, "UTF-8");
                    xml = xml.substring(xml.indexOf("<PKT>"));

                    Packet pkt = new Packet(xml);

                    // Only JS-command packets reach openURL. Every packet is then also posted to
                    // the handler as SEND_MESSAGE, whose branch there is empty.
                    if (pkt.Gbn() == PacketV.PKT_JS_COMMAND) {
                        openURL(pkt.get("URL"), pkt);
                    }


                    parent.sendMessage(Message.obtain(null, Defines.SEND_MESSAGE, pkt));

                    if (iStart != 0 && !"".equals(callBack)) {
                        parent.JSCallback(callBack, pkt.toString());
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Returns true for every packet URL, so the packet URL itself is never loaded as a
                // page.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's setDroid('1') after every finished page load.
            JSCallback("setDroid", "1");
            super.onPageFinished(view, url);
        }
    }

    public void setRoomURL(String url) {
        room_URL = url;
    }

    public String getRoomURL() {
        return room_URL;
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there. RECV_MESSAGE forwards the packet to the page's JSRecv as escaped text; CONNECTED
     * only logs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Packet pkt = (Packet) msg.obj;

            if (msg.what == Defines.CONNECTED) {
                Log.d("fcm token", "connect");
            } else if (msg.what == Defines.DISCONNECTED) {

            } else if (msg.what == Defines.SEND_MESSAGE) {

            } else if (msg.what == Defines.RECV_MESSAGE) {
                JSCallback("JSRecv", pkt.toJS());
            }
        }
    };

    /**
     * Can be called from any thread; the message is handled on the handler's thread.
     */
    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    private void clearBadgeCount() {
        // Broadcasts a launcher badge update that sets the count to 0 for the given package and
        // class names.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", "shop.stocktest.jt13"); //패키지명
        intent.putExtra("badge_count_class_name", "MainActivity");       //앱 엑티비티명
        intent.putExtra("badge_count", 0);                                     //뱃지 카운트
        sendBroadcast(intent);
    }

    /**
     * Escapes backslash, both quote marks, CR, LF and U+2028/U+2029 (line terminators inside
     * JavaScript string literals) so the text can sit inside JSCallback's single quotes. Example:
     * a'b becomes a\'b.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Answers every pending chooser callback with null and drops it, so the next chooser request
     * starts clean.
     */
    private void clearFileUpload() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * Only reveals the WebView; onCreate calls it just before loading DOMAIN.
     */
    protected void checkAppVersion() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside. Its confirm button opens this
     * package's store page through a market: URI, and its cancel button just closes it.
     */
    private void showUpdateAlert() {
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);

        alert.setTitle("알림");
        alert.setMessage("신규 버전이 출시 되었습니다.\\n 업데이트 하시겠습니까?");
        alert.setCancelable(false);

        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
}

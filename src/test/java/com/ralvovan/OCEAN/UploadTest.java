/*
 * Robolectric tests of picking a picture and uploading it: the page's file input through the
 * WebChromeClient, the content Uri lookup in FileUtils, and command 31, which picks a picture and
 * sends it to a local UploadServer. pick answers the chooser the activity last started and hands
 * back the intent the chooser wrapped, so each test can check both what was offered and what
 * reached the page.
 */
package com.ralvovan.OCEAN;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import shop.stocktest.youjin.util.FileUtils;
import stubs.UploadServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private WebView webView;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = MainActivityTest.webView(activity);
    }

    // picks the result for the chooser that the activity started last
    private Intent pick(int resultCode, Uri picture) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, resultCode, picture == null ? null : new Intent().setData(picture));
        // The chooser carries the real picking intent as EXTRA_INTENT, which the tests inspect.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void fileInputHandsPickedPictureToPage() throws Exception {
        Uri picture = Uri.fromFile(folder.newFile("pic.png"));
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // answers::add collects every result the activity hands to the file input's callback, in
        // order.
        chrome.onShowFileChooser(webView, answers::add, null);
        assertEquals("image/*", pick(Activity.RESULT_OK, picture).getType());
        assertArrayEquals(new Uri[]{picture}, answers.get(0));

        chrome.onShowFileChooser(webView, answers::add, null);
        pick(Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        chrome.onShowFileChooser(webView, answers::add, null);
        // A content Uri that no provider answers for must reach the page as null too.
        pick(Activity.RESULT_OK, Uri.parse("content://nowhere.example/1"));
        assertNull(answers.get(2));
    }

    /**
     * Test provider that answers every query with a cursor of the one data column, holding a row
     * only when the last path segment is "1".
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/pic.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contentUriGivesMediaStorePath() {
        Robolectric.setupContentProvider(MediaProvider.class, "media.example");

        assertEquals("/sdcard/DCIM/pic.jpg", FileUtils.getPath(activity, Uri.parse("content://media.example/images/1")));
        // The id 2 gives an empty cursor, so getPath returns null.
        assertNull(FileUtils.getPath(activity, Uri.parse("content://media.example/images/2")));
    }

    private void upload(String url, File picture) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Command 31 is sent while SDK_INT reads as KitKat, so the activity takes its KitKat
        // branch, which the ACTION_PICK check confirms; the old value is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, MainActivityTest.packetUrl(9000, "<CMD>31</CMD><URL>" + url + "</URL>"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Intent.ACTION_PICK, pick(Activity.RESULT_OK, Uri.fromFile(picture)).getAction());

        // the upload runs on AsyncTask's serial executor: wait for it, then run its onPostExecute
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        // The serial executor runs tasks one at a time in order, so once this empty task finishes
        // the upload has too; the 10-second limit fails the test instead of hanging.
        after.get(10, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, which idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureUploadOnKitKatSendsServersAnswerToPage() throws Exception {
        File saved = folder.newFolder("server");
        File picture = folder.newFile("photo.jpg");
        // Any change to these bytes on the way to the server makes the comparison below fail.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 0};
        Files.write(picture.toPath(), bytes);
        UploadServer server = new UploadServer(saved);
        try {
            upload(server.url("/upload"), picture);
            // The server names each saved file after a counter and the sent file name and answers
            // with that name.
            String name = saved.list()[0];
            assertArrayEquals(bytes, Files.readAllBytes(new File(saved, name).toPath()));
            assertEquals("javascript:AdroidUp('<file_name>" + name + "</file_name>')", shadowOf(webView).getLastLoadedUrl());

            // The start page is loaded again so that any call made into the page after the next
            // upload would replace it.
            webView.loadUrl(MainActivityTest.DOMAIN);
            // The server has no handler at /missing, so it answers 404; uploadPicture then returns
            // null and the page must get nothing.
            upload(server.url("/missing"), picture);
            assertEquals(MainActivityTest.DOMAIN, shadowOf(webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}

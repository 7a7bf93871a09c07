/*
 * Posts one local file to a URL as a multipart/form-data body with a single part and returns the
 * server's reply as text. uploadPicture wraps the file bytes between a part header and a closing
 * delimiter, streams them through copy, then reuses copy to read the response into memory.
 */
package shop.stocktest.youjin.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUpLoad {
    /**
     * Built once when the class loads, so every upload in the process uses the same boundary.
     */
    private static final String BOUNDARY = "----FileUpLoad" + System.currentTimeMillis();

    // path의 파일을 url에 multipart/form-data로 올리고, 200이면 서버의 응답을, 아니면 null을 돌려준다
    public String uploadPicture(String url, String path) {
        HttpURLConnection conn = null;

        try {
            File file = new File(path);
            String head = "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            // The leading CRLF ends the file bytes and the trailing "--" marks the last part.
            String tail = "\r\n--" + BOUNDARY + "--\r\n";

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            OutputStream out = conn.getOutputStream();
            out.write(head.getBytes("UTF-8"));
            // copy also closes the file stream; a missing file throws here and the catch below
            // returns null.
            copy(new FileInputStream(file), out);
            out.write(tail.getBytes("UTF-8"));
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            copy(conn.getInputStream(), answer);
            return answer.toString("UTF-8").trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Moves bytes in 4096-byte chunks until end of stream and closes only the input, leaving the
     * output to the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}

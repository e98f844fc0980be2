package com.WELSATRA.Mapp.Utility;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

/**
 * Blocking HTTP calls for the API tasks; call only from a worker thread. The result holds the
 * HTTP status in code and, for status 200 only, the body in response (null otherwise).
 * An unknown host is thrown as UnknownHostException (the callers map it to -2); any other
 * failure gives a negative code and a null response.
 */
public class WebInterface {

    private static final String TAG = "WebInterface";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Code set when the request fails before an HTTP status is received (timeout, refused
     * connection, malformed URL...).
     */
    private static final int CODE_REQUEST_FAILED = -1;

    /**
     * POSTs body exactly as given (the callers build it unencoded, and the server parses the raw
     * text), as text/plain UTF-8. An empty or null body sends no content.
     */
    public static ApiResponse doPost(String url, String body) throws IOException {
        byte[] data = body == null ? new byte[0] : body.getBytes(UTF_8);
        return execute("POST", url, data);
    }

    public static ApiResponse doGet(String url) throws IOException {
        return execute("GET", url, null);
    }

    private static ApiResponse execute(String method, String url, byte[] data) throws IOException {
        ApiResponse apiResponse = new ApiResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(Const.TIMEOUT_CONNECTION);
            connection.setReadTimeout(Const.TIMEOUT_SOCKET);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream outputStream = connection.getOutputStream();
                try {
                    outputStream.write(data);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }

            apiResponse.code = connection.getResponseCode();
            if (apiResponse.code == HttpURLConnection.HTTP_OK) {
                apiResponse.response = readAll(connection.getInputStream());
            } else {
                // Drain and discard the error body so the connection can be reused.
                try {
                    readAll(connection.getErrorStream());
                } catch (IOException ignored) {
                }
            }
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, method + " " + url + " failed", e);
            apiResponse.code = CODE_REQUEST_FAILED;
            apiResponse.response = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return apiResponse;
    }

    private static String readAll(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), UTF_8);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The callers concatenate query values without encoding. Percent-encode only the characters
     * that cannot appear in a request line (spaces, quotes, non-ASCII...), keeping the URL's own
     * separators such as ? & = / [ ] and any existing %XX as they are.
     */
    private static String escapeUrl(String url) {
        StringBuilder builder = new StringBuilder(url.length() + 16);
        for (byte b : url.trim().getBytes(UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^'
                    || c == '`' || c == '{' || c == '|' || c == '}' || c == '#') {
                builder.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                builder.append((char) c);
            }
        }
        return builder.toString();
    }
}

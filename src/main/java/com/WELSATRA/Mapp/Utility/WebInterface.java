package com.WELSATRA.Mapp.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls for the API tasks; call only from a worker thread. The result holds the
 * HTTP status in code and, for status 200 only, the body in response (null otherwise).
 * An unknown host is thrown (the callers map it to -2); any other failure gives code -1.
 */
public class WebInterface {

    /**
     * POSTs body exactly as given (the callers build it, URL-encoding only some values, and the
     * server parses the raw text), as text/plain UTF-8.
     */
    public static ApiResponse doPost(String url, String body) throws IOException {
        // The body goes out as is, with no form encoding, so a value the callers leave unencoded
        // reaches the server as typed.
        return execute("POST", url, body.getBytes(StandardCharsets.UTF_8));
    }

    public static ApiResponse doGet(String url) throws IOException {
        return execute("GET", url, null);
    }

    private static ApiResponse execute(String method, String url, byte[] data) throws IOException {
        ApiResponse apiResponse = new ApiResponse();
        try {
            // The callers concatenate query values unencoded; a space can't stand in a request line.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(Const.TIMEOUT_CONNECTION);
            connection.setReadTimeout(Const.TIMEOUT_SOCKET);
            // Only doPost passes data. For a GET no output stream is opened and no Content-Type is
            // set.
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            // This call sends the request and waits for the status. A 4xx or 5xx status does not
            // throw here; it lands in code with response left null.
            apiResponse.code = connection.getResponseCode();
            // Only exactly 200 reads the body, so a 201 or 204 answer also gives a null response.
            if (apiResponse.code == HttpURLConnection.HTTP_OK)
                apiResponse.response = readAll(connection.getInputStream());
            connection.disconnect();
        } catch (UnknownHostException e) {
            // UnknownHostException is an IOException. It must be caught first, or the clause below
            // would turn it into -1.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            apiResponse.code = -1;
        }
        return apiResponse;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream. Each pass appends just the bytes it read.
        while ((read = in.read(chunk)) != -1)
            buffer.write(chunk, 0, read);
        in.close();
        // Decoding once at the end keeps a UTF-8 character that is split across two chunks whole.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}

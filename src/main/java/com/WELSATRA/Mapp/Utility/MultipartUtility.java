/*
 * Builds the whole multipart body in memory and sends it as one fixed-length POST. The constructor
 * opens the connection and fixes the boundary in the Content-Type header. addFormField and
 * addFilePart then append parts to the shared buffer through write, which encodes text in the
 * chosen charset. finish adds the closing boundary, sends the bytes, reads the reply and
 * disconnects, so each instance carries a single request. Uploaded files are held in memory in
 * full.
 */
package com.WELSATRA.Mapp.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data POST built part by part, then sent by finish(). Header fields become real
 * request headers, so add them before finish(). Blocking: use it from a worker thread.
 */
public class MultipartUtility {

    /**
     * The multipart format separates header lines and parts with CRLF.
     */
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    /**
     * The body is collected here and sent with its exact length in finish().
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary is the clock in milliseconds between "===" markers. It must not appear
        // inside any part's content, and nothing checks this.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setConnectTimeout(Const.TIMEOUT_CONNECTION);
        httpConn.setReadTimeout(Const.TIMEOUT_SOCKET);
        httpConn.setRequestMethod("POST");
        // This header and every part marker must use the same boundary, or the server cannot split
        // the body.
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        write(LINE_FEED);
        // A null value is sent as an empty field, not as the text "null".
        write((value == null ? "" : value) + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // The type is guessed from the file name's extension alone. An unknown extension falls
        // back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: " + contentType + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // File bytes go into the buffer raw, bypassing write, so they are never re-encoded
                // with charset.
                body.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        // This CRLF ends the file content before the next boundary line.
        write(LINE_FEED);
    }

    /**
     * Sends the request and returns the reply body split into lines.
     *
     * @throws IOException when the request fails or the status is not 200
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        // The closing boundary carries two trailing dashes to mark the end of the body. Calling
        // finish again would reuse a disconnected connection.
        write("--" + boundary + "--" + LINE_FEED);
        byte[] data = body.toByteArray();
        try {
            // Fixed-length mode sends a Content-Length equal to the buffered size, and it must be
            // set before getOutputStream.
            httpConn.setFixedLengthStreamingMode(data.length);
            OutputStream outputStream = httpConn.getOutputStream();
            try {
                outputStream.write(data);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            int status = httpConn.getResponseCode();
            // Any status other than 200 becomes an IOException, and the reply body is then never
            // read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            // The reply is decoded with the request's charset. readLine drops the line breaks, so
            // joining the list back needs new separators.
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            // The connection is disconnected on success and on failure alike.
            httpConn.disconnect();
        }
        return response;
    }

    private void write(String text) throws IOException {
        body.write(text.getBytes(charset));
    }
}

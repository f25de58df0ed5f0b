/*
 * Builds a Volley request whose body is multipart/form-data and passes the raw NetworkResponse
 * straight to the listener. getBody writes each getParams() entry as a text field, then each
 * getDataParts() entry as a file part, and closes with the terminating boundary. Subclasses supply
 * the content by overriding those two methods, and getBodyContentType announces the same boundary
 * that the body uses.
 */
package com.quaviren.tpstudent.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: getParams() are sent as form fields, getDataParts() as file parts.
 */
public class ApiRequest extends Request<NetworkResponse> {
    /**
     * The boundary is fixed once per instance, because the header from getBodyContentType and
     * every delimiter in getBody must match exactly.
     */
    private final String boundary = "ApiRequest" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public ApiRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, by form field name; none by default.
     */
    protected Map<String, DataPart> getDataParts() throws AuthFailureError {
        // Returning null means the request has no file parts, and getBody then skips that loop.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A field named "a" with value "1" becomes "--<boundary>", CRLF, the
                    // Content-Disposition line with name="a", a blank line, "1" and CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> parts = getDataParts();
            if (parts != null) {
                for (Map.Entry<String, DataPart> entry : parts.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\n"
                            + (part.type != null ? "Content-Type: " + part.type + "\r\n" : "") + "\r\n");
                    // The file bytes are copied raw and not re-encoded as UTF-8 text; a null
                    // content throws NullPointerException out of getBody.
                    out.write(part.content);
                    write(out, "\r\n");
                }
            }
            // The closing delimiter ends in "--" and is written even when there are no fields or
            // parts, in which case the body is only this line.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // On IOException the bytes written so far are still returned as the body.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed from the response, so Volley may cache it as the server's
        // headers allow; the response itself is passed on unchanged.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}

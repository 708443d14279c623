/*
 * Stand-in for the common library's HttpPostThread: POSTs the params form-encoded (UTF-8, a null
 * value as empty) on a worker thread and sends the reply text to the handler as a Message with
 * the given what. A failed request sends {"errCode":"-1","errMsg":reason} the same way.
 */
package com.webxh.common.net;

import android.content.Context;
import android.os.Handler;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpPostThread {
    private final Handler handler;

    public HttpPostThread(Handler handler) {
        this.handler = handler;
    }

    /** hintInfo is the caller's waiting text; the caller shows its own dialog. */
    public void doStart(Context context, final String url, final List<NameValuePair> params, String hintInfo, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = post(url, params);
                } catch (IOException e) {
                    reply = error(e.toString());
                }
                handler.sendMessage(handler.obtainMessage(what, reply));
            }
        }).start();
    }

    private static String post(String url, List<NameValuePair> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return error("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String error(String reason) {
        try {
            return new JSONObject().put("errCode", "-1").put("errMsg", reason).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

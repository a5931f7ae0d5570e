/*
 * Stand-in for Fast Android Networking (not served here): posts forms over HTTP and reads JSON replies.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidNetworking {

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return new Request(url, bodyParameters);
        }
    }

    public static class Request {
        private final String url;
        private final Map<String, String> bodyParameters;

        Request(String url, Map<String, String> bodyParameters) {
            this.url = url;
            this.bodyParameters = bodyParameters;
        }

        /**
         * Posts the form off the main thread; the listener hears on the main thread.
         */
        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject response = null;
                    ANError error = null;
                    try {
                        response = new JSONObject(send());
                    } catch (ANError e) {
                        error = e;
                    } catch (Exception e) {
                        error = new ANError(e);
                    }
                    final JSONObject reply = response;
                    final ANError failure = error;
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                listener.onResponse(reply);
                            } else {
                                listener.onError(failure);
                            }
                        }
                    });
                }
            }).start();
        }

        private String send() throws Exception {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                int status = connection.getResponseCode();
                if (status >= 400) {
                    throw new ANError("HTTP " + status);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        }
    }
}

package org.normelor.lib.aquery.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.normelor.lib.util.network.NetWorkHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request and its answer. Override callback, or name a method with weakHandler; either gets
 * the url, the body parsed as the type (JSONObject, or the File of a download; null when
 * the status is not 200 or the body does not parse) and the status, on the main thread.
 */
public class AjaxCallback<T> {

    /** Code given when the request got no HTTP answer. */
    private static final int NETWORK_ERROR = -101;
    private static final int TIMEOUT = 30 * 1000;

    /** The retCode of the answer, for callbacks that keep it. */
    public int retCode;

    private String url;
    private Class<T> type;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private WeakReference<Object> handler;
    private String handlerMethod;

    public AjaxCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    /**
     * Hands the answer to handler.method(String url, T object, AjaxStatus status) instead of
     * callback; the handler is held weakly, so nothing is called once it is gone.
     */
    public AjaxCallback<T> weakHandler(Object handler, String method) {
        this.handler = new WeakReference<>(handler);
        this.handlerMethod = method;
        return this;
    }

    public AjaxCallback<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void callback(String url, T object, AjaxStatus status) {
    }

    /**
     * Sends the request on a background thread: a GET, or a form POST when params is given; with
     * a target file the body is written to it. Called by AndQuery and AQuery.
     */
    public void execute(final Map<String, ?> params, final File target) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                T object = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            NetWorkHelper.rewriteUrl(url)).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (params != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(encodeForm(params).getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        object = transform(in, target);
                        in.close();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    code = NETWORK_ERROR;
                    message = e.toString();
                }
                final T result = object;
                final AjaxStatus status = new AjaxStatus(code, message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, status);
                    }
                });
            }
        }).start();
    }

    private static String encodeForm(Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    @SuppressWarnings("unchecked")
    private T transform(InputStream in, File target) throws IOException {
        if (target != null) {
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            copy(in, out);
            out.close();
            return (T) target;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(in, body);
        if (type == JSONObject.class) {
            try {
                return (T) new JSONObject(body.toString("UTF-8"));
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private void deliver(T object, AjaxStatus status) {
        if (handler == null) {
            callback(url, object, status);
            return;
        }
        Object target = handler.get();
        if (target != null) {
            try {
                Method method = target.getClass().getMethod(handlerMethod, String.class, type,
                        AjaxStatus.class);
                method.invoke(target, url, object, status);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

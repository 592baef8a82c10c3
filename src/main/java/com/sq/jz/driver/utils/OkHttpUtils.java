/*
 * One shared OkHttpClient and Gson serve every request. postForMapAsynchronization builds a form
 * or multipart body from the map and enqueues the call on OkHttp's threads. It parses the body
 * into the type captured by the callback's anonymous subclass, then posts the outcome to the main
 * looper so callbacks can touch views.
 */
package com.sq.jz.driver.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：把参数 Map 以表单 POST 出去（有 File 时用 multipart），用 Gson 把返回的 JSON 解析成回调的泛型类型，
 * 回调在主线程执行。网络失败 -> onError；返回不是 2xx、为空或解析失败 -> onResponse(null)。
 */
public class OkHttpUtils {
    /**
     * Created lazily under the class lock in getInstance, then shared by all callers.
     */
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    private final Gson gson;
    private final Handler mainHandler;

    private OkHttpUtils() {
        client = new OkHttpClient();
        // The date format applies to Date fields of parsed responses.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * 异步 POST。值为 null（或文件不存在）的参数不发送，其他值用 String.valueOf 发送。
     */
    public <T> void postForMapAsynchronization(final String url, Map<String, Object> params, final RequestCallBack<T> callback) {
        Request request = new Request.Builder().url(url).post(buildBody(params)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // OkHttp calls onFailure on its own worker thread, so the callback is moved to the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                T result = null;
                try {
                    ResponseBody body = response.body();
                    // string() reads the whole body at once; an IOException during the read is
                    // sent to onError below.
                    String json = body == null ? null : body.string();
                    if (response.isSuccessful() && json != null && json.trim().length() > 0) {
                        // callback.type keeps the full generic type, so Gson builds
                        // BaseListEntity<VersionTab> with typed list elements instead of plain
                        // maps.
                        result = gson.fromJson(json, callback.type);
                    } else {
                        L.e("OkHttpUtils", url + " 返回 " + response.code() + "：" + json);
                    }
                } catch (final IOException e) {
                    // A read failure is reported as onError, not onResponse(null); return skips
                    // the response post, and finally still closes the response.
                    onFailure(call, e);
                    return;
                } catch (RuntimeException e) {
                    // RuntimeException covers Gson's JsonSyntaxException; result stays null, so
                    // the callback gets onResponse(null).
                    L.e("OkHttpUtils", url + " 解析失败：" + e);
                } finally {
                    // Closing releases the connection on every path, including the early return.
                    response.close();
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final T data = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(data);
                    }
                });
            }
        });
    }

    private static RequestBody buildBody(Map<String, Object> params) {
        // The first pass only chooses the encoding: a single File value makes the whole body
        // multipart.
        boolean hasFile = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    hasFile = true;
                    break;
                }
            }
        }
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null values are skipped and others are stringified, so an Integer 5 is sent
                    // as "5".
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params is non-null here because hasFile can be true only after the map was scanned.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // A File that does not exist or is a directory is left out entirely, not sent as
                // an empty part.
                if (file.isFile()) {
                    // The MIME type comes from the file extension, so "a.jpg" gives image/jpeg; an
                    // unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            } else if (value != null) {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return multipart.build();
    }

    /**
     * 回调。T 取自匿名子类的泛型参数，例如 new RequestCallBack&lt;BaseListEntity&lt;VersionTab&gt;&gt;(){...}。
     */
    public static abstract class RequestCallBack<T> {
        final Type type;

        public RequestCallBack() {
            // For an anonymous subclass, the generic superclass is the parameterized
            // RequestCallBack, whose first argument is T. A subclass without type arguments gets
            // Object.class instead.
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        }

        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(T response);
    }
}

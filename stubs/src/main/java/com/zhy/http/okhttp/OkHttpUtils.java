// Stand-in for okhttputils 2.1-2.5 (com.zhy.http.okhttp): request builders over one shared okhttp3 client;
// runs calls asynchronously and hands results to the callbacks on the main thread; cancelTag stops every
// call made with that tag, including results already on their way to the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** 尚未回调完的请求 */
    private final Set<Call> pending = new CopyOnWriteArraySet<>();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** 取消该 tag 的所有请求；被取消的请求不再回调 */
    public void cancelTag(Object tag) {
        for (Call call : pending) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void execute(RequestCall requestCall, final Callback callback) {
        final Call call = client.newCall(requestCall.getRequest());
        pending.add(call);
        if (Looper.myLooper() == Looper.getMainLooper()) callback.onBefore(call.request());
        else main.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onBefore(call.request());
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, callback, new IOException("request failed, response code is: " + response.code()), null);
                    } else {
                        deliver(call, callback, null, callback.parseNetworkResponse(response));
                    }
                } catch (Exception e) {
                    deliver(call, callback, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Call call, final Callback callback, final Exception e, final Object result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                pending.remove(call);
                // Once cancelled, a call gets neither onError nor onAfter in this stub, whereas
                // okhttputils passes the cancellation on to onError and then calls onAfter.
                if (call.isCanceled()) return;
                if (e != null) callback.onError(call, e);
                else callback.onResponse(result);
                callback.onAfter();
            }
        });
    }
}

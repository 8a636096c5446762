// Stand-in for the okhttp-utils HTTP library, which no registry serves: one built request, run
// asynchronously; the callback parses on OkHttp's worker thread and is answered on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    /**
     * Only the asynchronous run exists here; okhttp-utils' RequestCall also has a synchronous
     * execute() and per-call connect, read and write timeouts.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        if (callback != null) callback.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailure(delivery, c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFailure(delivery, c, new IOException("canceled"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // okhttp-utils asks callback.validateReponse and words this error
                        // differently; here only isSuccessful() decides, and the message is "HTTP"
                        // plus the code.
                        sendFailure(delivery, c, new IOException("HTTP "
                                + response.code()), callback);
                        return;
                    }
                    // With a null callback nothing is parsed or delivered; okhttp-utils puts a
                    // default callback in its place.
                    final T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) return;
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFailure(delivery, c, e, callback);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendFailure(Handler delivery, final Call c, final Exception e, final Callback<?> callback) {
        if (callback == null) return;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
                callback.onAfter(id);
            }
        });
    }
}

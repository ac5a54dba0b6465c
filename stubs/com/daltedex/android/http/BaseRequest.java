// Stand-in for the maker's HTTP library (DaltedexHttp): the request builder behind get()/post().
package com.daltedex.android.http;

import android.util.Log;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Collects the query parameters of one request. execute sends it on an io thread and reports to
 * the callback on the main thread. The server answers with the envelope
 * {result_code, err_msg, result}: code 2000 hands "result", parsed to the callback's type, to
 * onSuccess; any other code, an HTTP error or a network failure goes to onError.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final String TAG = "DaltedexHttp";
    private static final int CODE_OK = 2000;

    protected final String mUrl;
    protected final Map<String, String> mUrlParams = new LinkedHashMap<>();

    BaseRequest(String url) {
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R urlParams(String key, String value) {
        mUrlParams.put(key, value == null ? "" : value);
        return (R) this;
    }

    abstract Call<JsonElement> newCall(HttpService service);

    public <T> Disposable execute(final BaseCallBack<T> callBack) {
        final DaltedexHttp http = DaltedexHttp.getInstance();
        final Type type = resultType(callBack);
        return Observable.<Holder<T>>create(emitter -> {
            Call<JsonElement> call = newCall(http.service());
            emitter.setCancellable(call::cancel);
            try {
                Response<JsonElement> response = call.execute();
                T value = parse(http, response, type);
                emitter.onNext(new Holder<>(value));
                emitter.onComplete();
            } catch (Exception e) {
                // tryOnError: a request stopped by cancelSubscription fails quietly.
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    if (callBack != null) {
                        callBack.onSuccess(holder.value);
                    }
                }, error -> {
                    Log.w(TAG, mUrl + " failed: " + error);
                    if (callBack != null) {
                        callBack.onError(error instanceof CooHttpException
                                ? (CooHttpException) error
                                : new CooHttpException(String.valueOf(error.getMessage()), error));
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(DaltedexHttp http, Response<JsonElement> response, Type type) throws IOException, CooHttpException {
        if (!response.isSuccessful()) {
            throw new CooHttpException("HTTP " + response.code() + " for " + mUrl, null);
        }
        JsonElement body = response.body();
        if (type == JSONObject.class) {
            // a JSONObject callback reads the whole envelope itself
            try {
                return (T) new JSONObject(String.valueOf(body));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        JsonElement result = body;
        if (body != null && body.isJsonObject() && ((JsonObject) body).has("result_code")) {
            JsonObject envelope = (JsonObject) body;
            int code = envelope.get("result_code").getAsInt();
            if (code != CODE_OK) {
                JsonElement msg = envelope.get("err_msg");
                throw new CooHttpException("result_code " + code + ": "
                        + (msg == null || msg.isJsonNull() ? "" : msg.getAsString()), null);
            }
            result = envelope.get("result");
        }
        if (result == null || result.isJsonNull()) {
            return null;
        }
        if (type == String.class && result.isJsonPrimitive()) {
            return (T) result.getAsString();
        }
        return http.gson().fromJson(result, type);
    }

    /** T of the callback's SimpleCallBack/BaseCallBack superclass; JsonElement when unknown. */
    private static Type resultType(BaseCallBack<?> callBack) {
        Class<?> c = callBack == null ? null : callBack.getClass();
        while (c != null && c != Object.class) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) s;
                if (p.getRawType() == SimpleCallBack.class || p.getRawType() == BaseCallBack.class) {
                    Type arg = p.getActualTypeArguments()[0];
                    return (arg instanceof Class || arg instanceof ParameterizedType) ? arg : JsonElement.class;
                }
            }
            c = c.getSuperclass();
        }
        return JsonElement.class;
    }

    /** RxJava 2 carries no nulls; a null result travels in this box. */
    private static final class Holder<T> {
        final T value;

        Holder(T value) {
            this.value = value;
        }
    }
}

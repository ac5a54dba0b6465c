// Stand-in for the maker's HTTP library (DaltedexHttp): a POST request, with an optional body.
package com.daltedex.android.http;

import com.google.gson.JsonElement;

import okhttp3.RequestBody;
import retrofit2.Call;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody mRequestBody;

    PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody body) {
        mRequestBody = body;
        return this;
    }

    @Override
    Call<JsonElement> newCall(HttpService service) {
        return mRequestBody == null
                ? service.post(mUrl, mUrlParams)
                : service.postBody(mUrl, mUrlParams, mRequestBody);
    }
}

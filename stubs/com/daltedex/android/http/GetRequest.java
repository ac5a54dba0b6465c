// Stand-in for the maker's HTTP library (DaltedexHttp): a GET request.
package com.daltedex.android.http;

import com.google.gson.JsonElement;

import retrofit2.Call;

public class GetRequest extends BaseRequest<GetRequest> {

    GetRequest(String url) {
        super(url);
    }

    @Override
    Call<JsonElement> newCall(HttpService service) {
        return service.get(mUrl, mUrlParams);
    }
}

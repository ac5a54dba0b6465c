// Stand-in for the maker's HTTP library (DaltedexHttp): the Retrofit interface its requests go through.
package com.daltedex.android.http;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** One method per verb; the path comes relative to the base URL and the params go in the query. */
interface HttpService {

    @GET
    Call<JsonElement> get(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<JsonElement> post(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<JsonElement> postBody(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody body);
}

/*
 * Retrofit call that downloads any absolute URL as a streamed raw body, without buffering it
 * whole.
 */
package com.jalvodex.marshmello.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface WallpaperService {

    @Streaming
    @GET
    Call<ResponseBody> fetchFromUrl(@Url String url);
}

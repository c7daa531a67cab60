/*
 * Retrofit endpoints relative to the base URL, one for playlist items and one for video details.
 * Each sends every entry of the given map as a query parameter.
 */
package com.talvenia.drawing.youtube.retrofit;

import com.talvenia.drawing.youtube.model.playlist.VideoInfo;
import com.talvenia.drawing.youtube.model.video.VideoDetail;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RetrofitApi {

    @GET("playlistItems")
    Call<VideoInfo> listRepos(@QueryMap Map<String, String> options);

    @GET("videos")
    Call<VideoDetail> videoDetail(@QueryMap Map<String, String> options);

}

/*
 * Declares the Retrofit HTTP calls: two fixed GET paths that return lists of app categories and
 * drawing categories, and a playlist request built from values the caller passes in.
 */
package com.talvenia.drawing.api.retrofit.client;

import com.talvenia.drawing.api.retrofit.model.CategoryItem;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.models.VideoListItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitClient {
    @GET("/api/otherApps/drawing/")
    Call<List<moreAppsCategory>> getMoreApps();

   @GET("/api/jsonFile/drawing/ChibiCharacters/")
    Call<List<CategoryItem>> getCategory();


   /**
    * Retrofit always sends the int maxResults, and it leaves out any String query whose value is
    * null.
    */
   @GET("/playlistItems")
   Call<List<VideoListItem>> getVideos(
      @Query("key") String key,
      @Query("playlistId") String playlistId,
      @Query("maxResults") int maxResults,
      @Query("part") String part
   );

}

/*
 * Retrofit interface whose single call fetches a list of movies for a given index query parameter.
 */
package com.talvenia.drawing.loadmore.methoud1.network;

import com.talvenia.drawing.loadmore.methoud1.MovieModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MoviesApi {
    @GET("movies.php")
    Call<List<MovieModel>> getMovies(@Query("index") int index);
}

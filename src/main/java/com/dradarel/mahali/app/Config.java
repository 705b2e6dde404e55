/*
 * Holds the backend's base URL and builds the Retrofit client for it. Relative paths such as
 * "places" resolve against BASE_URL, which ends in a slash. Methods that take @Url go to whatever
 * full address the caller passes, so one interface can reach other hosts too.
 */
package com.dradarel.mahali.app;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Backend settings and the app's Retrofit interface. Every call answers a raw body that the
 * screens parse themselves; "user" is the account token the backend handed out at sign-in.
 */
public class Config {
    public static final String BASE_URL = "https://api-host.example/api/";

    /** The API on the backend's base URL. */
    public static MahaliApi createApi() {
        // Each call builds a new Retrofit instance and proxy; BaseActivity calls this once per
        // screen, in onCreate.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MahaliApi.class);
    }

    public interface MahaliApi {
        @FormUrlEncoded
        @POST("register")
        Call<ResponseBody> register(@Field("social_id") String socialId, @Field("name") String name,
                                    @Field("type") String type, @Field("latitude") double latitude,
                                    @Field("longitude") double longitude);

        @FormUrlEncoded
        @POST("token")
        Call<ResponseBody> updateToken(@Field("user") String user, @Field("token") String token);

        /**
         * The caller supplies the whole address; app_id and base are appended to it as query
         * parameters.
         */
        @GET
        Call<ResponseBody> getExchangeRates(@Url String url, @Query("app_id") String appId, @Query("base") String base);

        /**
         * Every map entry becomes a query parameter, with its value turned into a string.
         */
        @GET
        Call<ResponseBody> getTodayWeather(@Url String url, @QueryMap Map<String, Object> options);

        @GET("slider")
        Call<ResponseBody> getSlider(@Query("user") String user);

        @GET("guides")
        Call<ResponseBody> getCityGuide(@Query("user") String user, @Query("location") String location);

        /**
         * category_id selects which category of places is listed for the location.
         */
        @GET("places")
        Call<ResponseBody> getPlaces(@Query("user") String user, @Query("category_id") long categoryId,
                                     @Query("location") String location);

        @GET("events")
        Call<ResponseBody> getEvent(@Query("user") String user, @Query("location") String location);

        @GET("movies")
        Call<ResponseBody> getMovies(@Query("user") String user, @Query("theater_id") long theaterId);

        /**
         * As with getTodayWeather, the caller supplies both the full address and the query
         * entries.
         */
        @GET
        Call<ResponseBody> getPlaceDistance(@Url String url, @QueryMap Map<String, String> options);

        @FormUrlEncoded
        @POST("rate")
        Call<ResponseBody> ratePlace(@Field("user") String user, @Field("place_id") long placeId,
                                     @Field("rate") int rate, @Field("review") String review);

        @GET("reviews")
        Call<ResponseBody> getReviews(@Query("user") String user, @Query("place_id") long placeId);

        @GET("trending")
        Call<ResponseBody> getTrending(@Query("user") String user);
    }
}

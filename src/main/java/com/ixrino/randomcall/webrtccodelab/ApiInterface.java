/*
 * Declares one Retrofit call: GET room with type and deviceId query parameters, parsed into
 * TurnServerPojo.
 */
package com.ixrino.randomcall.webrtccodelab;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("room")
    Call<TurnServerPojo> getIceCandidates(@Query("type") String type, @Query("deviceId") String deviceId);
}

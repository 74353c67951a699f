/*
 * Declares the app's Retrofit HTTP endpoints, all of which return a Call<BaseResponse> that the
 * caller either enqueues or executes. Every method sends a JSON Content-Type header. Paths are
 * relative to the Retrofit base URL. Four calls carry no AuthToken header: verifyEmail,
 * forgotPassword, login and register. Every other call takes the session token as its first
 * argument, and BulkDataInsertService reads that token from the "token" preference.
 */
package au.com.synotix.data.remote;

import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.BulkData;
import au.com.synotix.data.remote.model.EmailVerificationData;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.data.remote.model.ForgetEmailData;
import au.com.synotix.data.remote.model.LoginData;
import au.com.synotix.data.remote.model.NewPasswordData;
import au.com.synotix.data.remote.model.ProfileData;
import au.com.synotix.data.remote.model.RegisterData;
import au.com.synotix.data.remote.model.SeedData;
import au.com.synotix.data.remote.model.Techniques;
import au.com.synotix.data.remote.model.Workouts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RemoteApi {

    @Headers("Content-Type: application/json")
    @POST("account/verify")
    Call<BaseResponse> verifyEmail(@Body EmailVerificationData emailVerificationData);

    @Headers("Content-Type: application/json")
    @POST("account/forgotPassword")
    Call<BaseResponse> forgotPassword(@Body ForgetEmailData forgetEmailData);

    @Headers("Content-Type: application/json")
    @POST("account/login")
    Call<BaseResponse> login(@Body LoginData loginData);

    @Headers("Content-Type: application/json")
    @POST("account/register")
    Call<BaseResponse> register(@Body RegisterData registerData);

    @Headers("Content-Type: application/json")
    @GET("account/getProfile")
    Call<BaseResponse> getProfile(@Header("AuthToken") String token);

    /**
     * BulkDataInsertService calls this with a BulkData holding all three lists, and treats a
     * non-error response whose body has status code 0 as the signal to clear the sent local rows.
     */
    @Headers("Content-Type: application/json")
    @POST("data/offlinesave")
    Call<BaseResponse> uploadBulkData(@Header("AuthToken") String token, @Body BulkData bulkData);

    @Headers("Content-Type: application/json")
    @POST("fitnesstest/save")
    Call<BaseResponse> saveFitness(@Header("AuthToken") String token, @Body Fitnesses data);

    @Headers("Content-Type: application/json")
    @POST("account/changePassword")
    Call<BaseResponse> changePassword(@Header("AuthToken") String token, @Body NewPasswordData data);

    @Headers("Content-Type: application/json")
    @POST("account/saveProfile")
    Call<BaseResponse> saveProfile(@Header("AuthToken") String token, @Body ProfileData profile);

    /**
     * The body holds only a LastSyncTimestamp, which may be null.
     */
    @Headers("Content-Type: application/json")
    @POST("data/initialdata")
    Call<BaseResponse> uploadInitialData(@Header("AuthToken") String token, @Body SeedData seedData);

    @Headers("Content-Type: application/json")
    @POST("technique/save")
    Call<BaseResponse> saveTechnique(@Header("AuthToken") String token, @Body Techniques techniques);

    @Headers("Content-Type: application/json")
    @POST("workout/save")
    Call<BaseResponse> saveWorkout(@Header("AuthToken") String token, @Body Workouts workouts);

    /**
     * testId is appended as a query string parameter; Retrofit leaves the parameter out when the
     * value is null.
     */
    @Headers("Content-Type: application/json")
    @GET("fitnesstest/results")
    Call<BaseResponse> getFitnessResults(@Header("AuthToken") String token, @Query("testId") Long testId);

    @Headers("Content-Type: application/json")
    @GET("account/dashboard")
    Call<BaseResponse> getDashboard(@Header("AuthToken") String token);

    @Headers("Content-Type: application/json")
    @GET("workout/history")
    Call<BaseResponse> getWorkoutHistory(@Header("AuthToken") String token);
}

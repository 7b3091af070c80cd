/*
 * Retrofit interface with one GET to moreapp.php that sends the app id as the app_id query
 * parameter and returns a single MoreApp.
 */
package app.video;

import com.quateren.videoplayer.data.db.model.MoreApp;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MoreAppService {
    @GET("moreapp.php")
    Single<MoreApp> fetchMoreApp(@Query("app_id") String appId);
}

/*
 * Lazily builds one Retrofit service for the more-apps endpoint and uses it to fetch the list off
 * the main thread, handing the outcome to a callback on the main thread. Converter factories are
 * asked in the order they are added, so the empty-body check runs before the string converter and
 * Gson.
 */
package app.video;

import app.callback.MoreAppCallback;

import com.quateren.videoplayer.data.db.model.MoreApp;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoreAppApi {

    /**
     * One shared client backs the service for the life of the process.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static MoreAppService service;

    public static MoreAppService getService() {
        // Built on the first call and reused afterwards; the base URL is read from a string
        // resource of the application context.
        if (service == null) {
            String baseUrl = com.quateren.videoplayer.MvpApp.getAppContext().getString(com.quateren.videoplayer.R.string.more_apps_server_url);
            service = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(ResponseConverters.nullOnEmptyFactory())
                    .addConverterFactory(ResponseConverters.enumFactory())
                    .addConverterFactory(ResponseConverters.stringFactory())
                    .addConverterFactory(GsonConverterFactory.create(new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setLenient().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MoreAppService.class);
        }

        return service;
    }

    public static void loadMoreApp(final MoreAppCallback listener) {
        getService().fetchMoreApp("com.example.app")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        result -> dispatchResult(listener, result),
                        error -> dispatchError(listener, error));
    }

    private static void dispatchResult(final MoreAppCallback listener, MoreApp result) {
        // A null result is reported to onError with a fixed message instead of reaching onLoaded.
        if (result != null) {
            listener.onLoaded(result);
        } else {
            listener.onError("Null object");
        }
    }

    private static void dispatchError(final MoreAppCallback listener, Throwable error) {
        // Only the throwable's message is passed on, and getMessage may return null.
        listener.onError(error.getMessage());
    }
}

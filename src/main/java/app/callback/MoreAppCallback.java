package app.callback;

import com.quateren.videoplayer.data.db.model.MoreApp;

/**
 * Result of MoreAppApi.loadMoreApp: the fetched MoreApp, or an error message (a null body counts
 * as an error).
 */
public interface MoreAppCallback {

    void onLoaded(MoreApp moreApp);

    void onError(String errorMsg);
}

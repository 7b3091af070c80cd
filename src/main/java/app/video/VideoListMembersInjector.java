/*
 * Sets the presenter's package-visible videoModel field, letting the factory supply the media
 * loader after construction.
 */
package app.video;

import app.di.factory.MediaLoader;

public final class VideoListMembersInjector<V extends VideoListView> {
  public static <V extends VideoListView> void injectModel(VideoListPresenterImpl<V> instance,
      MediaLoader model) {
    instance.videoModel = model;
  }
}

/*
 * Contract for writing dependencies into a VideoService that already exists.
 */
package app.injection;

import com.quateren.videoplayer.ui.screen_player.VideoService;

public interface VideoServiceMembersInjector {
  void injectVideoService(VideoService videoService);
}

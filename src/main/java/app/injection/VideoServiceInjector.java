/*
 * Fills a VideoService's fields: its controller comes from the parent AppComponent's DataAccess,
 * and its listener comes from the ServiceModule. The Builder must receive both the component and
 * the module before build.
 */
package app.injection;

import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.di.factory.ServiceListenerFactory;
import app.di.factory.ServiceModule;

public final class VideoServiceInjector implements VideoServiceMembersInjector {
  private final ServiceModule serviceModule;

  private final AppComponent appComponent;

  private VideoServiceInjector(ServiceModule serviceModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    this.serviceModule = serviceModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  private VideoService injectMembers(VideoService instance) {
    // A null result from the component fails here with a NullPointerException carrying this
    // message; with AppComponent2 this is the shared memoized DataAccess.
    com.quateren.videoplayer.ui.screen_player.VideoServiceInjector.injectServiceController(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getRepositoryComponent(), "Cannot return null from a non-@Nullable component method"));
    // The listener is asked from the module on every injection, not cached in this injector.
    com.quateren.videoplayer.ui.screen_player.VideoServiceInjector.injectServiceListener(instance, ServiceListenerFactory.provideServiceListener(serviceModule));
    return instance;
  }

  @Override
  public void injectVideoService(VideoService videoService) {
    injectMembers(videoService);
  }

  public static final class Builder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = dagger.internal.Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * Both inputs are required; if either is missing, build throws IllegalStateException.
     */
    public VideoServiceMembersInjector build() {
      dagger.internal.Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new VideoServiceInjector(serviceModule, appComponent);
    }
  }
}

package app.playlist.add;

import android.content.Context;

import app.data.facade.DataAccess;

import ma.a_2;

/**
 * Builds the presenter from three providers.
 */
public final class AddToPlaylistPresenter_Factory<V extends AddToPlaylistViewContract> implements a_2<AddToPlaylistPresenter<V>> {
  private final a_2<DataAccess> dataManagerProvider;

  private final a_2<t9.a_2> schedulerProvider;

  private final a_2<Context> contextProvider;

  public AddToPlaylistPresenter_Factory(a_2<DataAccess> dataManagerProvider,
      a_2<t9.a_2> schedulerProvider, a_2<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddToPlaylistPresenter<V> get() {
    // Each get() builds a new presenter and asks every provider again; nothing is cached.
    return new AddToPlaylistPresenter<V>(dataManagerProvider.get(), schedulerProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers.
   */
  public static <V extends AddToPlaylistViewContract> AddToPlaylistPresenter_Factory<V> create(
      a_2<DataAccess> dataManagerProvider, a_2<t9.a_2> schedulerProvider,
      a_2<Context> contextProvider) {
    return new AddToPlaylistPresenter_Factory<V>(dataManagerProvider, schedulerProvider, contextProvider);
  }
}

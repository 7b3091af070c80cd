/*
 * Implements the combined data-access contract by holding a media DAO and a preference store and
 * passing each call straight to one of them, with arguments and return values unchanged. Media
 * reads and writes, mostly returned as RxJava Observable or Completable, go to the DAO. Getters
 * and setters for sorting, grid layout, playback, equalizer and pin settings go to the preference
 * store. No state is cached or shared between calls, so call order matters only as far as the
 * delegates impose it. DataFacadeFactory builds instances by handing its four providers' values to
 * the constructor.
 */
package app.data.facade;

import android.content.Context;

import app.auth.AuthPreferenceStore;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.ArrayList;
import java.util.List;

import app.preferences.PreferenceStore;

import io.reactivex.Completable;
import io.reactivex.Observable;

import app.sort.SortType;

import app.data.storage.MediaDao;

// Forwards media queries to the DAO and settings to the preference store.
public class DataFacade implements DataAccess {
  /**
   * Methods that need a Context, such as deleteFolder and renameVideo, forward the caller's
   * mContext argument rather than this field.
   */
  private final Context context;
  /**
   * Receives every media query, save, delete, favorite and playlist call below.
   */
  private final MediaDao mediaQuery;
  /**
   * Receives every settings getter and setter below, including the pin, hidden-folder and
   * private-video strings.
   */
  private final PreferenceStore settingsStore;
  private final AuthPreferenceStore preferenceStore;

  /**
   * Stores the four collaborators as given, with no null checks, so a null delegate fails only
   * when a method forwarding to it runs.
   */
  public DataFacade(Context context, MediaDao mediaQuery, PreferenceStore settingsStore, AuthPreferenceStore preferenceStore) {
    this.context = context;
    this.mediaQuery = mediaQuery;
    this.settingsStore = settingsStore;
    this.preferenceStore = preferenceStore;
  }

  @Override
  public boolean isGridVideo() {
    return this.settingsStore.isGridVideo();
  }

  @Override
  public Observable<Boolean> insertJoins(List<JoinVideoWithPlayList> newJoins) {
    return this.mediaQuery.insertJoins(newJoins);
  }

  @Override
  public void setSaveSettingPlay(boolean isSaveSettingPlay) {
    this.settingsStore.setSaveSettingPlay(isSaveSettingPlay);
  }

  @Override
  public void setShakeHandEnabled(boolean isShakeHandEnabled) {
    this.settingsStore.setShakeHandEnabled(isShakeHandEnabled);
  }

  @Override
  public Observable<List<Song>> querySongsByPlaylist(Long id, SortType orderBy, SortType arrange, boolean asc) {
    return this.mediaQuery.querySongsByPlaylist(id, orderBy, arrange, asc);
  }

  /**
   * queryRecentlyPlayedSongs, queryMostPlayedSongs and queryRecentlyAddedSongs all take one int
   * but call three different DAO methods.
   */
  @Override
  public Observable<List<Song>> queryRecentlyPlayedSongs(int limit) {
    // limit is forwarded unchecked, so zero or negative values behave however the DAO treats them.
    return this.mediaQuery.queryRecentlyPlayedSongs(limit);
  }

  @Override
  public SortType getSortBy() {
    return this.settingsStore.getSortBy();
  }

  @Override
  public Observable<List<Folder>> queryFoldersByPath(String query, String path, boolean isDesc) {
    return this.mediaQuery.queryFoldersByPath(query, path, isDesc);
  }

  @Override
  public SortType getAudioSortBy() {
    return this.settingsStore.getAudioSortBy();
  }

  @Override
  public Observable<Folder> findFolder(String name, boolean hidden) {
    return this.mediaQuery.findFolder(name, hidden);
  }

  @Override
  public void setPlaylistGrid(boolean isPlaylistGrid) {
    this.settingsStore.setPlaylistGrid(isPlaylistGrid);
  }

  @Override
  public Observable<List<Video>> queryVideosSorted(SortType orderBy, SortType arrange, String path, String query) {
    return this.mediaQuery.queryVideosSorted(orderBy, arrange, path, query);
  }

  @Override
  public boolean hasPreset() {
    return this.settingsStore.hasPreset();
  }

  @Override
  public void setPin(String pin) {
    this.settingsStore.setPin(pin);
  }

  @Override
  public boolean isFolderShown() {
    return this.settingsStore.isFolderShown();
  }

  @Override
  public Observable<List<Video>> deleteFolder(Context mContext, Folder folder) {
    return this.mediaQuery.deleteFolder(mContext, folder);
  }

  @Override
  public Observable<List<Video>> queryFolderVideos(Long id, String fileId) {
    return this.mediaQuery.queryFolderVideos(id, fileId);
  }

  @Override
  public void setPresetReverb(int presetReverb) {
    this.settingsStore.setPresetReverb(presetReverb);
  }

  @Override
  public boolean isEqualizerEnabled() {
    return this.settingsStore.isEqualizerEnabled();
  }

  @Override
  public void setEqualizerEnabled(boolean enabled) {
    this.settingsStore.setEqualizerEnabled(enabled);
  }

  @Override
  public void setGestureCustom(boolean isGestureCustom) {
    this.settingsStore.setGestureCustom(isGestureCustom);
  }

  @Override
  public Observable<Boolean> deleteMedia(Context mContext, List<Media> mediaList) {
    return this.mediaQuery.deleteMedia(mContext, mediaList);
  }

  @Override
  public void setHasPreset(boolean hasPreset) {
    this.settingsStore.setHasPreset(hasPreset);
  }

  @Override
  public Observable<List<Video>> queryPlaylistVideos(Long id) {
    return this.mediaQuery.queryPlaylistVideos(id);
  }

  @Override
  public String getHiddenFolderSongs() {
    // Returned as one string; the facade does not split or parse it.
    return this.settingsStore.getHiddenFolderSongs();
  }

  @Override
  public Observable<Boolean> renameVideo(Context mContext, Video video, String name) {
    return this.mediaQuery.renameVideo(mContext, video, name);
  }

  /**
   * Returns the DAO's List directly, not wrapped in Observable like most queries here.
   */
  @Override
  public List<Video> queryAllVideos() {
    // Because the list is returned directly, the DAO call finishes before this method returns.
    return this.mediaQuery.queryAllVideos();
  }

  @Override
  public Observable<Playlist> findPlaylist(String name, boolean hidden) {
    return this.mediaQuery.findPlaylist(name, hidden);
  }

  @Override
  public void setShowPopupPlay(boolean isShowPopupPlay) {
    this.settingsStore.setShowPopupPlay(isShowPopupPlay);
  }

  /**
   * Returns nothing, unlike updateSong, which returns an Observable.
   */
  @Override
  public void saveSongs(List<Song> songs) {
    // With no return value, a failure inside the DAO can reach the caller only as an exception.
    this.mediaQuery.saveSongs(songs);
  }

  @Override
  public Observable<Boolean> trashMedia(Context mContext, List<Media> mediaList) {
    return this.mediaQuery.trashMedia(mContext, mediaList);
  }

  @Override
  public SortType getFolderSortBy() {
    return this.settingsStore.getFolderSortBy();
  }

  @Override
  public Observable<List<Song>> querySongsByPlaylist(Long folderId) {
    return this.mediaQuery.querySongsByPlaylist(folderId);
  }

  @Override
  public void setPlaylistDetailSortBy(SortType playlistDetailSortBy) {
    this.settingsStore.setPlaylistDetailSortBy(playlistDetailSortBy);
  }

  @Override
  public Observable<List<Video>> searchVideos(String query, SortType orderBy, SortType arrange, String path, String query_) {
    return this.mediaQuery.searchVideos(query, orderBy, arrange, path, query_);
  }

  @Override
  public void setVideoOrderBy(SortType videoOrder) {
    // Stored apart from setVideoSortBy; getVideoOrderBy reads it back.
    this.settingsStore.setVideoOrderBy(videoOrder);
  }

  /**
   * Returned directly from the DAO, not wrapped in an Observable.
   */
  @Override
  public Playlist getLastPlaylist() {
    return this.mediaQuery.getLastPlaylist();
  }

  @Override
  public Observable<List<Playlist>> queryPlaylistsPage(int limit) {
    // limit is forwarded without bounds checks.
    return this.mediaQuery.queryPlaylistsPage(limit);
  }

  @Override
  public void saveVideos(List<Video> videos) {
    // Like saveSongs this returns nothing, while updateVideos returns an Observable.
    this.mediaQuery.saveVideos(videos);
  }

  @Override
  public SortType getFolderDetailSortBy() {
    return this.settingsStore.getFolderDetailSortBy();
  }

  @Override
  public Observable<List<Video>> queryRecentlyPlayedVideos(String query, String renameTitle, int id) {
    // The strings query and renameTitle and the int id pass through in that order.
    return this.mediaQuery.queryRecentlyPlayedVideos(query, renameTitle, id);
  }

  @Override
  public Observable<List<Song>> querySongsOrdered(SortType arrange, boolean query, int orderBy) {
    // The names here do not follow the types (a SortType arrange, a boolean query, an int
    // orderBy); values pass by position, so the DAO's signature sets their meaning.
    return this.mediaQuery.querySongsOrdered(arrange, query, orderBy);
  }

  @Override
  public Observable<List<Folder>> searchFolders(String query, String path, SortType arrange, SortType isDesc) {
    // The second SortType is named isDesc; both follow the query and path strings unchanged.
    return this.mediaQuery.searchFolders(query, path, arrange, isDesc);
  }

  @Override
  public Observable<List<Video>> queryFolderVideosSorted(Long idPlaylist, SortType orderBy, SortType arrange, String path) {
    return this.mediaQuery.queryFolderVideosSorted(idPlaylist, orderBy, arrange, path);
  }

  @Override
  public Observable<List<Song>> searchSongs(String query, String path, SortType orderBy, SortType arrange) {
    return this.mediaQuery.searchSongs(query, path, orderBy, arrange);
  }

  @Override
  public boolean isPlaylistGrid() {
    return this.settingsStore.isPlaylistGrid();
  }

  @Override
  public SortType getFolderOrderBy() {
    return this.settingsStore.getFolderOrderBy();
  }

  @Override
  public Playlist getDefaultPlaylist() {
    // Synchronous like getLastPlaylist; whatever the DAO returns, null included, reaches the
    // caller as is.
    return this.mediaQuery.getDefaultPlaylist();
  }

  @Override
  public Observable<List<Video>> queryPlaylistVideos(Long id, SortType orderBy, SortType arrange, boolean asc, String path, String nameFile) {
    // Six arguments forwarded in order; queryPlaylistSongs takes the same shape for songs.
    return this.mediaQuery.queryPlaylistVideos(id, orderBy, arrange, asc, path, nameFile);
  }

  @Override
  public String getPin() {
    return this.settingsStore.getPin();
  }

  @Override
  public Long getCurrentUserId() {
    // A boxed Long, so callers unboxing it must handle null if the store returns one.
    return this.settingsStore.getCurrentUserId();
  }

  @Override
  public Observable<List<Song>> queryPlaylistSongs(Long idPlaylist, SortType orderBy, SortType arrange, boolean asc, String path, String nameFile) {
    return this.mediaQuery.queryPlaylistSongs(idPlaylist, orderBy, arrange, asc, path, nameFile);
  }

  /**
   * Looked up by path and returned directly, not wrapped in an Observable.
   */
  @Override
  public Song findSong(String path) {
    return this.mediaQuery.findSong(path);
  }

  @Override
  public String getHiddenFolders() {
    return this.settingsStore.getHiddenFolders();
  }

  @Override
  public Observable<Boolean> updateSongs(List<Song> songs) {
    // Batch counterpart of updateSong; both emit the DAO's Boolean.
    return this.mediaQuery.updateSongs(songs);
  }

  @Override
  public boolean removeFromFavorites(List<Media> mediaList) {
    // Returns a plain boolean synchronously, while removeMediaFromPlaylist returns an Observable.
    return this.mediaQuery.removeFromFavorites(mediaList);
  }

  @Override
  public Observable<List<Song>> queryMostPlayedSongs(int limit) {
    // limit is forwarded unchecked, as in queryRecentlyPlayedSongs.
    return this.mediaQuery.queryMostPlayedSongs(limit);
  }

  @Override
  public void setSortBy(SortType sortBy) {
    this.settingsStore.setSortBy(sortBy);
  }

  @Override
  public boolean isVideoGridNew() {
    // A separate flag from isGridVideo, each with its own store getter.
    return this.settingsStore.isVideoGridNew();
  }

  @Override
  public Observable<List<Long>> queryPlaylistIdsForVideo(Long id) {
    // Emits the DAO's list of Long ids for the given id.
    return this.mediaQuery.queryPlaylistIdsForVideo(id);
  }

  @Override
  public void setHiddenFolders(String listId) {
    this.settingsStore.setHiddenFolders(listId);
  }

  @Override
  public Observable<Preset> getPreset() {
    // Unlike hasPreset and getPresetReverb, this comes from the DAO as an Observable, not from
    // preferences.
    return this.mediaQuery.getPreset();
  }

  @Override
  public void clearAudioFolders() {
    // Returns nothing; clearVideoFolders is the video counterpart on a separate DAO method.
    this.mediaQuery.clearAudioFolders();
  }

  @Override
  public void setPlayContinue(boolean isPlayContinue) {
    this.settingsStore.setPlayContinue(isPlayContinue);
  }

  @Override
  public void setPlaylistDetailOrderBy(SortType playlistDetailOrderBy) {
    this.settingsStore.setPlaylistDetailOrderBy(playlistDetailOrderBy);
  }

  @Override
  public Observable<List<Song>> searchSongsSorted(String query, SortType orderBy, SortType arrange, String path_, String query_) {
    // The strings query, path_ and query_ are forwarded in that order.
    return this.mediaQuery.searchSongsSorted(query, orderBy, arrange, path_, query_);
  }

  @Override
  public Observable<Boolean> updatePlaylist(Playlist playlist) {
    return this.mediaQuery.updatePlaylist(playlist);
  }

  @Override
  public Observable<List<Video>> queryVideosSortedLimit(SortType orderBy, SortType arrange, String path_, String query_, int index) {
    // index is forwarded unchecked, after the same four inputs queryVideosSorted takes.
    return this.mediaQuery.queryVideosSortedLimit(orderBy, arrange, path_, query_, index);
  }

  @Override
  public SortType getPlaylistDetailOrderBy() {
    return this.settingsStore.getPlaylistDetailOrderBy();
  }

  @Override
  public void setFolderShown(boolean isFolderShown) {
    this.settingsStore.setFolderShown(isFolderShown);
  }

  @Override
  public Observable<List<Song>> querySongsInFolders(ArrayList<Folder> list, SortType orderBy, SortType arrange) {
    // Takes an ArrayList, not a List; an empty list goes to the DAO unchanged.
    return this.mediaQuery.querySongsInFolders(list, orderBy, arrange);
  }

  @Override
  public boolean isShakeHandEnabled() {
    return this.settingsStore.isShakeHandEnabled();
  }

  @Override
  public int getPresetReverb() {
    return this.settingsStore.getPresetReverb();
  }

  @Override
  public Observable<List<Video>> queryAllVideosSorted(SortType orderBy, SortType arrange) {
    // Observable counterpart of queryAllVideos that also takes two sort types.
    return this.mediaQuery.queryAllVideosSorted(orderBy, arrange);
  }

  @Override
  public void setVideoGridNew(boolean isVideoGridNew) {
    this.settingsStore.setVideoGridNew(isVideoGridNew);
  }

  /**
   * The media list comes first and the Long second. Unlike removeMediaFromPlaylist, nothing is
   * returned, so callers have no result to check.
   */
  @Override
  public void addMediaToPlaylist(List<Media> query, Long orderBy) {
    this.mediaQuery.addMediaToPlaylist(query, orderBy);
  }

  @Override
  public Observable<List<Folder>> queryFoldersByName(String query) {
    return this.mediaQuery.queryFoldersByName(query);
  }

  @Override
  public Observable<List<Video>> queryRecentVideos() {
    return this.mediaQuery.queryRecentVideos();
  }

  @Override
  public Observable<Boolean> updatePreset(Preset preset) {
    // Writes the Preset through the DAO only; the hasPreset flag in preferences is not touched
    // here.
    return this.mediaQuery.updatePreset(preset);
  }

  /**
   * removeInvalidSongs and removeInvalidVideos both return a Completable from separate DAO methods;
   * nothing is added here.
   */
  @Override
  public Completable removeInvalidSongs() {
    return this.mediaQuery.removeInvalidSongs();
  }

  @Override
  public void setFolderDetailSortBy(SortType folderDetailSortBy) {
    this.settingsStore.setFolderDetailSortBy(folderDetailSortBy);
  }

  @Override
  public void setHiddenFolderSongs(String listId) {
    this.settingsStore.setHiddenFolderSongs(listId);
  }

  @Override
  public Observable<List<Folder>> queryFoldersSorted(String orderBy, String query) {
    // Here orderBy is a String, not a SortType as in the other queries.
    return this.mediaQuery.queryFoldersSorted(orderBy, query);
  }

  @Override
  public void setNeverShowExitDialog(boolean isNeverShowExitDialog) {
    this.settingsStore.setNeverShowExitDialog(isNeverShowExitDialog);
  }

  @Override
  public void setPrivateVideos(String pin) {
    // The string, named pin here, goes to the store's setPrivateVideos, not setPin;
    // getPrivateVideos reads it back.
    this.settingsStore.setPrivateVideos(pin);
  }

  @Override
  public Observable<Playlist> createPlaylist(String path, boolean nameList) {
    // A String named path and a boolean named nameList are forwarded in that order.
    return this.mediaQuery.createPlaylist(path, nameList);
  }

  @Override
  public void saveFolder(Folder folder) {
    this.mediaQuery.saveFolder(folder);
  }

  @Override
  public SortType getPlaylistDetailSortBy() {
    return this.settingsStore.getPlaylistDetailSortBy();
  }

  @Override
  public Observable<List<Video>> queryTrashedVideos(String query, SortType orderBy, SortType arrange) {
    return this.mediaQuery.queryTrashedVideos(query, orderBy, arrange);
  }

  @Override
  public void setOrderBy(SortType orderBy) {
    this.settingsStore.setOrderBy(orderBy);
  }

  @Override
  public Observable<Boolean> deletePlaylists(ArrayList<Playlist> playlistList) {
    // Batch form taking an ArrayList; deletePlaylist handles a single Playlist through its own DAO
    // method.
    return this.mediaQuery.deletePlaylists(playlistList);
  }

  @Override
  public SortType getOrderBy() {
    return this.settingsStore.getOrderBy();
  }

  @Override
  public Observable<Boolean> updateVideo(Context mContext, Video video) {
    // Overload with a Context that returns an Observable; the one-argument updateVideo returns a
    // boolean synchronously.
    return this.mediaQuery.updateVideo(mContext, video);
  }

  @Override
  public void setFolderDetailOrderBy(SortType folderDetailOrderBy) {
    this.settingsStore.setFolderDetailOrderBy(folderDetailOrderBy);
  }

  @Override
  public Observable<List<Playlist>> queryPlaylists(boolean nameList) {
    return this.mediaQuery.queryPlaylists(nameList);
  }

  @Override
  public Observable<List<Song>> queryTrashedSongs(String path, SortType query, boolean orderBy) {
    // The string, the SortType named query and the boolean named orderBy pass by position.
    return this.mediaQuery.queryTrashedSongs(path, query, orderBy);
  }

  @Override
  public SortType getVideoSortBy() {
    return this.settingsStore.getVideoSortBy();
  }

  @Override
  public boolean isPopupPositionSaved() {
    return this.settingsStore.isPopupPositionSaved();
  }

  @Override
  public void setFolderGrid(boolean isFolderGrid) {
    this.settingsStore.setFolderGrid(isFolderGrid);
  }

  @Override
  public Observable<List<Playlist>> queryPlaylistsByName(String name) {
    return this.mediaQuery.queryPlaylistsByName(name);
  }

  @Override
  public Observable<Boolean> renameFolder(Context mContext, Folder folder, String name) {
    return this.mediaQuery.renameFolder(mContext, folder, name);
  }

  @Override
  public Video findVideo(String path) {
    // Synchronous lookup by path, the video counterpart of findSong.
    return this.mediaQuery.findVideo(path);
  }

  @Override
  public Observable<Boolean> updateSong(Song song) {
    return this.mediaQuery.updateSong(song);
  }

  @Override
  public Observable<Boolean> removeMediaFromPlaylist(List<Media> list, Long playlistId) {
    // Argument order matches addMediaToPlaylist: media list first, playlist id second.
    return this.mediaQuery.removeMediaFromPlaylist(list, playlistId);
  }

  @Override
  public Completable removeInvalidVideos() {
    return this.mediaQuery.removeInvalidVideos();
  }

  @Override
  public SortType getVideoOrderBy() {
    return this.settingsStore.getVideoOrderBy();
  }

  @Override
  public void setAudioSortBy(SortType sortBy) {
    this.settingsStore.setAudioSortBy(sortBy);
  }

  @Override
  public boolean updateVideo(Video video) {
    // Synchronous overload; no Context is forwarded.
    return this.mediaQuery.updateVideo(video);
  }

  @Override
  public void clearVideoFolders() {
    this.mediaQuery.clearVideoFolders();
  }

  @Override
  public Observable<List<Video>> searchVideosByPaths(SortType query, SortType orderBy, String arrange) {
    // Two SortType values and a String, named query, orderBy and arrange, pass through by
    // position.
    return this.mediaQuery.searchVideosByPaths(query, orderBy, arrange);
  }

  @Override
  public SortType getFolderDetailOrderBy() {
    return this.settingsStore.getFolderDetailOrderBy();
  }

  @Override
  public Observable<List<Song>> queryRecentlyAddedSongs(int limit) {
    return this.mediaQuery.queryRecentlyAddedSongs(limit);
  }

  @Override
  public void setVideoGrid(boolean isVideoGrid) {
    // isVideoGridNew and setVideoGridNew form a separate pair from this setting.
    this.settingsStore.setVideoGrid(isVideoGrid);
  }

  @Override
  public void setPopupPositionSaved(boolean isPopupPositionSaved) {
    this.settingsStore.setPopupPositionSaved(isPopupPositionSaved);
  }

  @Override
  public Observable<Boolean> deletePlaylist(Playlist playlist) {
    return this.mediaQuery.deletePlaylist(playlist);
  }

  @Override
  public boolean isFolderGrid() {
    return this.settingsStore.isFolderGrid();
  }

  @Override
  public Observable<List<JoinVideoWithPlayList>> queryJoins(List<Long> playMode, List<Video> orderBy) {
    // A List<Long> named playMode and a List<Video> named orderBy are forwarded in that order.
    return this.mediaQuery.queryJoins(playMode, orderBy);
  }

  @Override
  public boolean isPlayContinue() {
    return this.settingsStore.isPlayContinue();
  }

  @Override
  public void setFolderSortBy(SortType sortBy) {
    this.settingsStore.setFolderSortBy(sortBy);
  }

  @Override
  public boolean isSaveSettingPlay() {
    return this.settingsStore.isSaveSettingPlay();
  }

  @Override
  public boolean isNeverShowExitDialog() {
    return this.settingsStore.isNeverShowExitDialog();
  }

  @Override
  public void setFolderOrderBy(SortType orderBy) {
    this.settingsStore.setFolderOrderBy(orderBy);
  }

  @Override
  public void setVideoSortBy(SortType videoSort) {
    this.settingsStore.setVideoSortBy(videoSort);
  }

  @Override
  public Observable<Playlist> findPlaylistById(Long id) {
    // Id-based counterpart of findPlaylist, also returned as an Observable.
    return this.mediaQuery.findPlaylistById(id);
  }

  @Override
  public Observable<List<Folder>> queryAllFolders() {
    return this.mediaQuery.queryAllFolders();
  }

  @Override
  public boolean isFavorite(Media media) {
    // Synchronous check, alongside the synchronous removeFromFavorites.
    return this.mediaQuery.isFavorite(media);
  }

  @Override
  public boolean isShowPopupPlay() {
    return this.settingsStore.isShowPopupPlay();
  }

  @Override
  public void setAudioOrderBy(SortType orderBy) {
    this.settingsStore.setAudioOrderBy(orderBy);
  }

  @Override
  public SortType getAudioOrderBy() {
    return this.settingsStore.getAudioOrderBy();
  }

  @Override
  public boolean playlistNameExists(String path) {
    // Synchronous boolean check, apart from the Observable findPlaylist; the name argument is
    // called path here.
    return this.mediaQuery.playlistNameExists(path);
  }

  @Override
  public Observable<Boolean> updateVideos(List<Video> videos) {
    return this.mediaQuery.updateVideos(videos);
  }

  @Override
  public String getPrivateVideos() {
    // Counterpart of setPrivateVideos, read from the same store.
    return this.settingsStore.getPrivateVideos();
  }
}


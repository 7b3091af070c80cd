package app.data.facade;

import android.content.Context;

import auth.AuthPreferenceStore;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.ArrayList;
import java.util.List;

import preferences.PreferenceStore;

import q9.b_2;
import q9.i_2;

import sort.SortType;

import app.data.storage.MediaDao;

// Forwards media queries to the DAO and settings to the preference store.
public class DataFacade implements DataAccess {
  private final Context context;
  private final MediaDao mediaQuery;
  private final PreferenceStore settingsStore;
  private final AuthPreferenceStore preferenceStore;

  /**
   * References are stored as given, with no copy or null check, so a null delegate fails with
   * NullPointerException only when a method that uses it is called.
   */
  public DataFacade(Context context, MediaDao mediaQuery, PreferenceStore settingsStore, AuthPreferenceStore preferenceStore) {
    this.context = context;
    this.mediaQuery = mediaQuery;
    this.settingsStore = settingsStore;
    this.preferenceStore = preferenceStore;
  }

  /**
   * isGridVideo and isVideoGridNew are separate store reads, and setVideoGrid and setVideoGridNew
   * write through separate methods.
   */
  @Override
  public boolean isGridVideo() {
    return this.settingsStore.isGridVideo();
  }

  @Override
  public i_2<Boolean> insertJoins(List<JoinVideoWithPlayList> newJoins) {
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
  public i_2<List<Song>> querySongsByPlaylist(Long id, SortType orderBy, SortType arrange, boolean asc) {
    return this.mediaQuery.querySongsByPlaylist(id, orderBy, arrange, asc);
  }

  /**
   * querySongsLimit, querySongsFrom and querySongsPaged all take one int but call three different
   * DAO methods.
   */
  @Override
  public i_2<List<Song>> querySongsLimit(int limit) {
    return this.mediaQuery.querySongsLimit(limit);
  }

  /**
   * Each sort and order setting has its own getter and setter in the store; setting one never
   * changes another here.
   */
  @Override
  public SortType getSortBy() {
    return this.settingsStore.getSortBy();
  }

  @Override
  public i_2<List<Folder>> queryFoldersByPath(String query, String path, boolean isDesc) {
    return this.mediaQuery.queryFoldersByPath(query, path, isDesc);
  }

  @Override
  public SortType getAudioSortBy() {
    return this.settingsStore.getAudioSortBy();
  }

  @Override
  public i_2<Folder> findFolder(String name, boolean hidden) {
    return this.mediaQuery.findFolder(name, hidden);
  }

  @Override
  public void setPlaylistGrid(boolean isPlaylistGrid) {
    this.settingsStore.setPlaylistGrid(isPlaylistGrid);
  }

  @Override
  public i_2<List<Video>> queryVideosSorted(SortType orderBy, SortType arrange, String path, String query) {
    return this.mediaQuery.queryVideosSorted(orderBy, arrange, path, query);
  }

  /**
   * This flag lives in the settings store while the preset itself comes from the DAO through
   * getPreset. Neither side updates the other here, so callers keep them in step.
   */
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
  public i_2<List<Video>> queryVideosInFolder(Context mContext, Folder folder) {
    return this.mediaQuery.queryVideosInFolder(mContext, folder);
  }

  @Override
  public i_2<List<Video>> queryVideosByPlaylist(Long id, String fileId) {
    return this.mediaQuery.queryVideosByPlaylist(id, fileId);
  }

  /**
   * Any int is forwarded; no range check happens at this layer.
   */
  @Override
  public void setPresetReverb(int presetReverb) {
    this.settingsStore.setPresetReverb(presetReverb);
  }

  @Override
  public void setGestureCustom(boolean isGestureCustom) {
    this.settingsStore.setGestureCustom(isGestureCustom);
  }

  /**
   * Uses the Context passed by the caller, not the one given to the constructor.
   */
  @Override
  public i_2<Boolean> deleteMedia(Context mContext, List<Media> mediaList) {
    return this.mediaQuery.deleteMedia(mContext, mediaList);
  }

  /**
   * Writes only the flag. Call updatePreset separately to change the stored preset.
   */
  @Override
  public void setHasPreset(boolean hasPreset) {
    this.settingsStore.setHasPreset(hasPreset);
  }

  @Override
  public i_2<List<Video>> queryVideosByFolderId(Long id) {
    return this.mediaQuery.queryVideosByFolderId(id);
  }

  @Override
  public String getHiddenFolderSongs() {
    return this.settingsStore.getHiddenFolderSongs();
  }

  @Override
  public i_2<Boolean> renameVideo(Context mContext, Video video, String name) {
    return this.mediaQuery.renameVideo(mContext, video, name);
  }

  /**
   * Returns the DAO's List directly, not wrapped in i_2 like most queries here.
   */
  @Override
  public List<Video> queryAllVideos() {
    return this.mediaQuery.queryAllVideos();
  }

  @Override
  public i_2<Playlist> findPlaylist(String name, boolean hidden) {
    return this.mediaQuery.findPlaylist(name, hidden);
  }

  @Override
  public void setShowPopupPlay(boolean isShowPopupPlay) {
    this.settingsStore.setShowPopupPlay(isShowPopupPlay);
  }

  /**
   * Returns nothing, unlike deleteSong, which returns an i_2.
   */
  @Override
  public void deleteSongs(List<Song> songs) {
    this.mediaQuery.deleteSongs(songs);
  }

  /**
   * Same arguments as deleteMedia but forwards to trashMedia; the two are distinct DAO operations.
   */
  @Override
  public i_2<Boolean> trashMedia(Context mContext, List<Media> mediaList) {
    return this.mediaQuery.trashMedia(mContext, mediaList);
  }

  @Override
  public SortType getFolderSortBy() {
    return this.settingsStore.getFolderSortBy();
  }

  @Override
  public i_2<List<Song>> querySongsByFolderId(Long folderId) {
    return this.mediaQuery.querySongsByFolderId(folderId);
  }

  @Override
  public void setPlaylistDetailSortBy(SortType playlistDetailSortBy) {
    this.settingsStore.setPlaylistDetailSortBy(playlistDetailSortBy);
  }

  /**
   * query and query_ are two separate Strings with path between them; swapping them changes the
   * DAO call.
   */
  @Override
  public i_2<List<Video>> searchVideos(String query, SortType orderBy, SortType arrange, String path, String query_) {
    return this.mediaQuery.searchVideos(query, orderBy, arrange, path, query_);
  }

  @Override
  public void setVideoOrderBy(SortType videoOrder) {
    this.settingsStore.setVideoOrderBy(videoOrder);
  }

  /**
   * Returned directly from the DAO, not wrapped in i_2.
   */
  @Override
  public Playlist getLastPlaylist() {
    return this.mediaQuery.getLastPlaylist();
  }

  @Override
  public i_2<List<Playlist>> queryPlaylistsPage(int limit) {
    return this.mediaQuery.queryPlaylistsPage(limit);
  }

  @Override
  public void deleteVideos(List<Video> videos) {
    this.mediaQuery.deleteVideos(videos);
  }

  @Override
  public SortType getFolderDetailSortBy() {
    return this.settingsStore.getFolderDetailSortBy();
  }

  /**
   * id is an int here, while the other id parameters in this class are Long.
   */
  @Override
  public i_2<List<Video>> queryVideosWithTitle(String query, String renameTitle, int id) {
    return this.mediaQuery.queryVideosWithTitle(query, renameTitle, id);
  }

  /**
   * The DAO gets the arguments in this same order. Here query is the boolean and orderBy the int,
   * so match callers by position and type, not by these names.
   */
  @Override
  public i_2<List<Song>> querySongsOrdered(SortType arrange, boolean query, int orderBy) {
    return this.mediaQuery.querySongsOrdered(arrange, query, orderBy);
  }

  /**
   * isDesc is a SortType here, not a boolean, and is passed as the last argument.
   */
  @Override
  public i_2<List<Folder>> searchFolders(String query, String path, SortType arrange, SortType isDesc) {
    return this.mediaQuery.searchFolders(query, path, arrange, isDesc);
  }

  @Override
  public i_2<List<Video>> queryPlaylistVideosSorted(Long idPlaylist, SortType orderBy, SortType arrange, String path) {
    return this.mediaQuery.queryPlaylistVideosSorted(idPlaylist, orderBy, arrange, path);
  }

  @Override
  public i_2<List<Song>> searchSongs(String query, String path, SortType orderBy, SortType arrange) {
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
    return this.mediaQuery.getDefaultPlaylist();
  }

  @Override
  public i_2<List<Video>> queryPlaylistVideos(Long id, SortType orderBy, SortType arrange, boolean asc, String path, String nameFile) {
    return this.mediaQuery.queryPlaylistVideos(id, orderBy, arrange, asc, path, nameFile);
  }

  @Override
  public String getPin() {
    return this.settingsStore.getPin();
  }

  @Override
  public Long getCurrentUserId() {
    return this.settingsStore.getCurrentUserId();
  }

  @Override
  public i_2<List<Song>> queryPlaylistSongs(Long idPlaylist, SortType orderBy, SortType arrange, boolean asc, String path, String nameFile) {
    return this.mediaQuery.queryPlaylistSongs(idPlaylist, orderBy, arrange, asc, path, nameFile);
  }

  /**
   * Looked up by path and returned directly, not wrapped in i_2.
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
  public i_2<Boolean> trashSongs(List<Song> songs) {
    return this.mediaQuery.trashSongs(songs);
  }

  /**
   * Answered directly by the DAO as a plain boolean.
   */
  @Override
  public boolean hasMedia(List<Media> mediaList) {
    return this.mediaQuery.hasMedia(mediaList);
  }

  @Override
  public i_2<List<Song>> querySongsFrom(int limit) {
    return this.mediaQuery.querySongsFrom(limit);
  }

  @Override
  public void setSortBy(SortType sortBy) {
    this.settingsStore.setSortBy(sortBy);
  }

  @Override
  public boolean isVideoGridNew() {
    return this.settingsStore.isVideoGridNew();
  }

  @Override
  public i_2<List<Long>> queryVideoIds(Long id) {
    return this.mediaQuery.queryVideoIds(id);
  }

  /**
   * The whole list is handed over as one String. Joining and splitting the ids is left to the
   * store and whoever reads getHiddenFolders.
   */
  @Override
  public void setHiddenFolders(String listId) {
    this.settingsStore.setHiddenFolders(listId);
  }

  @Override
  public i_2<Preset> getPreset() {
    return this.mediaQuery.getPreset();
  }

  /**
   * Returns nothing, so callers cannot check the outcome from this call.
   */
  @Override
  public void clearTrash() {
    this.mediaQuery.clearTrash();
  }

  @Override
  public void setPlayContinue(boolean isPlayContinue) {
    this.settingsStore.setPlayContinue(isPlayContinue);
  }

  @Override
  public void setPlaylistDetailOrderBy(SortType playlistDetailOrderBy) {
    this.settingsStore.setPlaylistDetailOrderBy(playlistDetailOrderBy);
  }

  /**
   * The two query Strings sit at the first and last positions, with path_ just before the last;
   * keep that order when calling.
   */
  @Override
  public i_2<List<Song>> searchSongsSorted(String query, SortType orderBy, SortType arrange, String path_, String query_) {
    return this.mediaQuery.searchSongsSorted(query, orderBy, arrange, path_, query_);
  }

  @Override
  public i_2<Boolean> updatePlaylist(Playlist playlist) {
    return this.mediaQuery.updatePlaylist(playlist);
  }

  @Override
  public i_2<List<Video>> queryVideosPage(SortType orderBy, SortType arrange, String path_, String query_, int index) {
    return this.mediaQuery.queryVideosPage(orderBy, arrange, path_, query_, index);
  }

  @Override
  public SortType getPlaylistDetailOrderBy() {
    return this.settingsStore.getPlaylistDetailOrderBy();
  }

  @Override
  public void setFolderShown(boolean isFolderShown) {
    this.settingsStore.setFolderShown(isFolderShown);
  }

  /**
   * Requires an ArrayList, not any List, because that is the declared type.
   */
  @Override
  public i_2<List<Song>> querySongsInFolders(ArrayList<Folder> list, SortType orderBy, SortType arrange) {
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
  public i_2<List<Video>> queryAllVideosSorted(SortType orderBy, SortType arrange) {
    return this.mediaQuery.queryAllVideosSorted(orderBy, arrange);
  }

  @Override
  public void setVideoGridNew(boolean isVideoGridNew) {
    this.settingsStore.setVideoGridNew(isVideoGridNew);
  }

  /**
   * The media list comes first and the Long second. Unlike insertMediaIntoPlaylist, nothing is
   * returned, so callers have no result to check.
   */
  @Override
  public void addMediaToPlaylist(List<Media> query, Long orderBy) {
    this.mediaQuery.addMediaToPlaylist(query, orderBy);
  }

  @Override
  public i_2<List<Folder>> queryFoldersByName(String query) {
    return this.mediaQuery.queryFoldersByName(query);
  }

  @Override
  public i_2<List<Video>> queryRecentVideos() {
    return this.mediaQuery.queryRecentVideos();
  }

  /**
   * Changes only the DAO copy; hasPreset keeps its old value until setHasPreset is called.
   */
  @Override
  public i_2<Boolean> updatePreset(Preset preset) {
    return this.mediaQuery.updatePreset(preset);
  }

  /**
   * getDatabase and getDatabaseSession both return a b_2 from separate DAO methods; nothing is
   * added here.
   */
  @Override
  public b_2 getDatabase() {
    return this.mediaQuery.getDatabase();
  }

  @Override
  public void setFolderDetailSortBy(SortType folderDetailSortBy) {
    this.settingsStore.setFolderDetailSortBy(folderDetailSortBy);
  }

  /**
   * Kept apart from setHiddenFolders; the two Strings are written through different store methods.
   */
  @Override
  public void setHiddenFolderSongs(String listId) {
    this.settingsStore.setHiddenFolderSongs(listId);
  }

  /**
   * Unlike the other sorted queries, the order is given as a String rather than a SortType.
   */
  @Override
  public i_2<List<Folder>> queryFoldersSorted(String orderBy, String query) {
    return this.mediaQuery.queryFoldersSorted(orderBy, query);
  }

  @Override
  public void setNeverShowExitDialog(boolean isNeverShowExitDialog) {
    this.settingsStore.setNeverShowExitDialog(isNeverShowExitDialog);
  }

  /**
   * The String named pin is written through setPrivateVideos, not setPin; getPrivateVideos reads
   * it back.
   */
  @Override
  public void setPrivateVideos(String pin) {
    this.settingsStore.setPrivateVideos(pin);
  }

  /**
   * The String and the boolean go to the DAO unchanged and in this order; path and nameList are
   * only local names.
   */
  @Override
  public i_2<Playlist> createPlaylist(String path, boolean nameList) {
    return this.mediaQuery.createPlaylist(path, nameList);
  }

  @Override
  public void deleteFolder(Folder folder) {
    this.mediaQuery.deleteFolder(folder);
  }

  @Override
  public SortType getPlaylistDetailSortBy() {
    return this.settingsStore.getPlaylistDetailSortBy();
  }

  @Override
  public i_2<List<Video>> searchVideosSorted(String query, SortType orderBy, SortType arrange) {
    return this.mediaQuery.searchVideosSorted(query, orderBy, arrange);
  }

  @Override
  public void setOrderBy(SortType orderBy) {
    this.settingsStore.setOrderBy(orderBy);
  }

  @Override
  public i_2<Boolean> deletePlaylists(ArrayList<Playlist> playlistList) {
    return this.mediaQuery.deletePlaylists(playlistList);
  }

  @Override
  public SortType getOrderBy() {
    return this.settingsStore.getOrderBy();
  }

  @Override
  public i_2<Boolean> deleteVideo(Context mContext, Video video) {
    return this.mediaQuery.deleteVideo(mContext, video);
  }

  @Override
  public void setFolderDetailOrderBy(SortType folderDetailOrderBy) {
    this.settingsStore.setFolderDetailOrderBy(folderDetailOrderBy);
  }

  @Override
  public i_2<List<Playlist>> queryPlaylists(boolean nameList) {
    return this.mediaQuery.queryPlaylists(nameList);
  }

  /**
   * query is a SortType and orderBy a boolean; both pass through unchanged.
   */
  @Override
  public i_2<List<Song>> querySongsByTitle(String path, SortType query, boolean orderBy) {
    return this.mediaQuery.querySongsByTitle(path, query, orderBy);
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
  public i_2<List<Playlist>> queryPlaylistsByName(String name) {
    return this.mediaQuery.queryPlaylistsByName(name);
  }

  @Override
  public i_2<Boolean> renameFolder(Context mContext, Folder folder, String name) {
    return this.mediaQuery.renameFolder(mContext, folder, name);
  }

  @Override
  public Video findVideo(String path) {
    return this.mediaQuery.findVideo(path);
  }

  @Override
  public i_2<Boolean> deleteSong(Song song) {
    return this.mediaQuery.deleteSong(song);
  }

  @Override
  public i_2<Boolean> insertMediaIntoPlaylist(List<Media> list, Long playlistId) {
    return this.mediaQuery.insertMediaIntoPlaylist(list, playlistId);
  }

  @Override
  public b_2 getDatabaseSession() {
    return this.mediaQuery.getDatabaseSession();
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
  public boolean hasVideo(Video video) {
    return this.mediaQuery.hasVideo(video);
  }

  @Override
  public void clearPlaylists() {
    this.mediaQuery.clearPlaylists();
  }

  /**
   * The two SortType values come first and the String last, despite the names query and arrange.
   */
  @Override
  public i_2<List<Video>> queryVideosNamed(SortType query, SortType orderBy, String arrange) {
    return this.mediaQuery.queryVideosNamed(query, orderBy, arrange);
  }

  @Override
  public SortType getFolderDetailOrderBy() {
    return this.settingsStore.getFolderDetailOrderBy();
  }

  @Override
  public i_2<List<Song>> querySongsPaged(int limit) {
    return this.mediaQuery.querySongsPaged(limit);
  }

  @Override
  public void setVideoGrid(boolean isVideoGrid) {
    this.settingsStore.setVideoGrid(isVideoGrid);
  }

  @Override
  public void setPopupPositionSaved(boolean isPopupPositionSaved) {
    this.settingsStore.setPopupPositionSaved(isPopupPositionSaved);
  }

  @Override
  public i_2<Boolean> deletePlaylist(Playlist playlist) {
    return this.mediaQuery.deletePlaylist(playlist);
  }

  @Override
  public boolean isFolderGrid() {
    return this.settingsStore.isFolderGrid();
  }

  /**
   * The List of Long goes first and the List of Video second, whatever playMode and orderBy
   * suggest.
   */
  @Override
  public i_2<List<JoinVideoWithPlayList>> queryJoins(List<Long> playMode, List<Video> orderBy) {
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
  public i_2<Playlist> findPlaylistById(Long id) {
    return this.mediaQuery.findPlaylistById(id);
  }

  @Override
  public i_2<List<Folder>> queryAllFolders() {
    return this.mediaQuery.queryAllFolders();
  }

  @Override
  public boolean isMediaInTrash(Media media) {
    return this.mediaQuery.isMediaInTrash(media);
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
  public boolean hasFolder(String path) {
    return this.mediaQuery.hasFolder(path);
  }

  @Override
  public i_2<Boolean> trashVideos(List<Video> videos) {
    return this.mediaQuery.trashVideos(videos);
  }

  @Override
  public String getPrivateVideos() {
    return this.settingsStore.getPrivateVideos();
  }
}

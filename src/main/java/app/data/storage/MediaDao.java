/*
 * Declares the media store's operations: clean-up of invalid entries, queries by folder, playlist,
 * recency, play count and search text, single-item lookups, saves and updates, trash, delete and
 * rename, playlist membership and the preset. Many queries take SortType values, plain Strings or
 * flags as ordering and filter arguments, and how each is read is left to the implementing class.
 */
package app.data.storage;

import android.content.Context;

import app.sort.SortType;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Storage contract for videos, songs, folders, playlists, playlist joins and the preset. Results
 * come either wrapped in Observable or Completable, or as plain values and void. The plain and void
 * methods deliver their result or finish their work before returning.
 */
public interface MediaDao {
    /**
     * Completable signals only completion or an error, so callers get no count of removed rows.
     */
    Completable removeInvalidSongs();

    Completable removeInvalidVideos();

    Observable<List<Video>> queryRecentVideos();

    Observable<List<Folder>> queryAllFolders();

    Observable<List<Long>> queryPlaylistIdsForVideo(Long id);

    /**
     * sortType here is an int, unlike the SortType enum that most other sorted queries take.
     */
    Observable<List<Video>> queryRecentlyPlayedVideos(String title, String artist, int sortType);

    /**
     * findVideo and findSong return directly rather than through an Observable.
     */
    Video findVideo(String title);

    /**
     * Column and order arrive as raw Strings rather than SortType values.
     */
    Observable<List<Folder>> queryFoldersSorted(String columnMedia, String orderBy);

    Observable<List<Playlist>> queryPlaylistsPage(int pageLimit);

    Observable<List<Playlist>> queryPlaylists(boolean isVideo);

    Observable<List<JoinVideoWithPlayList>> queryJoins(List<Long> playlistId, List<Video> videos);

    /**
     * Unlike queryAllVideosSorted, this returns a plain List, so the calling thread waits until
     * the list is ready.
     */
    List<Video> queryAllVideos();

    Observable<List<Folder>> queryFoldersByPath(String path, String artist, boolean isSch);

    Observable<List<Folder>> searchFolders(String str, String path, SortType col1, SortType col2);

    Observable<List<Folder>> queryFoldersByName(String filename);

    /**
     * findFolder, findPlaylistById and findPlaylist wrap one object in an Observable, unlike
     * findVideo and findSong.
     */
    Observable<Folder> findFolder(String path, boolean isPat);

    Observable<List<Playlist>> queryPlaylistsByName(String path);

    Observable<List<Video>> queryPlaylistVideos(Long id);

    /**
     * Yields a list of videos, whereas deleteMedia yields a Boolean.
     */
    Observable<List<Video>> deleteFolder(Context context, Folder folder);

    Observable<List<Video>> queryFolderVideos(Long id, String query);

    Observable<Playlist> findPlaylistById(Long id);

    Observable<Playlist> findPlaylist(String path, boolean isContainy);

    Observable<List<Song>> queryRecentlyPlayedSongs(int limit);

    Observable<List<Song>> searchSongs(String query, String mContains, SortType col, SortType type);

    Observable<List<Song>> queryMostPlayedSongs(int fromPos);

    Observable<List<Song>> querySongsOrdered(SortType col, boolean is, int limit);

    /**
     * Overloaded: this form takes only the playlist id; the four-argument form below adds two
     * SortType values and a flag.
     */
    Observable<List<Song>> querySongsByPlaylist(Long id);

    Observable<List<Song>> queryRecentlyAddedSongs(int pageLimit);

    Observable<List<Song>> querySongsInFolders(ArrayList<Folder> col, SortType sort, SortType limit);

    Observable<List<Song>> querySongsByPlaylist(Long id, SortType col, SortType sort, boolean is);

    Song findSong(String title);

    /**
     * removeFromFavorites, playlistNameExists, updateVideo and isFavorite give their boolean
     * answer at once, with no Observable around it.
     */
    boolean removeFromFavorites(List<Media> items);

    boolean playlistNameExists(String path);

    /**
     * Shares its name with updateVideo(Context, Video) below, which takes a Context and yields
     * Observable<Boolean> instead of a plain boolean.
     */
    boolean updateVideo(Video video);

    boolean isFavorite(Media parent);

    Observable<List<Video>> queryAllVideosSorted(SortType col, SortType sort);

    Observable<List<Video>> queryVideosSorted(SortType col, SortType sort, String limit, String is);

    /**
     * Takes the same arguments as queryVideosSorted plus an int count.
     */
    Observable<List<Video>> queryVideosSortedLimit(SortType col, SortType sort, String limit, String is, int count);

    Observable<List<Video>> searchVideos(String query, SortType mContains, SortType col, String type, String sort);

    Observable<List<Song>> queryTrashedSongs(String query, SortType mContains, boolean is);

    Observable<List<Video>> searchVideosByPaths(SortType col, SortType sort, String query);

    Observable<List<Video>> queryTrashedVideos(String query, SortType mContains, SortType col);

    Observable<List<Song>> searchSongsSorted(String query, SortType mContains, SortType col, String is, String type);

    Observable<List<Video>> queryFolderVideosSorted(Long limit, SortType col, SortType sort, String str);

    /**
     * queryPlaylistSongs and queryPlaylistVideos share one six-argument shape: id, two SortType
     * values, a flag and two Strings.
     */
    Observable<List<Song>> queryPlaylistSongs(Long id, SortType col, SortType sort, boolean is, String limit, String type);

    Observable<List<Video>> queryPlaylistVideos(Long id, SortType col, SortType sort, boolean is, String limit, String type);

    /**
     * Both return a Playlist directly, with no Observable around it.
     */
    Playlist getLastPlaylist();

    Playlist getDefaultPlaylist();

    /**
     * Only deleteMedia, updateVideo, renameVideo, renameFolder, deleteFolder and trashMedia need a
     * Context, so
     * callers must have one at hand for these.
     */
    Observable<Boolean> deleteMedia(Context context, List<Media> items);

    Observable<Boolean> updateVideo(Context context, Video video);

    Observable<Boolean> updateSong(Song song);

    Observable<Boolean> updateVideos(List<Video> videos);

    Observable<Boolean> updateSongs(List<Song> songs);

    Observable<Boolean> trashMedia(Context context, List<Media> videos);

    /**
     * These void saves leave callers nothing to check, unlike the Observable-returning updateVideos
     * and updateSongs.
     */
    void saveVideos(List<Video> videos);

    void saveSongs(List<Song> songs);

    void saveFolder(Folder folder);

    Observable<Boolean> renameVideo(Context context, Video video, String videoName);

    Observable<Boolean> renameFolder(Context context, Folder parent, String foldername);

    Observable<Boolean> updatePlaylist(Playlist playlist);

    /**
     * Yields the created Playlist itself rather than a Boolean, so callers get the new object
     * back.
     */
    Observable<Playlist> createPlaylist(String indexToName, boolean isVideo);

    Observable<Boolean> updatePreset(Preset preset);

    /**
     * Single and batch deletes; the batch form takes an ArrayList, not just any List.
     */
    Observable<Boolean> deletePlaylist(Playlist it);

    Observable<Boolean> deletePlaylists(ArrayList<Playlist> pos);

    /**
     * clearVideoFolders and clearAudioFolders return nothing, so they report no outcome.
     */
    void clearVideoFolders();

    /**
     * insertJoins and removeMediaFromPlaylist report an outcome through an Observable.
     * addMediaToPlaylist returns nothing, so a caller that needs to know whether the insert worked
     * must use insertJoins.
     */
    Observable<Boolean> insertJoins(List<JoinVideoWithPlayList> join);

    Observable<Boolean> removeMediaFromPlaylist(List<Media> media, Long playlistIds);

    void addMediaToPlaylist(List<Media> media, Long id);

    /**
     * getPreset yields the Preset itself, while updatePreset above yields only a Boolean.
     */
    Observable<Preset> getPreset();

    void clearAudioFolders();
}

/*
 * Builds the app's lists of videos, songs and their parent folders from the Android media store or
 * from a direct walk of external storage, and hands them to listeners. Each public scan zips a
 * loading source with a source that awaits the store's prune of invalid entries, both on an io
 * thread. Each loading method saves folders and items to the store and leaves its results in the
 * instance lists. The main-thread callback then reads those lists and passes them to the audio or
 * scan listener. Per-folder counts skip private videos, and folders on the hidden-folder lists are
 * dropped from the results.
 */
package app.di.factory;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.utility.files.FileUtils;
import com.utility.files.SDCardInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.data.facade.DataAccess;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.mainscreen.MainPresenter;
import app.sort.SortType;
import app.util.MediaFileUtils;
import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Holds the results of the latest scans in package-visible fields, so each listener callback reads
 * whatever the last finished load assigned.
 */
public class MediaLoader {
    private Context context;
    private ScanListener scanListener;
    private AudioListener audioListener;
    private DataAccess store;
    /**
     * Written on the io thread just before the emitter fires, then read on the main thread by
     * onVideoLoaded after observeOn hands the value over.
     */
    List<Video> videos;
    List<Folder> videoFolders;
    List<Song> songs;
    List<Folder> audioFolders;
    /**
     * Set true when a scan starts and back to false only in the loaded callbacks; volatile because
     * the flags are written and read from more than one thread.
     */
    private volatile boolean audioLoading = false;
    private volatile boolean videoLoading = false;

    public MediaLoader(Context context, DataAccess store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Builds the video list by walking the primary external storage directory and then each path
     * from FileUtils.getPathSDCard, then groups the videos into folders the same way queryVideos
     * does. Videos found here come from scanDirectory, so they have id 0 and may carry duration
     * -1; none are filtered out by duration.
     */
    private void scanVideos(ObservableEmitter<List<Video>> subscriber) {
        List<Video> videos = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        List<Folder> folders = new ArrayList<>();
        List<Folder> mHideListFolder = new ArrayList<>();
        // Folder rows are cleared before rebuilding, so the folders saved in the loop below are
        // the only video folders left in the store after this run.
        store.clearVideoFolders();
        // Exact folder paths; a video whose parent path equals one of these marks its new folder
        // as hidden.
        String[] hiddenFolderLst = this.store.getHiddenFolders().split(";");
        boolean foundFile;

        // scan directory in SD card
        boolean hasHideList = false;
        // Separate from the hidden folders: these are file paths of single private videos, matched
        // against each video's full path.
        String hideList = store.getPrivateVideos();
        if (hideList != null && !hideList.isEmpty()) hasHideList = true;
        try {
            // A failure part way through the walk is swallowed, so whatever videos were collected
            // before it are still grouped and saved.
            scanDirectory(root, videos);
        } catch (Exception ex) {
        }

        List<SDCardInfo> list = FileUtils.getPathSDCard(MvpApp.getInstance());
        try {
            for (SDCardInfo item : list) {
                String path = item.path;
                if (TextUtils.isEmpty(path)) continue;
                File sdcard = new File(path);
                if (sdcard.exists()) {
                    scanDirectory(sdcard, videos);
                }
            }
        } catch (Exception ex) {
        }

        // One pass per video: the first video of a parent folder creates and saves a Folder, and
        // later videos of that folder are attached by matchVideoFolder, which also bumps the
        // count.
        for (Video video : videos) {
            String videoPath = video.getData();
            File file = new File(videoPath);
            try {
                File parent = file.getParentFile();
                String folderPath = parent.getPath();
                foundFile = false;
                for (String aHiddenFolderLst : hiddenFolderLst) {
                    if (aHiddenFolderLst.equals(folderPath)) {
                        foundFile = true;
                        break;
                    }
                }

                // skip file from hide list
                boolean hideFile = false;
                // Hidden files are found among the entries of the semicolon-joined stored string.
                if (hasHideList && Arrays.asList(hideList.split(";")).contains(video.getData())) {
                    hideFile = true;
                }
                // A parent that no longer exists gets no folder, and the video keeps whatever
                // folder id it had.
                if (parent.exists() && !matchVideoFolder(folderPath, folders, video, hideFile)) {
                    String folderName = parent.getName();
                    long folderDate = parent.lastModified();
                    Folder folder = new Folder(folderName, folderPath, folderDate);
                    store.saveFolder(folder);
                    // The folder id is read only after saveFolder, and the video is pointed at it
                    // before the count is updated.
                    video.setFolderId(folder.getId());
                    // Private videos belong to the folder but are not counted, so a folder of
                    // three videos with one private shows size 2.
                    if (!hideFile) {
                        folder.size++;
                    }
                    if (foundFile) {
                        folder.isHide = true;
                        mHideListFolder.add(folder);
                    }
                    folders.add(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every collected video is saved, private ones and those in hidden folders included; only
        // the folder list is filtered.
        this.store.saveVideos(videos);
        this.videos = videos;
        // Hidden folders go first, then any folder whose count stayed 0, e.g. a folder whose only
        // videos are all private.
        folders.removeAll(mHideListFolder);
        Iterator<Folder> it = folders.iterator();
        while (it.hasNext()) {
            if (it.next().size == 0) {
                it.remove();
            }
        }
        this.videoFolders = folders;

        if (!subscriber.isDisposed()) {
            subscriber.onNext(videos);
            subscriber.onComplete();
        }
    }

    /**
     * Reads every video row from the media store, skips rows whose file is gone, fills in missing
     * durations from the file itself, groups the videos by parent folder and sorts the folders by
     * the stored folder settings. Returns the list also stored in this.videos, or null when there
     * is no context.
     */
    private List<Video> queryVideos() {
        if (context == null) return null;

        ContentResolver resolver = context.getContentResolver();
        List<Video> videos = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        boolean foundFile;
        List<Folder> mHideListFolder = new ArrayList<>();

        // As in scanVideos, the store's video folders are cleared before being rebuilt from this
        // query.
        this.store.clearVideoFolders();
        String[] hiddenFolderLst = this.store.getHiddenFolders().split(";");
        boolean hasHideList = false;
        String hideList = this.store.getPrivateVideos();
        if (hideList != null && !hideList.isEmpty()) hasHideList = true;
        try {
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DATE_MODIFIED,
                            MediaStore.Video.Media.ALBUM,
                            MediaStore.Video.Media.ARTIST,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.MIME_TYPE
                    },
                    null, null, null);

            // walk through every video known to the media store
            if (cursor != null) {
                // On an empty cursor isAfterLast is already true, so the loop body never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    try {
                        // Indices follow the projection order above: 0 id, 1 title, 2 duration, 3
                        // data path, 4 date modified, 5 album, 6 artist, 7 size; MIME type at 8 is
                        // not read.
                        String path = cursor.getString(3);
                        int id = cursor.getInt(0);
                        String title = cursor.getString(1);
                        long duration = cursor.getLong(2);
                        long dateModified = cursor.getLong(4);
                        String album = cursor.getString(5);
                        String artist = cursor.getString(6);
                        long videoSize = cursor.getLong(7);

                        File file = new File(path);
                        Log.i("PATH", file.getAbsolutePath());
                        if (!file.exists()) {
                            // The cursor must be advanced here because continue skips the
                            // moveToNext at the bottom of the loop.
                            cursor.moveToNext();
                            continue;
                        }
                        try {
                            String fileName = file.getName();
                            // A title failure leaves the media store title in place; for example a
                            // file name without a dot makes substring throw inside videoTitle.
                            title = videoTitle(title, fileName, path);
                        } catch (Exception e) {
                        }

                        // Only rows the store reports as zero or negative length are probed:
                        // FFmpeg first, then the platform retriever only if FFmpeg's value still
                        // rounds to 0 or less.
                        if (duration <= 0) {
                            try {
                                FFmpegMediaMetadataRetriever m = new FFmpegMediaMetadataRetriever();
                                try {
                                    m.setDataSource(context, Uri.fromFile(file));
                                    String durationStr = m.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                                    // A missing duration makes parseLong throw, which jumps
                                    // straight to the outer catch, so the platform retriever is
                                    // then not tried.
                                    long d = Long.parseLong(durationStr);
                                    // whole seconds, rounded up when more than 200 ms remain
                                    long seconds = d / 1000;
                                    if (d % 1000 > 200) {
                                        seconds++;
                                    }
                                    duration = seconds * 1000;
                                } finally {
                                    m.release();
                                }
                                // Reached, for instance, when FFmpeg reports 150 ms: 150 / 1000 is
                                // 0 and 150 is not above 200, so duration is 0.
                                if (duration <= 0) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(context, Uri.fromFile(file));
                                        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        long d = Long.parseLong(durationStr);
                                        long seconds = d / 1000;
                                        if (d % 1000 > 200) {
                                            seconds++;
                                        }
                                        duration = seconds * 1000;
                                    } finally {
                                        retriever.release();
                                    }
                                }
                            } catch (Exception ignored) {
                                // Any failure in either probe sets this fixed positive value, so
                                // the video still passes the duration check below instead of being
                                // dropped.
                                duration = 9999999L;
                            }
                        }
                        // Still 0 or less only when the platform retriever itself returned such a
                        // value; those rows are left out.
                        if (duration > 0) {
                            try {
                                // Null album or artist values are stored as the literal
                                // "<unknown>" text, which scanDirectory also uses.
                                album = album == null ? "<unknown>" : album;
                                artist = artist == null ? "<unknown>" : artist;
                                Video video = new Video(id, title, duration, path, dateModified, album, artist, videoSize, System.currentTimeMillis(), false);
                                try {
                                    File videoFile = new File(path);
                                    File parent = videoFile.getParentFile();
                                    String folderPath = parent.getPath();
                                    foundFile = false;
                                    for (String aHiddenFolderLst : hiddenFolderLst) {
                                        if (aHiddenFolderLst.equals(folderPath)) {
                                            foundFile = true;
                                            break;
                                        }
                                    }
                                    boolean hideFile = false;
                                    if (hasHideList && Arrays.asList(hideList.split(";")).contains(path)) {
                                        hideFile = true;
                                    }
                                    // Same folder grouping as scanVideos: match an existing folder
                                    // by exact path or create, save and count a new one.
                                    if (parent.exists() && !matchVideoFolder(folderPath, folders, video, hideFile)) {
                                        String folderName = parent.getName();
                                        long folderDate = parent.lastModified();
                                        Folder folder = new Folder(folderName, folderPath, folderDate);
                                        store.saveFolder(folder);
                                        video.setFolderId(folder.getId());
                                        if (!hideFile) {
                                            folder.size++;
                                        }
                                        if (foundFile) {
                                            folder.isHide = true;
                                            mHideListFolder.add(folder);
                                        }
                                        folders.add(folder);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The video is kept even when the folder step throws, in which
                                // case it has no folder id set here.
                                videos.add(video);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                // The cursor is closed only after a full walk; each row's exceptions are caught
                // inside the loop so the walk goes on.
                cursor.close();
            }

            try {
                // Saves all kept videos, then filters the folder list the same way as scanVideos
                // before sorting it.
                this.store.saveVideos(videos);
                this.videos = videos;
                folders.removeAll(mHideListFolder);
                Iterator<Folder> it = folders.iterator();
                while (it.hasNext()) {
                    if (it.next().size == 0) {
                        it.remove();
                    }
                }
                this.videoFolders = folders;
                // Two stored settings drive the sort: one chooses item count against name, the
                // other the direction.
                SortType numSortType = this.store.getFolderSortBy();
                SortType sortType = this.store.getFolderOrderBy();
                // With ASCENDING and NUM_OBJECT, sizes 5, 2, 9 sort as 2, 5, 9; any other
                // direction reverses the operands, giving 9, 5, 2. Names compare without case in
                // both directions.
                Collections.sort(videoFolders, new Comparator() {

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Folder folder1 = (Folder) lhs;
                        Folder folder2 = (Folder) rhs;
                        if (sortType == SortType.ASCENDING) {
                            if (numSortType == SortType.NUM_OBJECT) {
                                return Integer.compare(folder1.size, folder2.size);
                            }
                            return folder1.getName().compareToIgnoreCase(folder2.getName());
                        }
                        if (numSortType == SortType.NUM_OBJECT) {
                            return Integer.compare(folder2.size, folder1.size);
                        }
                        return folder2.getName().compareToIgnoreCase(folder1.getName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }


    /**
     * Reads songs from the media store, sorted by the stored audio sort settings, drops rows whose
     * file is gone, groups songs into audio folders and saves them. Returns null only when there
     * is no context; otherwise the list left in this.songs after hidden-folder songs are removed.
     */
    private List<Song> querySongs() {
        List<Song> songs = null;
        if (context == null) return songs;

        ContentResolver resolver = context.getContentResolver();
        songs = new ArrayList<>();
        // Songs whose parent folder is on the hidden list are collected here and removed from the
        // result in the finally block.
        List<Song> mHideListFile = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        List<Folder> mHideListFolder = new ArrayList<>();
        boolean foundFile;

        int id, track, year, artistId, albumId;
        String title, album, artist, path;
        long size, duration, dateAdded, dateModified;
        // Audio folders are cleared before rebuilding, independent of the video folder clear.
        store.clearAudioFolders();
        try {
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Audio uses its own hidden-folder setting, split on ";" and compared to each song's
            // exact parent path.
            String[] hiddenFolderLst = this.store.getHiddenFolderSongs().split(";");
            SortType sortType = store.getAudioSortBy();
            SortType sortOrder = store.getAudioOrderBy();
            // DATE, SIZE, LENGTH and NAME map to media store columns; the column then gets " ASC"
            // when the order is ASCENDING and " DESC" otherwise.
            String sortColumn = "";
            if (sortType == SortType.DATE) {
                sortColumn = MediaStore.Audio.Media.DATE_ADDED;
            } else if (sortType == SortType.SIZE) {
                sortColumn = MediaStore.Audio.Media.SIZE;
            } else if (sortType == SortType.LENGTH) {
                sortColumn = MediaStore.Audio.Media.DURATION;
            } else if (sortType == SortType.NAME) {
                sortColumn = MediaStore.Audio.Media.TITLE;
            }
            // The selection leaves out rows with zero or negative duration and rows whose path
            // ends in .jpg or .png.
            Cursor cursor = resolver.query(
                    musicUri, new String[]{MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.SIZE},
                    MediaStore.Audio.Media.DURATION + " > 0 AND " + MediaStore.Audio.Media.DATA + " NOT LIKE " + "'%.jpg' AND " + MediaStore.Audio.Media.DATA + " NOT LIKE '%.png'", null,
                    !sortColumn.isEmpty() ? (sortOrder == SortType.ASCENDING ? sortColumn + " ASC" : sortColumn + " DESC") : sortColumn);

            // walk through every song known to the media store
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    try {
                        // Indices follow the projection order: id, title, track, year, duration,
                        // data path, date modified, album id, album, artist id, artist, date
                        // added, size.
                        id = cursor.getInt(0);
                        title = cursor.getString(1);
                        track = cursor.getInt(2);
                        year = cursor.getInt(3);
                        duration = cursor.getLong(4);
                        path = cursor.getString(5);
                        dateModified = cursor.getLong(6);
                        albumId = cursor.getInt(7);
                        album = cursor.getString(8);
                        artistId = cursor.getInt(9);
                        artist = cursor.getString(10);
                        dateAdded = cursor.getLong(11);
                        size = cursor.getLong(12);
                        // skip entries whose file is missing on disk
                        File file = new File(path);
                        Log.i("PATH", file.getAbsolutePath());
                        if (!file.exists()) {
                            // Advanced here because continue skips the moveToNext at the end of
                            // the loop.
                            cursor.moveToNext();
                            continue;
                        }
                        // If the constructor throws, the catch below is reached before songs.add,
                        // so this placeholder is never added.
                        Song song = Song.EMPTY_SONG;
                        try {
                            song = new Song(id, title, track, year, duration, path, dateModified,
                                    dateAdded, System.currentTimeMillis(), size, albumId, album == null ? "<unknown>" : album, artistId, artist == null ? "<unknown>" : artist);

                                try {
                                    File file1 = new File(path);
                                    File parent = file1.getParentFile();
                                    String folderPath = parent.getPath();
                                    foundFile = false;
                                    for (String aHiddenFolderLst : hiddenFolderLst) {
                                        if (aHiddenFolderLst.equals(folderPath)) {
                                            foundFile = true;
                                            break;
                                        }
                                    }
                                    if (foundFile) {
                                        mHideListFile.add(song);
                                    }
                                    // Audio folders always pass false, so every later song in a
                                    // folder adds to its size. The folder created for the first
                                    // song counts that song as well. Audio folders
                                    // are never filtered by size.
                                    if (parent.exists() && !matchAudioFolder(folderPath, folders, song, false)) {
                                        String folderName = parent.getName();
                                        long folderDate = parent.lastModified();
                                        Folder folder = new Folder(folderName, folderPath, folderDate);
                                        folder.setIsAudio(true);
                                        // Unlike the video path, the hidden flag is set before
                                        // saveFolder.
                                        if (foundFile) {
                                            folder.isHide = true;
                                            mHideListFolder.add(folder);
                                        }
                                        store.saveFolder(folder);
                                        song.setFolderId(folder.getId());
                                        folder.size++;
                                        folders.add(folder);
                                    }
                                } catch (Exception ignored) {
                                }
                                songs.add(song);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

            // Saved before the finally block runs, so the store receives songs from hidden folders
            // too.
            store.saveSongs(songs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when the query throws, so the fields still get the songs and folders
            // gathered up to that point, minus hidden ones.
            songs.removeAll(mHideListFile);
            folders.removeAll(mHideListFolder);
            this.songs = songs;
            this.audioFolders = folders;
        }

        return songs;

    }

    /**
     * Attaches the video to the first folder in the list whose path equals absolutePath and adds
     * one to that folder's count unless hideFile is set. Returns false, with no change made, for a
     * null or empty path or an empty list, and the caller then creates the folder.
     */
    private static boolean matchVideoFolder(String absolutePath, List<Folder> folderList, Video video, boolean hideFile) {
        if (absolutePath == null || absolutePath.isEmpty() || folderList.isEmpty()) {
            return false;
        }
        for (Folder folder : folderList) {
            if (folder.getPath().equals(absolutePath)) {
                video.setFolderId(folder.getId());
                if (!hideFile) {
                    folder.size++;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as matchVideoFolder for songs: set the folder id on the first exact path match
     * and count it unless hideFile, or return false so the caller creates the folder.
     */
    private static boolean matchAudioFolder(String absolutePath, List<Folder> folderList, Song song, boolean hideFile) {
        if (absolutePath == null || absolutePath.isEmpty() || folderList.isEmpty()) {
            return false;
        }
        for (Folder folder : folderList) {
            if (folder.getPath().equals(absolutePath)) {
                song.setFolderId(folder.getId());
                if (!hideFile) {
                    folder.size++;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without the needed permissions, and then the audio listener gets neither the
     * start nor the scanned callback.
     */
    public void startAudioScan() {
        if (!MainPresenter.hasRequiredPermissions(context)) {
            return;
        }
        audioLoading = true;

        if (audioListener != null) {
            audioListener.onAudioScanStart();
        }

        // Both sources are synchronous, so under one subscribeOn they run one after the other on
        // the same io thread: the media store query first, then the store's prune of invalid songs. zip
        // emits only after both have produced a value, and the Boolean is discarded.
        Observable.zip(
                songsObservable(),
                audioStateObservable(),
                (songs, state) -> songs
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSongsLoaded,
                        MediaLoader::onAudioError
                );
    }

    /**
     * The emitted list is not used; onAudioLoaded reads the songs and audioFolders fields set by
     * querySongs.
     */
    private void onSongsLoaded(List songs) {
        onAudioLoaded();
    }

    /**
     * Errors are dropped here, so in that case onAudioLoaded is not called and audioLoading stays
     * true.
     */
    private static void onAudioError(Throwable throwable) {
    }

    /**
     * Loads videos from the media store through queryVideos, with the same zip and thread layout
     * as startAudioScan.
     */
    public void startVideoScan() {
        videoLoading = true;

        if (scanListener != null) {
            scanListener.onScanStart();
        }

        Observable.zip(
                videosObservable(),
                videoStateObservable(),
                (videos, state) -> videos
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onVideosLoaded,
                        MediaLoader::onVideoError
                );
    }

    private void onVideosLoaded(List videos) {
        onVideoLoaded();
    }

    private static void onVideoError(Throwable throwable) {
    }

    /**
     * Runs on the main thread once the zip emits, and clears the flag before calling the listener.
     */
    protected void onAudioLoaded() {
        audioLoading = false;
        try {
            if (audioListener != null) {
                audioListener.onAudioScanned(songs, audioFolders);
            }
        } catch (Exception ex) {
            // If the listener throws, it is called a second time with empty lists.
            if (audioListener != null) {
                audioListener.onAudioScanned(new ArrayList<Song>(), new ArrayList<Folder>());
            }
        }
    }

    /**
     * Shared by the media store load and the storage rescan, since both leave their results in
     * videos and videoFolders.
     */
    public void onVideoLoaded() {
        videoLoading = false;
        try {
            if (scanListener != null) {
                scanListener.onVideosScanned(videos, videoFolders);
            }
        } catch (Exception ex) {
            if (scanListener != null) {
                scanListener.onVideosScanned(new ArrayList<Video>(), new ArrayList<Folder>());
            }
        }

    }

    /**
     * Same zip and threading as startVideoScan, but the first source is scanVideos, so progress
     * callbacks reach the scan listener while directories are walked.
     */
    public void rescanVideos() {
        videoLoading = true;

        if (scanListener != null) {
            scanListener.onScanStart();
        }

        // walks the storage directly instead of asking the media store
        Observable.zip(
                scanObservable(),
                videoStateObservable(),
                (videos, state) -> videos
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onRescanned,
                        MediaLoader::onRescanError
                );
    }

    private void onRescanned(List videos) {
        onVideoLoaded();
    }

    private static void onRescanError(Throwable throwable) {
    }

    private Observable<List<Song>> songsObservable() {
        return Observable.create(this::publishSongs);
    }

    /**
     * Checking isDisposed first means a subscriber that has already disposed gets no value, though
     * the query still ran.
     */
    private void publishSongs(ObservableEmitter<List<Song>> subscriber) {
        List<Song> songs = querySongs();
        if (!subscriber.isDisposed()) {
            subscriber.onNext(songs);
            subscriber.onComplete();
        }
    }

    private Observable<Boolean> audioStateObservable() {
        return Observable.create(this::publishAudioReady);
    }

    /**
     * blockingAwait holds the io thread until the store's prune finishes, so zip cannot emit
     * before then.
     */
    private void publishAudioReady(ObservableEmitter<Boolean> subscriber) {
        store.removeInvalidSongs().blockingAwait();
        if (!subscriber.isDisposed()) {
            subscriber.onNext(true);
            subscriber.onComplete();
        }
    }

    /**
     * Walks a directory tree depth first and appends a Video for each video file found. The
     * FilenameFilter does the work: accept recurses into subdirectories and builds videos as a
     * side effect, and the array listFiles returns is not used.
     */
    public void scanDirectory(final File directory, final List<Video> list) {
        // Progress is posted to the UI thread only when the context is an Activity; with any other
        // context no directory progress is reported.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> notifyProgress(directory));
        }
        FilenameFilter filter = new FilenameFilter() {
            private void reportProgress(File file) {
                if (scanListener != null) {
                    scanListener.onScanProgress(file.getPath());
                }
            }

            @Override
            public boolean accept(File dir, String name) {
                // Built with "/" so the path checks below can look for separator-bounded pieces.
                String fullPath = dir.getAbsolutePath() + "/" + name;
                boolean isCanRead = dir.canRead() && !dir.isHidden();
                // For example /storage/emulated/0/.thumbnails/a.mp4 contains "/." and is rejected,
                // as is anything under a folder named Android or inside a directory whose name
                // starts with a dot.
                boolean isExcluded = fullPath.contains("/.") || fullPath.contains("/Android/") || fullPath.endsWith("/Android") || isHiddenFile(dir);
                if (!isCanRead || isExcluded) {
                    return false;
                }

                File file = new File(dir, name);
                if (file.isDirectory()) {
                    // Recursion happens inside accept, so a whole subtree is scanned before
                    // listFiles moves on to the next sibling.
                    scanDirectory(file, list);
                } else {
                    // The name must pass the video check both lowercased and as written.
                    if (MediaFileUtils.isVideoFile(name.toLowerCase()) && MediaFileUtils.isVideoFile(file.getName())) {
                        // Stays -1 when the file has no readable duration; unlike queryVideos,
                        // such videos are still added.
                        long duration = -1;
                        String title = MediaFileUtils.stripExtension(file.getName());
                        String filePath = file.getAbsolutePath();
                        long dateModified = file.lastModified();
                        long videoSize = file.length();
                        String album = null;
                        String artist = null;
                        try {
                            FFmpegMediaMetadataRetriever m = new FFmpegMediaMetadataRetriever();
                            try {
                                m.setDataSource(context, Uri.fromFile(file));
                                try {
                                    String durationStr = m.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                                    long d = Long.parseLong(durationStr);
                                    // whole seconds, rounded up when more than 200 ms remain
                                    duration = d / 1000;
                                    if (d % 1000 > 200) {
                                        duration++;
                                    }
                                    duration = duration * 1000;
                                } catch (Exception ignored) {
                                }

                                // Album and artist are read even if the duration step failed,
                                // since that failure is caught on its own.
                                album = m.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
                                artist = m.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
                            } finally {
                                m.release();
                            }
                        } catch (Exception ex) {
                        }

                        // Id 0 marks a video that did not come from the media store; null album or
                        // artist becomes "<unknown>".
                        Video video = new Video(0, title, duration, filePath, dateModified, album == null ? "<unknown>" : album, artist == null ? "<unknown>" : artist, videoSize, System.currentTimeMillis(), false);
                        list.add(video);

                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(() -> reportProgress(file));
                        }

                    }
                }
                return true;
            }
        };
        try {
            // Called only to drive the filter; an exception from the walk is swallowed and the
            // videos added so far stay in the list.
            directory.listFiles(filter);
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the title with the file name minus its extension when the path is on an SD card or
     * the title differs from the file name ignoring case. For example title "clip" and file
     * "Clip.mp4" gives "Clip", while title "Clip.mp4" on internal storage is kept as is.
     */
    public String videoTitle(String title, String fileName, String path) {
        boolean isSdCard = false;
        try {
            // An OutOfMemoryError here leaves isSdCard false, so only the title comparison
            // decides.
            isSdCard = FileUtils.isSDCardPath(context, path);
        } catch (OutOfMemoryError ignored) {

        }
        if (isSdCard || !title.equalsIgnoreCase(fileName)) {
            title = fileName.substring(0, fileName.lastIndexOf("."));
        }
        return title;
    }

    private void notifyProgress(File file) {
        if (scanListener != null) {
            scanListener.onScanProgress(file.getAbsolutePath());
        }
    }

    /**
     * True for a name starting with a dot; any exception yields false.
     */
    public boolean isHiddenFile(File file) {
        try {
            return file.getName().startsWith(".");
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Reflects whether a video load or rescan has started and its loaded callback has not yet run.
     */
    public boolean isVideoLoading() {
        return videoLoading;
    }

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * Deferred: scanVideos runs only when the zip in rescanVideos subscribes, on the io thread.
     */
    private Observable<List<Video>> scanObservable() {
        return Observable.create(this::scanVideos);
    }

    /**
     * Deferred like scanObservable; each subscription runs a fresh media store query.
     */
    public Observable<List<Video>> videosObservable() {
        return Observable.create(this::publishVideos);
    }

    /**
     * Emits the queried list, then completes, unless the subscriber has already disposed.
     */
    private void publishVideos(ObservableEmitter<List<Video>> subscriber) {
        List<Video> videos = queryVideos();
        if (!subscriber.isDisposed()) {
            subscriber.onNext(videos);
            subscriber.onComplete();
        }
    }

    /**
     * Each subscription triggers a new prune of invalid videos through publishVideoReady.
     */
    public Observable<Boolean> videoStateObservable() {
        return Observable.create(this::publishVideoReady);
    }

    /**
     * The store's prune of invalid videos runs as the second zip source. Its value is ignored; it only marks that
     * loading has finished.
     */
    private void publishVideoReady(ObservableEmitter<Boolean> subscriber) {
        store.removeInvalidVideos().blockingAwait();
        if (!subscriber.isDisposed()) {
            subscriber.onNext(true);
            subscriber.onComplete();
        }
    }

    /**
     * Receives audio scan events on the main thread; onAudioScanStart comes from startAudioScan
     * and onAudioScanned from onAudioLoaded.
     */
    public interface AudioListener {
        void onAudioScanStart();
        void onAudioScanned(List<Song> songs, List<Folder> audioFolders);
    }

    /**
     * Receives video scan events: start from startVideoScan or rescanVideos, progress paths from
     * the storage walk, and results from onVideoLoaded.
     */
    public interface ScanListener {
        void onScanStart();
        void onScanProgress(String path);
        void onVideosScanned(List<Video> videos, List<Folder> folders);
    }
}

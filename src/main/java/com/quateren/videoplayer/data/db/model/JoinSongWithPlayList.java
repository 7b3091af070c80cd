/*
 * Holds one row of the song-to-playlist join table as three nullable Long fields. The two-argument
 * constructor leaves id null, so inserting the object through JoinSongWithPlayListDao lets the
 * database assign the key, which is then written back through setId.
 */
package com.quateren.videoplayer.data.db.model;

/**
 * Join row managed by {@link JoinSongWithPlayListDao}: links a song, by its MediaStore cursor id, to a playlist.
 */
public class JoinSongWithPlayList {
    private Long id;
    /**
     * Both link fields are objects, and the table puts no NOT NULL on them, so a link can be saved
     * with either side missing.
     */
    private Long cursorId;
    private Long playlistId;

    public JoinSongWithPlayList() {
    }

    public JoinSongWithPlayList(Long cursorId, Long playlistId) {
        this.cursorId = cursorId;
        this.playlistId = playlistId;
    }

    public JoinSongWithPlayList(Long id, Long cursorId, Long playlistId) {
        this.id = id;
        this.cursorId = cursorId;
        this.playlistId = playlistId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCursorId() {
        return cursorId;
    }

    public void setCursorId(Long cursorId) {
        this.cursorId = cursorId;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}

/*
 * Holds one row of the video-to-playlist join table as three nullable Long fields. The
 * two-argument constructor leaves id null, so inserting the object through
 * JoinVideoWithPlayListDao lets the database assign the key, which is then stored back through
 * setId.
 */
package com.quateren.videoplayer.data.db.model;

/**
 * Join row managed by {@link JoinVideoWithPlayListDao}: links a video, by its MediaStore cursor id, to a playlist.
 */
public class JoinVideoWithPlayList {
    private Long id;
    /**
     * Both link ids are boxed, and their columns allow NULL, so either can be absent when the row
     * is saved.
     */
    private Long cursorId;
    private Long playlistId;

    public JoinVideoWithPlayList() {
    }

    public JoinVideoWithPlayList(Long cursorId, Long playlistId) {
        this.cursorId = cursorId;
        this.playlistId = playlistId;
    }

    public JoinVideoWithPlayList(Long id, Long cursorId, Long playlistId) {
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

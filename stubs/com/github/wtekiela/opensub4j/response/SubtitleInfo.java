// Stand-in for opensub4j's search result record (the library is not served).
package com.github.wtekiela.opensub4j.response;

public class SubtitleInfo {
    private final int subtitleFileId;
    private final String fileName;
    private final String language;
    private final long subSize;
    private final String format;

    public SubtitleInfo(int subtitleFileId, String fileName, String language, long subSize, String format) {
        this.subtitleFileId = subtitleFileId;
        this.fileName = fileName;
        this.language = language;
        this.subSize = subSize;
        this.format = format;
    }

    public int getSubtitleFileId() {
        return subtitleFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLanguage() {
        return language;
    }

    /** Size in bytes. */
    public long getSubSize() {
        return subSize;
    }

    /** File format, e.g. "srt". */
    public String getFormat() {
        return format;
    }
}

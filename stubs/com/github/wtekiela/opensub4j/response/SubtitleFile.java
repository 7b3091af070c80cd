// Stand-in for opensub4j's downloaded subtitle file (the library is not served).
package com.github.wtekiela.opensub4j.response;

public class SubtitleFile {
    private final int id;
    private final Content content;

    public SubtitleFile(int id, String text) {
        this.id = id;
        this.content = new Content(text);
    }

    public int getId() {
        return id;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private final String content;

        public Content(String content) {
            this.content = content;
        }

        /** The subtitle text. */
        public String getContent() {
            return content;
        }
    }
}

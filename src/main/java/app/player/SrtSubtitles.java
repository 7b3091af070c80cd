package app.player;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cues of a SubRip (.srt) file: each block is an optional number, a line
 * "00:01:02,500 --> 00:01:05,000" and one or more text lines. Cues are kept in file order;
 * textAt returns the text of the cue showing at a position, joined by newlines.
 */
public final class SrtSubtitles {
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    private final long[] starts;
    private final long[] ends;
    private final String[] texts;

    private SrtSubtitles(List<long[]> times, List<String> texts) {
        int n = texts.size();
        this.starts = new long[n];
        this.ends = new long[n];
        this.texts = texts.toArray(new String[0]);
        for (int i = 0; i < n; i++) {
            starts[i] = times.get(i)[0];
            ends[i] = times.get(i)[1];
        }
    }

    /** Reads and parses the file; null when it cannot be read or holds no cue. */
    public static SrtSubtitles load(File file) {
        try {
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static SrtSubtitles parse(String content) {
        if (content.startsWith("\uFEFF")) {
            content = content.substring(1);
        }
        String[] lines = content.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        List<long[]> times = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        int i = 0;
        while (i < lines.length) {
            Matcher m = TIME_LINE.matcher(lines[i].trim());
            if (!m.find()) {
                i++;
                continue;
            }
            long start = toMs(m.group(1), m.group(2), m.group(3), m.group(4));
            long end = toMs(m.group(5), m.group(6), m.group(7), m.group(8));
            StringBuilder text = new StringBuilder();
            i++;
            while (i < lines.length && !lines[i].trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines[i].trim());
                i++;
            }
            times.add(new long[]{start, end});
            texts.add(text.toString());
        }
        return texts.isEmpty() ? null : new SrtSubtitles(times, texts);
    }

    private static long toMs(String h, String m, String s, String ms) {
        // "5" after the comma means 500 ms, as SRT writes milliseconds with up to three digits.
        String millis = (ms + "00").substring(0, 3);
        return ((Long.parseLong(h) * 60L + Long.parseLong(m)) * 60L + Long.parseLong(s)) * 1000L + Long.parseLong(millis);
    }

    /** Text of the cue(s) showing at positionMs, or null between cues. */
    public String textAt(long positionMs) {
        StringBuilder out = null;
        for (int i = 0; i < texts.length; i++) {
            if (starts[i] > positionMs) {
                continue;
            }
            if (positionMs < ends[i]) {
                if (out == null) {
                    out = new StringBuilder(texts[i]);
                } else {
                    out.append('\n').append(texts[i]);
                }
            }
        }
        return out == null ? null : out.toString();
    }

    public int size() {
        return texts.length;
    }
}

/*
 * Builds tiny but well-formed media files on disk so that duration probing in the tests reads a
 * real length. Each writer first assembles the whole header in memory with DataOutputStream and
 * then writes it to a file in one step. The MP4 writer nests length-prefixed boxes built by box,
 * and the WAV writer lays out a little-endian RIFF header followed by silent samples. Both create
 * the target directory first and return the written file.
 */
package com.quateren.videoplayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes small media files whose headers carry a real duration, for the tests' storage. */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * Frames a box as a 4-byte big-endian size that counts the 8 header bytes, then the
     * 4-character type, then the body; a 12-byte ftyp body gives size 20.
     */
    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.length);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    /** An MP4 with ftyp and a moov/mvhd box stating the duration (timescale 1000). */
    public static File mp4(File dir, String name, long durationMs) throws IOException {
        dir.mkdirs();
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0);            // version 0, flags
        m.writeInt(0);            // creation time
        m.writeInt(0);            // modification time
        m.writeInt(1000);         // timescale
        // The duration is cast to int because version 0 stores 32-bit fields; with timescale 1000,
        // 3000 ms reads as 3 seconds.
        m.writeInt((int) durationMs);
        // Zero-fills the remaining 80 bytes of a version 0 mvhd body (rate, volume, matrix and the
        // rest), so the box reaches its full 100-byte length.
        m.write(new byte[80]);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom\0\0\0\0isom".getBytes("ISO-8859-1")));
            out.write(box("moov", box("mvhd", mvhd.toByteArray())));
        }
        return file;
    }

    /** A mono 8 kHz 8-bit WAV file of the given length. */
    public static File wav(File dir, String name, long durationMs) throws IOException {
        dir.mkdirs();
        int rate = 8000;
        // One byte per sample at 8-bit mono, so 3000 ms gives 8000 * 3000 / 1000 = 24000 data
        // bytes; the product is computed in long before the cast.
        int data = (int) (rate * durationMs / 1000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        // RIFF fields are little-endian while DataOutputStream writes big-endian, hence every
        // reverseBytes; 36 + data is the size of everything after this field.
        out.writeInt(Integer.reverseBytes(36 + data));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // The next six fields are PCM format 1, one channel, the sample rate, a byte rate equal to
        // the rate, block align 1 and 8 bits per sample.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(data));
        out.write(new byte[data]);
        File file = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(file)) {
            o.write(bytes.toByteArray());
        }
        return file;
    }
}

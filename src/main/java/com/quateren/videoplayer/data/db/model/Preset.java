/*
 * A mutable record of one audio-effect setup: a nullable key, a name, five equalizer band levels,
 * levels for bass boost, virtualizer and loudness enhancer with an on/off flag for each, and an
 * int position. It can travel between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. PresetDao in this package builds instances through the full constructor or the
 * setters when reading rows, and reads them through the getters when binding statements.
 */
package com.quateren.videoplayer.data.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Preset implements Parcelable {
    /** Internal ID */
    private Long id;

    /** Name of the preset */
    private String presetName = null;

    /** Individual equalizer band level for each band */
    private int bandLevel0 = 0;
    private int bandLevel1 = 0;
    private int bandLevel2 = 0;
    private int bandLevel3 = 0;
    private int bandLevel4 = 0;

    /** Bass boot level */
    private int bassBootLevel = 0;

    /** Virtualizer settings */
    private int virtualizerLevel = 0;

    /** LoudnessEnhancer settings */
    private int loudnessEnhancerLevel = 0;

    /** Enable flags of the effects */
    private boolean bassBoostEnabled = false;
    private boolean virtualizerEnabled = false;
    private boolean loudnessEnhancerEnabled = false;

    /**
     * Stored as-is in the POSITION column and carried in the parcel; nothing in this class gives
     * it a meaning or range.
     */
    private int position = 0;

    /**
     * Must read exactly the sequence writeToParcel writes. A field added to one side but not the
     * other, or in another spot, makes every later read take bytes meant for a different field.
     */
    protected Preset(Parcel in) {
        // A presence byte comes before the id. For id null only byte 0 is present; for id 42 it is
        // byte 1 followed by the long 42.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // readString can return null, so a null name survives the round trip without its own
        // marker byte.
        presetName = in.readString();
        bandLevel0 = in.readInt();
        bandLevel1 = in.readInt();
        bandLevel2 = in.readInt();
        bandLevel3 = in.readInt();
        bandLevel4 = in.readInt();
        bassBootLevel = in.readInt();
        virtualizerLevel = in.readInt();
        loudnessEnhancerLevel = in.readInt();
        // Flags travel as single bytes; any nonzero byte reads back as true.
        bassBoostEnabled = in.readByte() != 0;
        virtualizerEnabled = in.readByte() != 0;
        loudnessEnhancerEnabled = in.readByte() != 0;
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the constructor's first read: the marker lets a null key be restored as null
        // instead of 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(presetName);
        dest.writeInt(bandLevel0);
        dest.writeInt(bandLevel1);
        dest.writeInt(bandLevel2);
        dest.writeInt(bandLevel3);
        dest.writeInt(bandLevel4);
        dest.writeInt(bassBootLevel);
        dest.writeInt(virtualizerLevel);
        dest.writeInt(loudnessEnhancerLevel);
        dest.writeByte((byte) (bassBoostEnabled ? 1 : 0));
        dest.writeByte((byte) (virtualizerEnabled ? 1 : 0));
        dest.writeByte((byte) (loudnessEnhancerEnabled ? 1 : 0));
        // Position is written last, so the constructor must also read it last.
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild Preset objects from a Parcel; newArray
     * supplies typed arrays for parcelled lists.
     */
    public static final Creator<Preset> CREATOR = new Creator<Preset>() {
        @Override
        public Preset createFromParcel(Parcel in) {
            return new Preset(in);
        }

        @Override
        public Preset[] newArray(int size) {
            return new Preset[size];
        }
    };

    public int getBandLevel0() {
        return this.bandLevel0;
    }

    public int getBandLevel1() {
        return this.bandLevel1;
    }

    public int getBandLevel2() {
        return this.bandLevel2;
    }

    public int getBandLevel3() {
        return this.bandLevel3;
    }

    public int getBandLevel4() {
        return this.bandLevel4;
    }

    public boolean getBassBoostEnabled() {
        return this.bassBoostEnabled;
    }

    public int getBassBootLevel() {
        return this.bassBootLevel;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getLoudnessEnhancerEnabled() {
        return this.loudnessEnhancerEnabled;
    }

    public int getLoudnessEnhancerLevel() {
        return this.loudnessEnhancerLevel;
    }

    public int getPosition() {
        return position;
    }

    public String getPresetName() {
        return this.presetName;
    }

    public boolean getVirtualizerEnabled() {
        return this.virtualizerEnabled;
    }

    public int getVirtualizerLevel() {
        return this.virtualizerLevel;
    }

    /**
     * Returns the same field as getBassBoostEnabled; the is and get forms of each flag always
     * agree.
     */
    public boolean isBassBoostEnabled() {
        return this.bassBoostEnabled;
    }

    public boolean isLoudnessEnhancerEnabled() {
        return this.loudnessEnhancerEnabled;
    }

    public boolean isVirtualizerEnabled() {
        return this.virtualizerEnabled;
    }

    public void setBandLevel0(int bandLevel0) {
        this.bandLevel0 = bandLevel0;
    }

    public void setBandLevel1(int bandLevel1) {
        this.bandLevel1 = bandLevel1;
    }

    public void setBandLevel2(int bandLevel2) {
        this.bandLevel2 = bandLevel2;
    }

    public void setBandLevel3(int bandLevel3) {
        this.bandLevel3 = bandLevel3;
    }

    public void setBandLevel4(int bandLevel4) {
        this.bandLevel4 = bandLevel4;
    }

    public void setBassBoostEnabled(boolean bassBoostEnabled) {
        this.bassBoostEnabled = bassBoostEnabled;
    }

    public void setBassBootLevel(int bassBootLevel) {
        this.bassBootLevel = bassBootLevel;
    }

    /**
     * PresetDao calls this with the new row id after an insert, and with the stored key when
     * refilling an entity from a row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLoudnessEnhancerEnabled(boolean loudnessEnhancerEnabled) {
        this.loudnessEnhancerEnabled = loudnessEnhancerEnabled;
    }

    public void setLoudnessEnhancerLevel(int loudnessEnhancerLevel) {
        this.loudnessEnhancerLevel = loudnessEnhancerLevel;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setVirtualizerEnabled(boolean virtualizerEnabled) {
        this.virtualizerEnabled = virtualizerEnabled;
    }

    public void setVirtualizerLevel(int virtualizerLevel) {
        this.virtualizerLevel = virtualizerLevel;
    }

    /**
     * The argument order matches the column order PresetDao.readEntity reads, so both change
     * together.
     */
    public Preset(Long id, String presetName, int bandLevel0, int bandLevel1, int bandLevel2,
            int bandLevel3, int bandLevel4, int bassBootLevel, int virtualizerLevel,
            int loudnessEnhancerLevel, boolean bassBoostEnabled, boolean virtualizerEnabled,
            boolean loudnessEnhancerEnabled, int position) {
        this.id = id;
        this.presetName = presetName;
        this.bandLevel0 = bandLevel0;
        this.bandLevel1 = bandLevel1;
        this.bandLevel2 = bandLevel2;
        this.bandLevel3 = bandLevel3;
        this.bandLevel4 = bandLevel4;
        this.bassBootLevel = bassBootLevel;
        this.virtualizerLevel = virtualizerLevel;
        this.loudnessEnhancerLevel = loudnessEnhancerLevel;
        this.bassBoostEnabled = bassBoostEnabled;
        this.virtualizerEnabled = virtualizerEnabled;
        this.loudnessEnhancerEnabled = loudnessEnhancerEnabled;
        this.position = position;
    }

    /**
     * Leaves the defaults: null id and name, zero levels and position, all flags false. Callers
     * then fill it through setters.
     */
    public Preset() {
    }
}

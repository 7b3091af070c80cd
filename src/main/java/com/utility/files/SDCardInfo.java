package com.utility.files;

/**
 * A removable storage volume: its mount path and whether it can be written.
 */
public class SDCardInfo {

    public String path;
    public boolean isWriteable;

    public SDCardInfo(String path, boolean isWriteable) {
        this.path = path;
        this.isWriteable = isWriteable;
    }
}

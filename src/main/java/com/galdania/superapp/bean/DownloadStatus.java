/*
 * Pairs a file name with an arrival flag. setStatus updates the flag when the file comes in, and
 * filename is also open to direct writes.
 */
package com.galdania.superapp.bean;

/**
 * One file of a download batch and whether it has arrived.
 */
public class DownloadStatus {

    public String filename;
    private boolean status;

    public DownloadStatus(String filename, boolean status) {
        this.filename = filename;
        this.status = status;
    }

    public String getFilename() {
        return filename;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

/*
 * Holds five time counters as primitive longs that start at 0, so an unset counter reads as zero
 * rather than null. This differs from the string-valued time fields in DeviceStatu.
 */
package com.galdania.superapp.bean;

public class DeviceTime {
    /**
     * No setter checks sign or ordering. Each value is stored exactly as given, and nothing here
     * sums or derives one counter from another.
     */
    private long currenttime = 0;
    private long recenttimeonline = 0;
    private long recnettimeoffline = 0;
    private long totaltimeonline = 0;
    private long totaltimeoffline = 0;

    public long getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(long currenttime) {
        this.currenttime = currenttime;
    }

    public long getRecenttimeonline() {
        return recenttimeonline;
    }

    public void setRecenttimeonline(long recenttimeonline) {
        this.recenttimeonline = recenttimeonline;
    }

    public long getRecnettimeoffline() {
        return recnettimeoffline;
    }

    public void setRecnettimeoffline(long recnettimeoffline) {
        this.recnettimeoffline = recnettimeoffline;
    }

    public long getTotaltimeonline() {
        return totaltimeonline;
    }

    public void setTotaltimeonline(long totaltimeonline) {
        this.totaltimeonline = totaltimeonline;
    }

    public long getTotaltimeoffline() {
        return totaltimeoffline;
    }

    public void setTotaltimeoffline(long totaltimeoffline) {
        this.totaltimeoffline = totaltimeoffline;
    }

}

/*
 * Java front end to the native library "dlp_lc". The static block loads the library when the class
 * is first initialized. Every method except getInstance is native, so its result comes straight
 * from that library.
 */
package com.galdania.superapp.bean;

public class DlpManager {
    public static DlpManager mInstance;

    static {
        // If the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError during
        // class initialization, so no member, getInstance included, becomes usable.
        System.loadLibrary("dlp_lc");
    }

    public static DlpManager getInstance(){

        // Creates the instance lazily on the first call and returns the stored one on later calls.
        if(mInstance == null){
            mInstance = new DlpManager();
        }
        return mInstance;
    }

    public native int setImageSize(int srcImgWidth, int srcImgHeight);

    public native int setImageCrop(short left, short top, short right, short bottom);

    public native int setImageOrientation(byte value);

    public native byte getImageOrientation();

    public native int keystoneCorrection(char direction,float HorAngle,char vertical,float verticalAngle);

    public native int setExtInputImgSize(short width, short height);

    public native float getTemperature();

    public native int setLedCurrent(short red,short green, short blue);

    public native int setPitchAngle(float pitchAngle);

    public native int setUsbMode(int mode);

    public native int setFanLevel(int level);

    public native int getFanLevel();

    public native int getBrightnessBoost(Integer outpattern, Integer fenable, Float outscale);

    public native int setBrightnessBoost(int enable, int mode);

    public native int openDev();

    public native int closeDev();

    public native int getTemp();

}

/*
 * Holds the license ID and license file name that the face SDK is initialized with.
 */
package com.baidu.aip.fl;

public class Config {
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}

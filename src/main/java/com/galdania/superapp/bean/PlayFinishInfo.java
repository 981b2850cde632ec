/*
 * Holds four private play-result strings, each starting as a single space, with no accessors.
 */
package com.galdania.superapp.bean;

public class PlayFinishInfo {
     private String playedcontentid = " ";
     private String playedduration = " ";
     private String playeddurationreal = " ";
     private String playednumbersreal = " ";
}

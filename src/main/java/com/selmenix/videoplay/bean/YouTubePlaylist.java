package com.selmenix.videoplay.bean;

/**
 * A YouTube playlist found by a search. Only used as a list's element type.
 */
public class YouTubePlaylist {
}

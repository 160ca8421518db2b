/*
 * Pairs a local video's path with its duration, both strings set once by the constructor; with no
 * setters, the values never change afterwards.
 */
package com.dorlenia.quelian.entity;

/**
 * A local video offered in the video picker.
 */
public class VideoChooseBean {
    private String videoPath;
    private String duration;

    public VideoChooseBean(String videoPath, String duration) {
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getDuration() {
        return duration;
    }
}

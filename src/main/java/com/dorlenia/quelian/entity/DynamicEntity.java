/*
 * Holds one post as read from a reply, plus a few values the client keeps alongside it. Among the
 * server fields, only likes, comments and isLike have setters, so callers can change those on the
 * same object a list shows. The rest stay read-only. The m-prefixed fields have setters and,
 * except the video size, getters. Their accessor names keep the m prefix, as in getmPosition and
 * ismVoicePlaying.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * A dynamic (post): type 1 images, 2 video, 3 voice; the m* fields are client state.
 */
public class DynamicEntity {
    private String id;
    private String uid;
    private UserEntity userInfo;
    private String title;
    private String datetime;
    private int type;
    private List<String> thumbs;
    private String videoThumb;
    private String href;
    private String voice;
    private int length;
    private int likes;
    /**
     * comments is a String while likes is an int; setComments stores whatever text it is given,
     * with no parsing.
     */
    private String comments;
    /**
     * isLike is an int, not a boolean; setIsLike stores any value it is passed.
     */
    private int isLike;
    private int mPosition;
    private boolean mVoicePlaying;
    private float mVideoWidth;
    private float mVideoHeight;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getType() {
        return type;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getHref() {
        return href;
    }

    public String getVoice() {
        return voice;
    }

    public int getLength() {
        return length;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public boolean ismVoicePlaying() {
        return mVoicePlaying;
    }

    public void setmVoicePlaying(boolean mVoicePlaying) {
        this.mVoicePlaying = mVoicePlaying;
    }

    public void setmVideoWidth(float mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    public void setmVideoHeight(float mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }
}

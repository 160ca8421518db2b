package com.dorlenia.quelian.base.presenter.bean;

/**
 * An image to put into an SVGA animation under its key.
 */
public class SVGAImgBean {
    public String key;
    public String url;
}

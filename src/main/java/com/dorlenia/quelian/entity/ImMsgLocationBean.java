package com.dorlenia.quelian.entity;

/**
 * A location message: address JSON text, coordinates and map zoom.
 */
public class ImMsgLocationBean {
    private String address;
    private double lat;
    private double lng;
    private int zoom;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getZoom() {
        return zoom;
    }
}

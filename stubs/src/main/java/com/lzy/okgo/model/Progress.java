// Stand-in for OkGo (not served by Maven here): how far a download has got.
package com.lzy.okgo.model;

public class Progress {
    /** currentSize / totalSize, 0 while the total is unknown. */
    public float fraction;
    /** Bytes expected, -1 while unknown. */
    public long totalSize;
    public long currentSize;
}

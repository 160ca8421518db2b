// Stand-in for Aliyun face verification (not served by Maven here): a network answer callback,
// named only as a parameter type by the app.
package com.dtf.face.network;

public interface APICallback<T> {
}

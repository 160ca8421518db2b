// Stand-in for Huawei HMS push (not served by Maven here): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}

// Stand-in for OkGo (not served by Maven here): the outcome of a request as handed to a Callback.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final int code;
    private final String message;

    public Response(T body, Throwable exception, int code, String message) {
        this.body = body;
        this.exception = exception;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status code, -1 when no response arrived. */
    public int code() {
        return code;
    }

    /** The HTTP status message, null when no response arrived. */
    public String message() {
        return message;
    }
}

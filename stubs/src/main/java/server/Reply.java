// Part of the stand-in for the app's backend: one endpoint's answer.
package server;

/**
 * An answer: code 0 with data, or an error code with a message. Thrown to end a handler early.
 */
public class Reply extends RuntimeException {
    public final int code;
    public final String msg;
    public final Object data;

    private Reply(int code, String msg, Object data) {
        super(msg, null, false, false);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(0, "操作成功", data);
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(0, msg, data);
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }
}

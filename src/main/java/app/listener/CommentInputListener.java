package app.listener;

/**
 * Input from the emoji keyboard. The keyboard reports onInput/onDelete; they hand on to
 * onCommentInput/onCommentCancel for implementers that spell them so.
 */
public interface CommentInputListener {
    default void onInput(String content, int id) {
        onCommentInput(content, id);
    }

    default void onDelete() {
        onCommentCancel();
    }

    default void onCommentInput(String content, int emoticonCount) {
    }

    default void onCommentCancel() {
    }
}

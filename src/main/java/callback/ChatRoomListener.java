package callback;

import com.dorlenia.quelian.entity.DressingCenterEntity;

/**
 * What the chat room's presenter asks of its screen.
 */
public interface ChatRoomListener {
    /** The gift button was tapped. */
    void onGiftClick();

    /** The room is to be closed. */
    void onCloseClick();

    /** The input area wants this much space below it. */
    void onBottomMarginChanged(int margin);

    /** The video call button was tapped. */
    void onUserCardClick();

    /** The voice call button was tapped. */
    void onUserDetailClick();

    /** Recording needs the microphone permission; the presenter is refreshed once it is settled. */
    void onPermissionRequest();

    /** A gift or ornament animation is to be played. */
    void onGiftSelected(DressingCenterEntity item);

    /** The camera button was tapped. */
    void onVideoRequest();

    /** The intimacy with the other user changed. */
    void onIntimacyChanged(double intimateNumber);

    /** The picture button was tapped. */
    void onPickImage();
}

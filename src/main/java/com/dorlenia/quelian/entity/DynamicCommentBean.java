/*
 * Holds one comment, its author and its loaded replies as a tree, and decides which reply row
 * shows the expand or collapse control. getReplylist links each reply back to this comment.
 * ismParentNode, needShowExpand and needShowCollapsed rely on that link and on comparing the
 * server's reply count with the loaded list. The comment is Parcelable and writes its replies
 * recursively. The parent link is not parcelled, so it comes back null until getReplylist runs
 * again.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A comment on a dynamic, with its loaded replies; the m* fields are client state.
 */
public class DynamicCommentBean implements Parcelable {
    private String id;
    private String uid;
    private UserEntity userinfo;
    private String content;
    private String datetime;
    private String likes;
    private int islike;
    private int length;
    private boolean voice;
    private int replys;
    private List<DynamicCommentBean> replylist;
    /**
     * Not parcelled, and set only inside getReplylist. It is null for top-level comments and for
     * replies whose parent's getReplylist has not been called.
     */
    private DynamicCommentBean mParentNodeBean;
    private int mPosition;
    private boolean mVoicePlaying;

    public DynamicCommentBean() {
    }

    protected DynamicCommentBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        // Uses UserEntity's class loader to find its CREATOR. This read must stay in step with
        // writeParcelable in writeToParcel.
        userinfo = in.readParcelable(UserEntity.class.getClassLoader());
        content = in.readString();
        datetime = in.readString();
        likes = in.readString();
        islike = in.readInt();
        length = in.readInt();
        voice = in.readByte() != 0;
        replys = in.readInt();
        replylist = in.createTypedArrayList(DynamicCommentBean.CREATOR);
        // mPosition and mVoicePlaying are client state but are still parcelled, after replylist.
        mPosition = in.readInt();
        mVoicePlaying = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLength() {
        return length;
    }

    public boolean isVoice() {
        return voice;
    }

    public int getReplys() {
        return replys;
    }

    public DynamicCommentBean getmParentNodeBean() {
        return mParentNodeBean;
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

    /**
     * A reply learns its parent here, so the rows know which comment they hang under.
     */
    public List<DynamicCommentBean> getReplylist() {
        // Relinks on every call, so replies rebuilt from a Parcel get their parent back. A null
        // list is returned unchanged.
        if (replylist != null) {
            for (DynamicCommentBean reply : replylist) {
                reply.mParentNodeBean = this;
            }
        }
        return replylist;
    }

    public boolean ismParentNode() {
        // True whenever no parent is linked. That includes a reply read before its parent's
        // getReplylist has run.
        return mParentNodeBean == null;
    }

    /**
     * The last loaded reply offers "show more" while the parent has more replies than loaded.
     */
    public boolean needShowExpand(DynamicCommentBean parent) {
        // Example: parent.replys is 5 and two replies are loaded. This gives true for the second
        // reply and false for the first. If isLastReply fails, evaluation stops there, so a null
        // parent or null list does not throw.
        return isLastReply(parent) && parent.replys > parent.replylist.size();
    }

    /**
     * The last loaded reply offers "collapse" once all of more than one reply are loaded.
     */
    public boolean needShowCollapsed(DynamicCommentBean parent) {
        // Example: with replys 3 and all 3 loaded, the third reply gives true. With replys 1 and 1
        // loaded it gives false, so a single loaded reply never shows collapse. With replys 5 and
        // 3 loaded it gives false, and needShowExpand gives true instead.
        return isLastReply(parent) && parent.replylist.size() > 1 && parent.replys <= parent.replylist.size();
    }

    private boolean isLastReply(DynamicCommentBean parent) {
        // Compares by reference with ==. An equal but distinct object, such as one rebuilt from a
        // Parcel, does not count as the last reply.
        return parent != null && parent.replylist != null && !parent.replylist.isEmpty()
                && parent.replylist.get(parent.replylist.size() - 1) == this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeParcelable(userinfo, flags);
        dest.writeString(content);
        dest.writeString(datetime);
        dest.writeString(likes);
        dest.writeInt(islike);
        dest.writeInt(length);
        dest.writeByte((byte) (voice ? 1 : 0));
        dest.writeInt(replys);
        // Writes each reply recursively with this same method. The parent link is left out, which
        // also keeps the write from looping back to the parent.
        dest.writeTypedList(replylist);
        dest.writeInt(mPosition);
        dest.writeByte((byte) (mVoicePlaying ? 1 : 0));
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel in) {
            return new DynamicCommentBean(in);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };
}

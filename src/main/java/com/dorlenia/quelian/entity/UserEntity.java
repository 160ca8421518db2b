/*
 * Holds a user's profile fields and moves them between Android components as a Parcelable. Every
 * field has a getter and a setter. writeToParcel and the Parcel constructor handle all 37 fields
 * in one shared order: writeString for strings, writeInt for the int flags and values, writeDouble
 * for intimate, a nested Parcelable for video and one byte for isDirect. A new field must be added
 * at the same position in both methods.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile; login replies add token and userSign.
 */
public class UserEntity implements Parcelable {
    /**
     * id and vid are separate string ids; this class only gets, sets and parcels them.
     */
    private String id;
    private String vid;
    private String userNickname;
    private String avatar;
    /**
     * sex and age are ints, so a value that was never set reads as 0 and is parceled as 0.
     */
    private int sex;
    private int age;
    private String province;
    private String city;
    private String height;
    private String weight;
    private String occupation;
    private String marriage;
    /**
     * userActive, signature and voiceSignature are plain strings; nothing here validates or trims
     * them.
     */
    private String userActive;
    private String signature;
    private String voiceSignature;
    /**
     * The int fields from showCity to voiceValue carry no meaning inside this class; each defaults
     * to 0 and travels as one writeInt.
     */
    private int showCity;
    private int isVip;
    private int isAuth;
    private int isReal;
    private int isAttent;
    private int isBlack;
    private int isThird;
    private int online;
    private int isVideo;
    private int isVoice;
    private int videoValue;
    private int voiceValue;
    /**
     * These counts are kept as strings, so they pass through unparsed and may be null.
     */
    private String attentCount;
    private String fansCount;
    private String newVisitor;
    /**
     * The only double field, parceled with writeDouble, which is wider than writeInt, so reading
     * it at the wrong position corrupts every value after it.
     */
    private double intimate;
    /**
     * A nested Parcelable that may be null: writeParcelable writes a null marker and
     * readParcelable then returns null.
     */
    private VideoEntity video;
    /**
     * createTime and userLevel are strings, so whatever format the source gives passes through
     * unchanged.
     */
    private String createTime;
    private String userLevel;
    /**
     * No Parcel boolean call is used for this field; it travels as a single byte, 1 for true and 0
     * for false.
     */
    private boolean isDirect;
    /**
     * token and userSign are the last two parceled values; a bean with no login data parcels them
     * as null strings.
     */
    private String token;
    private String userSign;

    /**
     * Leaves the strings and video null, the numbers 0 and isDirect false.
     */
    public UserEntity() {
    }

    /**
     * Must read in exactly writeToParcel's order; a mismatch shifts every later field instead of
     * throwing an error.
     */
    protected UserEntity(Parcel in) {
        id = in.readString();
        vid = in.readString();
        userNickname = in.readString();
        avatar = in.readString();
        // Ints come back with readInt at the positions where writeInt put them; an unset value was
        // sent as 0, never as null.
        sex = in.readInt();
        age = in.readInt();
        province = in.readString();
        city = in.readString();
        height = in.readString();
        weight = in.readString();
        occupation = in.readString();
        marriage = in.readString();
        userActive = in.readString();
        signature = in.readString();
        voiceSignature = in.readString();
        showCity = in.readInt();
        isVip = in.readInt();
        isAuth = in.readInt();
        isReal = in.readInt();
        isAttent = in.readInt();
        isBlack = in.readInt();
        isThird = in.readInt();
        online = in.readInt();
        isVideo = in.readInt();
        isVoice = in.readInt();
        videoValue = in.readInt();
        voiceValue = in.readInt();
        attentCount = in.readString();
        fansCount = in.readString();
        newVisitor = in.readString();
        intimate = in.readDouble();
        // The class loader lets the Parcel find VideoEntity's CREATOR when it rebuilds the nested
        // object.
        video = in.readParcelable(VideoEntity.class.getClassLoader());
        createTime = in.readString();
        userLevel = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        isDirect = in.readByte() != 0;
        token = in.readString();
        userSign = in.readString();
    }

    public String getId() {
        return id;
    }

    /**
     * Setters replace the value without checks, so null or out-of-range values are stored as
     * given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getUserActive() {
        return userActive;
    }

    public void setUserActive(String userActive) {
        this.userActive = userActive;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public int getShowCity() {
        return showCity;
    }

    public void setShowCity(int showCity) {
        this.showCity = showCity;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsAttent() {
        return isAttent;
    }

    public void setIsAttent(int isAttent) {
        this.isAttent = isAttent;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsThird() {
        return isThird;
    }

    public void setIsThird(int isThird) {
        this.isThird = isThird;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public int getVideoValue() {
        return videoValue;
    }

    public void setVideoValue(int videoValue) {
        this.videoValue = videoValue;
    }

    public int getVoiceValue() {
        return voiceValue;
    }

    public void setVoiceValue(int voiceValue) {
        this.voiceValue = voiceValue;
    }

    public String getAttentCount() {
        return attentCount;
    }

    public void setAttentCount(String attentCount) {
        this.attentCount = attentCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getNewVisitor() {
        return newVisitor;
    }

    public void setNewVisitor(String newVisitor) {
        this.newVisitor = newVisitor;
    }

    public double getIntimate() {
        return intimate;
    }

    public void setIntimate(double intimate) {
        this.intimate = intimate;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public boolean getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(boolean isDirect) {
        this.isDirect = isDirect;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 37 fields in the order the Parcel constructor reads them; string values may
        // be null.
        dest.writeString(id);
        dest.writeString(vid);
        dest.writeString(userNickname);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(occupation);
        dest.writeString(marriage);
        dest.writeString(userActive);
        dest.writeString(signature);
        dest.writeString(voiceSignature);
        dest.writeInt(showCity);
        dest.writeInt(isVip);
        dest.writeInt(isAuth);
        dest.writeInt(isReal);
        dest.writeInt(isAttent);
        dest.writeInt(isBlack);
        dest.writeInt(isThird);
        dest.writeInt(online);
        dest.writeInt(isVideo);
        dest.writeInt(isVoice);
        dest.writeInt(videoValue);
        dest.writeInt(voiceValue);
        dest.writeString(attentCount);
        dest.writeString(fansCount);
        dest.writeString(newVisitor);
        dest.writeDouble(intimate);
        // flags is passed on so VideoEntity receives the same write flags.
        dest.writeParcelable(video, flags);
        dest.writeString(createTime);
        dest.writeString(userLevel);
        // Encodes isDirect as 1 or 0; the Parcel constructor reads it back by comparing with 0.
        dest.writeByte((byte) (isDirect ? 1 : 0));
        dest.writeString(token);
        dest.writeString(userSign);
    }

    /**
     * Lets a Parcel, for example from Intent extras, rebuild a UserEntity; Android requires this
     * public static final field to be named CREATOR.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            // Returns an array of nulls of the given length, as the Creator contract needs.
            return new UserEntity[size];
        }
    };
}

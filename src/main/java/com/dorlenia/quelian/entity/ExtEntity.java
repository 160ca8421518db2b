/*
 * Read-only holder: each of its six members is only returned by a getter, and the class offers no
 * way to change them after creation. The sender, target, protector and lover all reuse UserEntity,
 * while level and ornament have their own types.
 */
package com.dorlenia.quelian.entity;

/**
 * The users and extras attached to a room socket message.
 */
public class ExtEntity {
    private UserEntity userInfo;
    private UserEntity toUserInfo;
    private LeveEntity levelPrivilege;
    private UserEntity protector;
    private UserEntity lover;
    private OrnamentEntity ornament;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public UserEntity getToUserInfo() {
        return toUserInfo;
    }

    public LeveEntity getLevelPrivilege() {
        return levelPrivilege;
    }

    public UserEntity getProtector() {
        return protector;
    }

    public UserEntity getLover() {
        return lover;
    }

    public OrnamentEntity getOrnament() {
        return ornament;
    }
}

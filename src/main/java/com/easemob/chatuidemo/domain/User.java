/*
 * Plain holder shared by the contact map, UserDao and the chat screens. Only username, nick,
 * header and avatarUrl reach the database, and the contact map is keyed by username.
 */
package com.easemob.chatuidemo.domain;

/**
 * An IM contact or the user's own IM profile. header is the A-Z or # index letter; unreadMsgCount
 * is the badge of the "item_new_friends" row.
 */
public class User {

    /**
     * IM id: the key of the contact map and of the matching conversation, and the id ChatActivity
     * chats with.
     */
    private String username;
    /**
     * Shown instead of username when not null, both in the list and as the chat title.
     */
    private String nick;
    private String user_id;
    private String nick_name;
    private String indiv_sign;
    private String sex;
    private String role;
    private String area;
    /**
     * Saved in the contacts table's avatar column.
     */
    private String avatarUrl;
    private String createTime;
    private String wechat;
    /**
     * Prefix of MainActivity's sort key; a null header is treated as empty, so the username alone
     * decides the position.
     */
    private String header;
    /**
     * Shown as a row badge only when no conversation has this username. MainActivity writes the
     * invite count here, and UserDao does not save it.
     */
    private int unreadMsgCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIndiv_sign() {
        return indiv_sign;
    }

    public void setIndiv_sign(String indiv_sign) {
        this.indiv_sign = indiv_sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}

/*
 * Plain holder filled by InviteMessgeDao. from maps to the username column that deleteMessage
 * matches, and time is a long.
 */
package com.easemob.chatuidemo.domain;

/**
 * A stored friend invitation or agreement, or an application to join a group (groupId is null for
 * the friend ones). isRead 0 counts toward the unread-invite badge.
 */
public class InviteMessage {

    /**
     * Stored by ordinal, so new constants must go at the end to keep old rows meaning the same.
     */
    public enum InviteMesageStatus {
        BEINVITEED, BEAGREED, BEAPPLYED
    }

    private String from;
    private long time;
    private String reason;
    private String groupId;
    private String groupName;
    /**
     * Kept as an int to match the isread column; MainActivity treats only 0 as unread.
     */
    private int isRead;
    private InviteMesageStatus status;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }
}

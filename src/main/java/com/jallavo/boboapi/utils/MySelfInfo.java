/*
 * Keeps one shared, eagerly built object holding the signed-in user and the state of the current
 * video chat: uid, user entity, channel name, chat type, request counters, mute and camera flags,
 * and timers. Every member after getInstance is a plain getter or setter, so values persist until
 * some caller overwrites them; nothing here resets them between calls or sessions. No method
 * synchronizes, so callers on several threads share the fields without locking. Several flags are
 * Boolean objects rather than primitives, which lets their setters store null.
 */
package com.jallavo.boboapi.utils;

import com.jallavo.boboapi.pojo.TrickEntity;
import com.jallavo.boboapi.pojo.UserEntity;

/**
 * 单例
 */
public class MySelfInfo {

    /**
     * Created when the class loads, so getInstance never returns null; the implicit public
     * constructor still allows separate instances that do not share this state.
     */
    private static MySelfInfo ourInstance = new MySelfInfo();
    private String uid;
    public static MySelfInfo getInstance() {
        return ourInstance;
    }
    /**
     * The Boolean wrappers start at false, but setSucc(null) and the like store null, and unboxing
     * that null in a condition throws NullPointerException.
     */
    private Boolean isSucc=false;
    private Boolean isVideo=false;
    private String strIcon="";
    /**
     * Both counters start at 0 and change only through their setters; nothing here increments
     * them.
     */
    private int receivedVideoRequestCount;
    private int requestTime;
    private Boolean isAI=false;
    private Boolean isFull=false;
    private Boolean isHalf=false;
    private boolean isEnterFull=false;
    private boolean sendVideoRequset =false;//是否向对方发送了视频请求
    /**
     * Starts at 30000 until setDownTime replaces it; any long is accepted, including zero or
     * negative values.
     */
    private long downTime=30000;
    /**
     * Null until setmUserEntity is called, so readers must handle null.
     */
    private UserEntity mUserEntity=null;
    /**
     * These start as empty strings rather than null, so calling String methods on them before any
     * session is set up does not throw.
     */
    private String channelName="";
    private String chatType = "";
    private TrickEntity mTrickEntity;
    private boolean canWindow= true;
    private boolean unReadFriendApply = false;

    private boolean isMuted = false;

    /**
     * Starts true, unlike isMuted, which starts false.
     */
    private boolean isVideoed = true;

    private boolean isFriendAddClick = false;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public boolean isVideoed() {
        return isVideoed;
    }

    public void setVideoed(boolean videoed) {
        isVideoed = videoed;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public boolean isEnterFull() {
        return isEnterFull;
    }

    public void setEnterFull(boolean enterFull) {
        isEnterFull = enterFull;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChatType() {
        return chatType;
    }

    public TrickEntity getmTrickEntity() {
        return mTrickEntity;
    }

    public void setmTrickEntity(TrickEntity mTrickEntity) {
        this.mTrickEntity = mTrickEntity;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public UserEntity getmUserEntity() {
        return mUserEntity;
    }

    public void setmUserEntity(UserEntity mUserEntity) {
        this.mUserEntity = mUserEntity;
    }


    public Boolean getSucc() {
        return isSucc;
    }

    public void setSucc(Boolean succ) {
        isSucc = succ;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public Boolean getFull() {
        return isFull;
    }

    public void setFull(Boolean full) {
        isFull = full;
    }

    public Boolean getAI() {
        return isAI;
    }

    public void setAI(Boolean AI) {
        isAI = AI;
    }

    public String getStrIcon() {
        return strIcon;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    public int getReceivedVideoRequestCount() {
        return receivedVideoRequestCount;
    }

    public void setReceivedVideoRequestCount(int receivedVideoRequestCount) {
        this.receivedVideoRequestCount = receivedVideoRequestCount;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    public boolean isSendVideoRequset() {
        return sendVideoRequset;
    }

    public void setSendVideoRequset(boolean sendVideoRequset) {
        this.sendVideoRequset = sendVideoRequset;
    }

    public Boolean getHalf() {
        return isHalf;
    }

    public void setHalf(Boolean half) {
        isHalf = half;
    }

    public boolean isCanWindow() {
        return canWindow;
    }

    public void setCanWindow(boolean canWindow) {
        this.canWindow = canWindow;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Declared after its accessors; starts at 0 until setStartTime is called.
     */
    private long startTime;

    public boolean isUnReadFriendApply() {
        return unReadFriendApply;
    }

    public void setUnReadFriendApply(boolean unReadFriendApply) {
        this.unReadFriendApply = unReadFriendApply;
    }

    public boolean isFriendAddClick() {
        return isFriendAddClick;
    }

    public void setFriendAddClick(boolean friendAddClick) {
        isFriendAddClick = friendAddClick;
    }
}

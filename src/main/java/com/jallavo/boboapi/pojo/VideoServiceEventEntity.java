/*
 * Carries a video event code and a uid. The constructor's type parameter fills intTyoe, whose
 * codes are listed in the field comment, and plain getters and setters expose both values.
 */
package com.jallavo.boboapi.pojo;

public class VideoServiceEventEntity {
    /**
     * inttyoe
     * 1 关闭视频播放
     * 2 接受视频邀请
     * 3 对某一方的视频邀请超时
     */
    public int intTyoe;
    public String uid;

    public VideoServiceEventEntity(int type,String uid){
        this.intTyoe=type;
        this.uid=uid;
    }

    public int getIntTyoe() {
        return intTyoe;
    }

    public void setIntTyoe(int intTyoe) {
        this.intTyoe = intTyoe;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

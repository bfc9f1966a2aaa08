/*
 * Records one video request: who receives it, the coin reward, that user's profile, the room, its
 * state and two long time values. toString prints every field, including the nested user's full
 * output.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * Describe:视频状态下请求用户列表
 */
public class VideoRequestStateUserEntity implements Serializable{

    /**
     * userId : 接受请求useID
     * coin : 请求的赏金
     * userEntity : user信息
     * timestamp : 过期时间
     * roomId : 房间ID
     * requestState : -1 取消邀请 0 邀请者 1被邀请者，2接受邀请 3拒绝邀请
     * outofTime : payload
     */

    public String userId;
    public int coin;
    public UserEntity userEntity;
    public long timestamp;
    public String roomId;
    /**
     * The header lists -1 as cancelled, 0 as inviter, 1 as invitee, 2 as accepted and 3 as
     * refused, so an unset value of 0 reads as the inviter code.
     */
    public int requestState;
    public long outofTime;

    @Override
    public String toString() {
        return "VideoRequestStateUserEntity{" +
                "userId='" + userId + '\'' +
                ", coin=" + coin +
                ", userEntity=" + userEntity +
                ", timestamp=" + timestamp +
                ", roomId='" + roomId + '\'' +
                ", requestState=" + requestState +
                ", outofTime=" + outofTime +
                '}';
    }
}

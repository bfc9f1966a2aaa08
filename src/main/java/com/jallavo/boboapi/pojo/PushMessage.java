/*
 * Describes a message that tells the client what to open when the user taps it. messageType picks
 * the target from the constant codes, needLogin holds a login flag, and data carries the click
 * parameters. Two factories build preset messages: one is a web message marked as a VIP purchase,
 * and the other is a gift-list message with no data. The toString methods nest, so printing a
 * message also prints its CommonData, its user and its pay types.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**Describe:用户消息类
 */
public class PushMessage implements Serializable{

    /**
     * The type codes are sparse: 0x4, then 0x6, then an unbroken run from 0x9 (9) to 0x15 (21), so
     * the values 0-3, 5, 7 and 8 have no constant here.
     */
    public static final int MessageType_Chat = 0x4;
    public static final int MessageType_LaunchApp=0x6;//打开某一个频道 通讯录，动态，等等
    public static final int MessageType_Web = 0x9;
    public static final int MessageType_Pay =0xA;//收到后进去继续支付
    public static final int MessageType_EditUserinfo = 0xB;
    public static final int MessageType_Home =0xC;//跳转到首页
    public static final int MessageType_FriendApplyList =0xD;//进到好友的申请列表
    public static final int MessageType_CouponList = 0xE;
    public static final int MessageType_Chrom = 0xF;
    public static final int MessageType_Text = 0x10;
    public static final int MessageType_Share = 0x11;
    public static final int MessageType_Setting = 0x12;
    public static final int MessageType_Matching = 0x13;
    public static final int MessageType_AddFriend =0x14;//跳转到添加好友页
    public static final int MessageType_Meeting =0x15;//跳转到线下邀约频道
    /**
     * This code lies far outside the small hex run above, so it cannot collide with any of those
     * codes.
     */
    public static final int MessageType_OpenGiftlist = 100000;//礼品领取

    public int messageType;     //消息类型
    public int needLogin;       //是否需要登录
    public boolean isBuyVipEvent = false;   //是否需要处理充值OK回调

    //点击会带的参数
    public CommonData data;

    //购买vip专属消息
    public static PushMessage createVipBuyMessage(String url, String targetId){
        // Builds a Web-type message whose data carries only url and targetId, and sets
        // isBuyVipEvent so that this message can be told apart from an ordinary MessageType_Web
        // message.
        PushMessage message = new PushMessage();
        message.messageType = PushMessage.MessageType_Web;

        PushMessage.CommonData data = new PushMessage.CommonData();
        data.url = url;
        data.targetId = targetId;

        message.data = data;
        message.isBuyVipEvent = true;

        return message;
    }
    //打开赠送页面
    public static PushMessage createGiftBuyessage(){

        // Sets only messageType: data stays null and needLogin stays 0, so code that handles this
        // type must not dereference data.
        PushMessage message = new PushMessage();
        message.messageType = PushMessage.MessageType_OpenGiftlist;

        return message;

    }

    /**
     * payMoney is a float, so an amount such as 0.1 is held only approximately.
     */
    public static class CommonData implements Serializable {
        public String title;        //链接标题
        public String message;      //消息正文
        public String url;          //链接地址
        public String targetId;     //如果有targetId param跟上
        public String type;         //如果有type 分享位
        public UserEntity user;
        public float payMoney;//需要支付的钱/元
        public int payCount;//可以抵用的次数，为0不限制
        public ArrayList<PayTypeEntity> payTypes;

        @Override
        public String toString() {
            return "CommonData{" +
                    "title='" + title + '\'' +
                    ", message='" + message + '\'' +
                    ", url='" + url + '\'' +
                    ", targetId='" + targetId + '\'' +
                    ", type='" + type + '\'' +
                    ", user=" + user +
                    ", payMoney=" + payMoney +
                    ", payCount=" + payCount +
                    ", payTypes=" + payTypes +
                    '}';
        }
    }

    /**
     * Prints data through CommonData.toString, which in turn prints user and each PayTypeEntity.
     * PayTypeEntity has no toString of its own, so those entries appear only in Object's default
     * class-and-hash form.
     */
    @Override
    public String toString() {
        return "PushMessage{" +
                "messageType=" + messageType +
                ", needLogin=" + needLogin +
                ", isBuyVipEvent=" + isBuyVipEvent +
                ", data=" + data +
                '}';
    }
}

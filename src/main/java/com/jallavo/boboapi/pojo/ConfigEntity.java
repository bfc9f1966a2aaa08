/*
 * Groups app settings into one Serializable record: reward numbers, friend and match costs, hints,
 * gifts, a helper user, shield words, extra items, report reasons, tag, industry, interest and
 * question lists, and share settings.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigEntity implements Serializable {

    public String verifyCode;
    public ArrayList<Integer> reward;
    /**
     * Friend and match costs use two separate types that each hold a single String coin field.
     */
    public FriendCostEntity friend;
    public MatchCostEntity match;
    public ArrayList<String> hints;
    public String recharge;
    public ArrayList<GiftEntity> gifts;
    public UserEntity helper;
    public ArrayList<String> shieldWords;
    public ArrayList<ItemExtEntity> itemExts;
    public ArrayList<ReportEntity> reports;
    public TagsEntity tagList;
    public ArrayList<IndustryEntity> industryList;
    public ArrayList<InterestEntity> interestList;
    public ArrayList<QuestionEntity> questionList;
    public ShareEntity share;  //分享到微信公众号的配置信息
    public String rewardTime;   //被标签的间隔时间
}

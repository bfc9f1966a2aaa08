package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * 用户会员实体类
 *
 */

public class MemberEntity implements Serializable {

    /**
     * memberDate is a string; "0" means no valid membership.
     */
    public String memberLevel;//会员等级 0666 0667 0668 0669 0670
    public String icon;//会员等级图标
    public String signIcon;//会员等级标志图标
    public String name; //会员等级名称（会员年卡  会员季卡 。。。。）
    public String memberDate; //会员有效时间戳。  如果等于0表示无效 比较时间戳如果等于当前时间的话表示会员已过期
    public String diamondIcon;//会员头像的钻石Icon
    /**
     * level runs from 0 for an ordinary user to 3.
     */
    public int level; //用户等级//====0普通用户//====1月卡会员//====2季卡会员//====3年卡会员

}

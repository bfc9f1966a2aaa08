/*
 * Serializable order outcome: a MemberEntity, a UserEntity list and a gift amount String.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderResultEntitiy implements Serializable {

    public MemberEntity user;
    public List<UserEntity> list;
    public String giftAmount;

}

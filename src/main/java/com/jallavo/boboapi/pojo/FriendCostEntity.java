/*
 * Serializable holder for one coin cost kept as a String; ConfigEntity uses it as the friend cost.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class FriendCostEntity implements Serializable {
    public String coin;

    @Override
    public String toString() {
        return "MatchCostEntity{" +
                "coin='" + coin + '\'' +
                '}';
    }
}

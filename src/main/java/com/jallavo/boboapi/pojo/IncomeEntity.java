/*
 * Serializable tiered reward pair; both values are Strings, so callers parse result and reward
 * before comparing them; toString prints both.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class IncomeEntity implements Serializable{
    public String result; //梯度奖励的门槛   0 表示还没有到任锁条件
    public String reward; //梯度奖励的奖励金额   单位：分

    @Override
    public String toString() {
        return "IncomeEntity{" +
                "result='" + result + '\'' +
                ", reward='" + reward + '\'' +
                '}';
    }
}

/*
 * Pairs a gift id with a count of that gift; both are given at construction.
 */
package com.jallavo.boboapi.pojo;

public class CommodityEntity {

    public String id;//礼物id

    public int count;//该礼物id的数量

    public CommodityEntity(String id, int count) {
        this.id = id;
        this.count = count;
    }
}

/*
 * Holds one report reason, an id with its description, and toString prints both values in quotes.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * 举报的实体类
 */
public class ReportEntity implements Serializable{
    public String id;//举报的原因id
    public String content;//原因的描述

    @Override
    public String toString() {
        return "ReportEntity{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}

/*
 * Wraps one charm value as a String that is given at construction.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

/**
 * 魅力值字段
 */

public class CharmEntity implements Serializable {

    public String charm; //魅力值

    public CharmEntity(String charm) {
        this.charm = charm;
    }
}

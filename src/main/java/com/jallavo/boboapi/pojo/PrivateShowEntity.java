/*
 * Wraps one serializable boolean, showPrivate, which the constructor sets.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class PrivateShowEntity implements Serializable {

    public boolean showPrivate;
    public PrivateShowEntity(boolean showPrivate){
        this.showPrivate=showPrivate;
    }
}

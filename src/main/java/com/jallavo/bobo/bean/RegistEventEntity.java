/*
 * Serializable holder for one success flag, set once by the constructor.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class RegistEventEntity implements Serializable {
    public boolean success;
    public RegistEventEntity(boolean success){
        this.success = success;
    }
}

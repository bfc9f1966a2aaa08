/*
 * Serializable value carrying a single finish flag, fixed when constructed.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class ActivityFinishEntity implements Serializable {
    public boolean finish;
    public ActivityFinishEntity(boolean finish){
        this.finish = finish;
    }
}

/*
 * Serializable holder for one boolean finish flag, set at construction.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class AIEventEntity implements Serializable {
    public boolean finish;
    public AIEventEntity(boolean finish){
        this.finish = finish;
    }
}

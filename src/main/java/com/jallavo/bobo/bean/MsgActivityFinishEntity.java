/*
 * Serializable value holding one finish flag, set when constructed.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class MsgActivityFinishEntity implements Serializable {
    public boolean finish;

    public MsgActivityFinishEntity(boolean finish) {
        this.finish = finish;
    }
}

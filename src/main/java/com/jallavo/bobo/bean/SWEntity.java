/*
 * Plain holder for one state string, set through the constructor.
 */
package com.jallavo.bobo.bean;

public class SWEntity {
    public String state;
    public SWEntity(String state){
        this.state = state;
    }
}

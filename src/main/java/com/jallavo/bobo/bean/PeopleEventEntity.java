/*
 * Serializable event holding a state string; HASLOCATION is a predefined value for that state.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class PeopleEventEntity implements Serializable {
    public static final String HASLOCATION="HASLOCATION";
    public String state;
    public PeopleEventEntity(String state){
        this.state = state;
    }
}

/*
 * Serializable interest category: id, name, String sub-items, background and font colours, and an
 * icon.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class InterestEntity implements Serializable {

    public String id;
    public String name;
    public ArrayList<String> list;
    public String backColor;
    public String fontColor;
    public String icon; //图标
}

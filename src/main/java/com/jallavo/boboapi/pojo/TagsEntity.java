/*
 * Groups tag strings into three separate lists: common, female and male.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class TagsEntity implements Serializable {

    public  ArrayList<String> common;
    public  ArrayList<String> female;
    public  ArrayList<String> male;
}

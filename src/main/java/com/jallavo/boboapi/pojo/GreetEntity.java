/*
 * Serializable greeting record with an id and its text content.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class GreetEntity implements Serializable {

    public String id;
    public String content;
}

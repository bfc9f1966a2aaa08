/*
 * Serializable holder that pairs a text and a color string with a push message.
 */
package com.jallavo.bobo.bean.chat;

import com.jallavo.boboapi.pojo.PushMessage;

import java.io.Serializable;

public class HightLightEntity implements Serializable {
    public String text;
    public String color;
    public PushMessage event;
}

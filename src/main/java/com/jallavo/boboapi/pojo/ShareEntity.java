/*
 * Holds share content: a title, text, two URLs and an integer share type.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    public String title;
    public String content;
    public String url;
    public String shareUrl;
    public int shareType;
}

/*
 * Plain, non-Serializable pair of an int image id and a label text, both set by the constructor
 * and readable or replaceable through getters and setters.
 */
package com.jallavo.boboapi.pojo;

public class AddFriendItemEntity {
    private int imgId;
    private String textStr;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public AddFriendItemEntity(int imgId,String textStr){
        this.imgId=imgId;
        this.textStr=textStr;
    }
}

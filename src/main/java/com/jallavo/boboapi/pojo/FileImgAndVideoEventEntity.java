/*
 * Mutable event record that carries a delete flag, an int type and a file path. The constructor
 * sets all three, and they can be read or changed through getters and setters.
 */
package com.jallavo.boboapi.pojo;

public class FileImgAndVideoEventEntity {
    /**
     * The only constructor assigns all three fields, so these initial values (false, 0, empty) are
     * always replaced by the arguments.
     */
    private boolean isDelete=false;

    private int intType =0;

    private String strPath="";

    public FileImgAndVideoEventEntity(boolean isDelete, int intType, String strPath) {
        this.isDelete = isDelete;
        this.intType = intType;
        this.strPath = strPath;
    }

    /**
     * Named isDelete so bean-style tools see a boolean property named delete.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }

    public String getStrPath() {
        return strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }
}

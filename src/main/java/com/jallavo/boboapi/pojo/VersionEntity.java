package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class VersionEntity implements Serializable{

    public String version;//版本号
    public String description;//描述
    public String url;//下载地址
    /**
     * status is a string flag, y to force the update and n otherwise, not a boolean.
     */
    public String status;//是否需要强制更新【y-强制 n-不强制】

}

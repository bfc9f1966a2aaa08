/*
 * Pairs a download state string with a material URL, and the constructor sets both with no
 * defaults.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class PropDownLoadEntity implements Serializable {

    public String state;
    public String materialUrl;
    public PropDownLoadEntity(String state,String materialUrl){

        this.state=state;
        this.materialUrl=materialUrl;
    }
}

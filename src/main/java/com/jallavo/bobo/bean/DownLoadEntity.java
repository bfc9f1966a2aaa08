/*
 * Plain holder for a single url string, set through the constructor.
 */
package com.jallavo.bobo.bean;

public class DownLoadEntity{
    public String url;
    public DownLoadEntity(String url){
        this.url=url;
    }
}

/*
 * Wraps one type string that the constructor sets, and unlike most entities here the class is not
 * Serializable.
 */
package com.jallavo.boboapi.pojo;

public class VideoHandleEventEntity {

                public String type ;
                public  VideoHandleEventEntity(String type){

                    this.type = type;
                }
}

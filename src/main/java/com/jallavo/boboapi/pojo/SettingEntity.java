package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 设置的实体类
 */
public class SettingEntity implements Serializable{

    public List<ListBean> list ;

    public static class ListBean  implements Serializable{
        /**
         * id : 设置的id
         * name : 设置项目名称
         * type : 设置的类型【m-男 f-女 a-所有】
         * status : 设置状态【y-开启 n-关闭】
         */
        public String id;
        public String name;
        /**
         * type and status are kept as string codes, and values outside the listed letters are not
         * rejected.
         */
        public String type;
        public String status;
    }
}

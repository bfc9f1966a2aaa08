/*
 * Models a two-level prop catalogue. The top list holds PropBean groups, each with its own icon,
 * id, name and select string. Each group nests its own list of PropListBean items, and every item
 * has encrypt, icon, id, material and name strings.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class PropEntity implements Serializable{

    public List<PropBean> list;

    /**
     * Like PropEntity, this bean implements Serializable.
     */
    public static  class PropBean implements Serializable {
        public String icon;
        public String id;
        public String name;
        public String select;
        public List<PropListBean> propList;

        public  static  class PropListBean implements Serializable {
            public String encrypt;
            public String icon;
            public String id;
            public String material;
            public String name;
        }
    }
}

/*
 * Pairs one page of user search results with its paging data.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchEntity implements Serializable{


    public ArrayList<UserEntity> list;
    public Page page;

}

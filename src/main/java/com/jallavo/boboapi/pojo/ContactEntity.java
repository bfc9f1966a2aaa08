/*
 * Serializable wrapper that holds a contact list of UserEntity records.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

public class ContactEntity implements Serializable {

    public List<UserEntity> list;
}

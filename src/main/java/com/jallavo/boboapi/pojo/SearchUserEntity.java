/*
 * Wraps a single UserEntity in a serializable holder that has no other fields.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class SearchUserEntity implements Serializable {

    public UserEntity user;
}

/*
 * Serializable wrapper around a single UserEntity, the same shape as CurrentUserEntity.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class GetUserEntity implements Serializable{
    public UserEntity user;
}

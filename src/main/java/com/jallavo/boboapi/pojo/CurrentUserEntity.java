/*
 * Serializable wrapper around a single UserEntity.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class CurrentUserEntity implements Serializable {
   public UserEntity user;
}

/*
 * Plain, non-Serializable record that links a UserEntity with a user id, a match id and an int
 * saiedHi.
 */
package com.jallavo.boboapi.pojo;

public class DbUserEntity {
    public UserEntity userEntity;
    public String userId;
    public String matchid;
    public int saiedHi;
}

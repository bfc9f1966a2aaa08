/*
 * Serializable match result: a status String and a nested MatchBean with the match id, the matched
 * UserEntity and a TrickEntity. The outer toString hands off to MatchBean, which hands off to
 * UserEntity and TrickEntity.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class MatchEntity implements Serializable{

    public String status;
    public MatchBean match;

    @Override
    public String toString() {
        return "MatchEntity{" +
                "status='" + status + '\'' +
                ", match=" + match +
                '}';
    }

    public static class MatchBean implements Serializable {
        public String id;
        public UserEntity user;
        public TrickEntity trick;

        @Override
        public String toString() {
            return "MatchBean{" +
                    "id='" + id + '\'' +
                    ", user=" + user +
                    ", trick=" + trick +
                    '}';
        }
    }
}

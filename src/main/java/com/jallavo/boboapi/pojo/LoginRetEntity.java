/*
 * Serializable login result given to the IVerifyCodeValidation success callbacks, holding an
 * access token, the UserEntity and a status String; toString prints all three.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;

public class LoginRetEntity implements Serializable {

    public String accessToken;
    public UserEntity user;
            public String status;   // 0为第一次进入添加资料  其他的第一次使用
    @Override
    public String toString() {
        return "LoginRetEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", user=" + user +
                ", status='" + status + '\'' +
                '}';
    }

}

// Stand-in for the Ipaynow plugin: payment outcome ("00" = paid, "02" = cancelled).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
}

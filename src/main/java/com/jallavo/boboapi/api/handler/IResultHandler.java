/*
 * Hook that receives each parsed ResponseResult and whether login may auto-show.
 */
package com.jallavo.boboapi.api.handler;

import com.jallavo.boboapi.pojo.ResponseResult;

public interface IResultHandler {

    /***
     * 处理鉴权问题，webview失效、登录失效等异常情况
     */
    boolean handleResponse(ResponseResult result, boolean autoShowLogin);

}

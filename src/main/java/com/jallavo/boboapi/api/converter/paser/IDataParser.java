package com.jallavo.boboapi.api.converter.paser;

import com.jallavo.boboapi.api.converter.checker.IDataChecker;
import com.jallavo.boboapi.api.handler.IResultHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns raw response text into the caller's type; autoShowLogin is only passed on to the result
 * handler.
 */
public interface IDataParser {

    /**
     * 解析结果
     *
     * @param response             原始返回json字符串
     * @param dataKey              结果的key
     * @param dataType             获取的数据类型
     * @param responseDataChecker  数据检查器
     * @param responseDataPorcessor 结果处理器
     */
    <R> R parse(Gson gson, String response, String dataKey, Type dataType, IDataChecker responseDataChecker, IResultHandler responseDataPorcessor, boolean autoShowLogin);

}

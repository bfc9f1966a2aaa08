/*
 * Contract for deciding whether parsed response data counts as valid.
 */
package com.jallavo.boboapi.api.converter.checker;

public interface IDataChecker<T> {

    /**
     * 监测数据有效性
     */
    boolean isDataValid(T data);

}

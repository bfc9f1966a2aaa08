package com.jallavo.boboapi.api.converter.checker;

import com.jallavo.boboapi.pojo.PayResultEntity;

/**
 * A pay result is usable only when it carries its order.
 */
public class ValidPayResultChecker implements IDataChecker<PayResultEntity> {

    @Override
    public boolean isDataValid(PayResultEntity data) {
        return data != null && data.order != null;
    }
}

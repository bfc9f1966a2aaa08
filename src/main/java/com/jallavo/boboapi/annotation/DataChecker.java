package com.jallavo.boboapi.annotation;

import com.jallavo.boboapi.api.converter.checker.IDataChecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The checker the parsed data must pass; bare, the data only has to be non-null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DataChecker {
    Class<? extends IDataChecker> value() default NotNullChecker.class;

    class NotNullChecker implements IDataChecker<Object> {
        @Override
        public boolean isDataValid(Object data) {
            return data != null;
        }
    }
}

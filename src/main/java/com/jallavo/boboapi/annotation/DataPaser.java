package com.jallavo.boboapi.annotation;

import com.jallavo.boboapi.api.converter.paser.DefaultDataParser;
import com.jallavo.boboapi.api.converter.paser.IDataParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose response body is handed to the named parser.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DataPaser {
    Class<? extends IDataParser> value() default DefaultDataParser.class;
}

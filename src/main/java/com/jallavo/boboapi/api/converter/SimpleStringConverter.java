/*
 * Retrofit converter that reads a whole OkHttp response body into a String and then closes the
 * body.
 */
package com.jallavo.boboapi.api.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class SimpleStringConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {

        String ret = value.string();
        value.close();
        return ret;
    }
}

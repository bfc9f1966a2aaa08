/*
 * Builds Retrofit response converters from method annotations: one pass over the annotations
 * records which markers are present, and unmarked methods are declined. For marked methods, the
 * checker is instantiated and the data type worked out once, when Retrofit first asks for that
 * method's converter; the returned converter then reads each body as text and passes it on to
 * DefaultDataParser.parse.
 */
package com.jallavo.boboapi.api.converter;

import com.jallavo.boboapi.annotation.AutoShowLogin;
import com.jallavo.boboapi.annotation.DataChecker;
import com.jallavo.boboapi.annotation.DataKey;
import com.jallavo.boboapi.annotation.DataPaser;
import com.jallavo.boboapi.api.converter.checker.IDataChecker;
import com.jallavo.boboapi.api.converter.paser.DefaultDataParser;
import com.jallavo.boboapi.api.converter.paser.IDataParser;
import com.jallavo.boboapi.api.handler.IResultHandler;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands the body of every method marked @DataPaser to its parser, with the data key, checker,
 * result handler and autoShowLogin its annotations give. Other methods are left to the next
 * factory.
 */
public class DataParserConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final IResultHandler resultHandler;

    public DataParserConverterFactory(Gson gson, IResultHandler resultHandler) {
        this.gson = gson;
        this.resultHandler = resultHandler;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        boolean dataPaser = false;
        String dataKey = null;
        DataChecker dataChecker = null;
        boolean autoShowLogin = false;
        for (Annotation annotation : annotations) {
            if (annotation instanceof DataPaser) {
                dataPaser = true;
            } else if (annotation instanceof DataKey) {
                dataKey = ((DataKey) annotation).value();
            } else if (annotation instanceof DataChecker) {
                dataChecker = (DataChecker) annotation;
            } else if (annotation instanceof AutoShowLogin) {
                autoShowLogin = true;
            }
        }
        // Returning null tells Retrofit to try the next converter factory, so unmarked methods
        // reach the Gson converter.
        if (!dataPaser) {
            return null;
        }
        final IDataParser parser = DefaultDataParser.getInstance();
        final IDataChecker checker;
        try {
            // The checker class needs an accessible no-argument constructor; a failure surfaces as
            // IllegalArgumentException when the converter is requested, not when a response
            // arrives. Without @DataChecker the checker is null.
            checker = dataChecker == null ? null : dataChecker.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        // The first type argument of the declared body type becomes the data type; for example,
        // JsonRetEntity<LoginRetEntity> gives LoginRetEntity, and a raw type falls back to Object.
        final Type dataType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        // Copied into finals so that the anonymous converter can capture them.
        final String key = dataKey;
        final boolean showLogin = autoShowLogin;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // The whole body is read into a String before parsing.
                String text = new SimpleStringConverter().convert(value);
                return parser.parse(gson, text, key, dataType, checker, resultHandler, showLogin);
            }
        };
    }
}

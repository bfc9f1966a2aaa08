/*
 * Holds a server answer's numeric code and info text, and serves as the RuntimeException that a
 * failed call carries, with info as its message. fromThrowable turns any error into this type, and
 * the nested Adapter, bound through @JsonAdapter, makes Gson read and write it as a two-field JSON
 * object.
 */
package com.jallavo.boboapi.pojo;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The code and info of a server answer; thrown as the error of a failed call.
 */
@JsonAdapter(ResponseResult.Adapter.class)
public class ResponseResult extends RuntimeException {

    private int code;
    private String info;

    public ResponseResult(int code, String info) {
        super(info);
        this.code = code;
        this.info = info;
    }

    /**
     * Returns the same object when it already is a ResponseResult, so its server code survives;
     * any other throwable, or null, becomes code -1.
     */
    public static ResponseResult fromThrowable(Throwable e) {
        if (e instanceof ResponseResult) {
            return (ResponseResult) e;
        }
        ResponseResult result;
        // Network and HTTP errors share one fixed user-facing text instead of their own messages.
        if (e instanceof IOException || e instanceof retrofit2.adapter.rxjava.HttpException) {
            result = new ResponseResult(-1, "网络连接错误,请您稍后再试!");
        } else {
            // Other errors keep their own message, or get a fixed fallback text when e or its
            // message is null.
            result = new ResponseResult(-1, e == null || e.getMessage() == null ? "未知错误" : e.getMessage());
        }
        // initCause may be set only once; the result was built without a cause, so this first call
        // succeeds and the original error stays reachable.
        if (e != null) {
            result.initCause(e);
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Overridden so the message follows setInfo; the text passed to super is only the one given at
     * construction.
     */
    @Override
    public String getMessage() {
        return info;
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", info='" + info + "'}";
    }

    /**
     * Reads only code and info, so Gson never touches Throwable's own fields.
     */
    public static class Adapter extends TypeAdapter<ResponseResult> {
        @Override
        public void write(JsonWriter out, ResponseResult value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject().name("code").value(value.code).name("info").value(value.info).endObject();
        }

        @Override
        public ResponseResult read(JsonReader in) throws IOException {
            // A JSON null reads as a null result, not as an empty object.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Missing fields keep these defaults; for example, {"code":200,"extra":1} reads as
            // code 200 with null info.
            int code = 0;
            String info = null;
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if ("code".equals(name) && in.peek() != JsonToken.NULL) {
                    code = in.nextInt();
                } else if ("info".equals(name) && in.peek() != JsonToken.NULL) {
                    info = in.nextString();
                } else {
                    // Unknown names, and code or info given as null, are skipped so the reader
                    // stays in step with the stream.
                    in.skipValue();
                }
            }
            in.endObject();
            return new ResponseResult(code, info);
        }
    }
}

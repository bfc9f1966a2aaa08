/*
 * Rewrites each outgoing request so the server receives the global params and an asign signature
 * alongside the request's own params. Form bodies are rebuilt from the merged, signed map;
 * multipart bodies get the signed global params as text parts ahead of their original parts; other
 * requests get everything merged into the URL query. The rebuilt request then continues down the
 * chain.
 */
package com.jallavo.boboapi.api.interceptor;

import com.jallavo.boboapi.api.ParamsHelper;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the global params and the signature to every request: into the form of a form body, as
 * extra parts of a multipart body, else into the query.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // A sorted copy, so the shared global map is left unchanged; request params put later
        // override globals of the same name.
        Map<String, String> params = new TreeMap<>(ParamsHelper.getInstance().getGlobalParamsMap());
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            // The PARAMS_STUB name is dropped before signing, so it is neither signed nor written
            // into the rebuilt form.
            params.remove(ParamsHelper.PARAMS_STUB);
            EncryptUtil.encrypt(params);
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else if (body instanceof MultipartBody) {
            MultipartBody multipart = (MultipartBody) body;
            // Only the global params are signed here; the existing multipart parts are not part of
            // the signature.
            EncryptUtil.encrypt(params);
            // Reusing the original boundary and media type keeps the rebuilt body in the same
            // multipart format.
            MultipartBody.Builder builder = new MultipartBody.Builder(multipart.boundary()).setType(multipart.type());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (MultipartBody.Part part : multipart.parts()) {
                builder.addPart(part);
            }
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                // For a name repeated in the query, queryParameter takes only its first value.
                params.put(name, url.queryParameter(name));
            }
            EncryptUtil.encrypt(params);
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // setQueryParameter replaces any existing values, so the query ends with one value
                // per name plus asign.
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(request);
    }
}

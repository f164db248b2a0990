/*
 * Sends every request as a multipart form POST. Default parameters stay in the parameter map and
 * are signed into the URL query. The request's own parameters, addParam values and file
 * attachments become form parts, and these are not signed.
 */
package app.network.request;

import android.net.Uri;

import app.core.config.ApiConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.MultipartBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartApiRequest extends ApiRequest {

    public final List<MultipartBody.Part> parts = new ArrayList<>();

    public MultipartApiRequest(ApiConfig tokenProvider, app.config.ApiRequest request, Uri baseUri) {
        // Passing false keeps the superclass constructor from calling the overridden addDefaults
        // while parts is still null; the call runs here once parts exists.
        super(tokenProvider, request, baseUri, false);
        addDefaults(tokenProvider);
    }

    @Override
    public Request buildRequest() {
        addSignature();
        // A random UUID serves as the boundary, so it differs on each build.
        String boundary = UUID.randomUUID().toString();
        MultipartBody.Builder multipart = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            multipart.addPart(part);
        }
        // This is a POST whatever the request's method, and the request's headers, cache control
        // and User-Agent are not applied.
        okHttpBuilder
                .post(multipart.build());
        okHttpBuilder
                .url(urlBuilder.toString());
        return okHttpBuilder.build();
    }

    @Override
    public void addDefaults(ApiConfig tokenProvider) {
        headers.putAll(defaultParams(tokenProvider));
        for (Map.Entry<String, String> e: request.getParameters().entrySet()) {
            parts.add(MultipartBody.Part.createFormData(e.getKey(), e.getValue()));
        }
    }

    @Override
    public ApiRequest addParam(String key, Object value) {
        parts.add(MultipartBody.Part.createFormData(key, String.valueOf(value)));
        return this;
    }

    public void addAttachment(String fieldName, MediaType contentType, File file) {
        String key = "attachments";
        // Every attachment goes under the form field "attachments", and the fieldName argument
        // becomes the part's file name.
        parts.add(MultipartBody.Part.createFormData(key, fieldName, RequestBody.create(file, contentType)));
    }



}

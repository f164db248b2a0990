package app.network.request;

import android.net.Uri;

import app.core.config.ApiConfig;
import app.core.config.Endpoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import p.g0;
import p.h0;

/**
 * Parameters become multipart form parts; headers keep only defaults and time params, which are
 * signed into the query.
 */
public class MultipartApiRequest extends ApiRequest {

    public final List<p.d0.c> parts = new ArrayList<>();

    public MultipartApiRequest(ApiConfig tokenProvider, Endpoint request, Uri baseUri) {
        super(tokenProvider, request, baseUri, false);
        // Defaults are added here because parts is only set after super returns; adding them
        // inside super would find parts null.
        addDefaults(tokenProvider);
    }

    @Override
    public g0 buildRequest() {
        // Only what is in headers is signed; part values are not covered by sign.
        addSignature();
        // A new random boundary for every request.
        String boundary = UUID.randomUUID().toString();
        q.j_2 boundaryBytes = q.j_2.f.c(boundary);
        p.c0 formType = p.d0.h;
        if (!"multipart".equals(formType.b)) {
            throw new IllegalArgumentException("multipart != " + formType);
        }
        List<p.d0.c> bodyParts = new ArrayList<>();
        for (p.d0.c part : parts) {
            bodyParts.add(part);
        }
        // At least one part is required; endpoint parameters or addParam have to supply it.
        if (bodyParts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        okHttpBuilder
                .f(new p.d0(boundaryBytes, formType, p.p0.c.x(bodyParts)));
        okHttpBuilder
                .i(urlBuilder.toString());
        return okHttpBuilder.a();
    }

    @Override
    public void addDefaults(ApiConfig tokenProvider) {
        headers.putAll(defaultParams(tokenProvider));
        for (Map.Entry<String, String> e: request.getParameters().entrySet()) {
            parts.add(p.d0.c.a(e.getKey(), e.getValue()));
        }
    }

    @Override
    public ApiRequest addParam(String key, Object value) {
        // Unlike the base class, these values go into parts and are not signed.
        parts.add(p.d0.c.a(key, String.valueOf(value)));
        return this;
    }

    public void addAttachment(String fieldName, p.c0 contentType, File file) {
        String key = "attachments";
        // Every attachment is added under the same key, "attachments"; fieldName is passed
        // alongside it.
        parts.add(p.d0.c.a.b(key, fieldName, new h0(file, contentType)));
    }



}

// Stand-in for NoHttp's rest.Request<T>: URL, verb, headers, form params or a JSON body.
// RequestQueue turns it into an OkHttp request; subclasses turn the response bytes into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class Request<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final RequestMethod method;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();
    private String jsonBody;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    /** The URL as given (without query params added by add()). */
    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Request<T> addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(new String[]{name, value});
        }
        return this;
    }

    /** Sends the string as the body, Content-Type application/json; charset=utf-8. */
    public Request<T> setDefineRequestBodyForJson(String json) {
        this.jsonBody = json;
        return this;
    }

    /** Adds one param; a null value is dropped. */
    public Request<T> add(String key, String value) {
        if (key != null && value != null) {
            params.add(new String[]{key, value});
        }
        return this;
    }

    /** Adds every entry (value via String.valueOf); null values and a null map add nothing. */
    public Request<T> add(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    params.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
                }
            }
        }
        return this;
    }

    /** Turns the response body into the result type. */
    protected abstract T parseResponse(Headers responseHeaders, byte[] body) throws Exception;

    /** Builds the OkHttp request: params go in the body for POST-like verbs, else in the query. */
    okhttp3.Request toOkHttp() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Bad URL: " + url);
        }
        boolean withBody = method.allowRequestBody();
        boolean paramsInBody = withBody && jsonBody == null;
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (!paramsInBody) {
            for (String[] p : params) {
                urlBuilder.addQueryParameter(p[0], p[1]);
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build());
        String contentType = null;
        for (String[] h : headers) {
            builder.addHeader(h[0], h[1]);
            if ("Content-Type".equalsIgnoreCase(h[0])) {
                contentType = h[1];
            }
        }
        RequestBody body = null;
        if (withBody) {
            if (jsonBody != null) {
                body = RequestBody.create(JSON, jsonBody);
            } else if (!params.isEmpty() || contentType == null) {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] p : params) {
                    form.add(p[0], p[1]);
                }
                body = form.build();
            } else {
                body = RequestBody.create(MediaType.parse(contentType), new byte[0]);
            }
        }
        builder.method(method.name(), body);
        return builder.build();
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}

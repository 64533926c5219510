// Stand-in for the Retrofit fork's request (com.bytedance.retrofit2.client.Request).
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final String mimeType;
    private final byte[] body;
    private final boolean addCommonParams;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        mimeType = builder.mimeType;
        body = builder.body;
        addCommonParams = builder.addCommonParams;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getBody() {
        return body;
    }

    /** Set when the API method's @AddCommonParam argument is true. */
    public boolean isAddCommonParams() {
        return addCommonParams;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<Header> headers = new ArrayList<>();
        private String mimeType;
        private byte[] body;
        private boolean addCommonParams;

        public Builder() {
        }

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers = new ArrayList<>(request.headers);
            mimeType = request.mimeType;
            body = request.body;
            addCommonParams = request.addCommonParams;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = new ArrayList<>(headers);
            return this;
        }

        public Builder body(String mimeType, byte[] body) {
            this.mimeType = mimeType;
            this.body = body;
            return this;
        }

        public Builder addCommonParams(boolean addCommonParams) {
            this.addCommonParams = addCommonParams;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}

// Stand-in for the Retrofit fork's Retrofit (com.bytedance.retrofit2): builds API interfaces whose
// calls go through the interceptors to the client (OkHttp), with bodies converted by the converter.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;

public final class Retrofit {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String endpoint;
    private final Executor httpExecutor;
    private final List<Interceptor> interceptors;
    private final Client.Provider clientProvider;
    private final Converter converter;
    private final List<CallAdapter.Factory> adapterFactories;

    private Retrofit(Builder builder) {
        endpoint = builder.endpoint;
        httpExecutor = builder.httpExecutor != null ? builder.httpExecutor
                : new com.bytedance.frameworks.baselib.network.http.retrofit.c();
        interceptors = new ArrayList<>(builder.interceptors);
        clientProvider = builder.clientProvider;
        converter = builder.converter;
        adapterFactories = new ArrayList<>(builder.adapterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Request request = buildRequest(method, args == null ? new Object[0] : args);
            Type returnType = method.getGenericReturnType();
            if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
                return new RealCall<>(request, ((ParameterizedType) returnType).getActualTypeArguments()[0]);
            }
            for (CallAdapter.Factory factory : adapterFactories) {
                CallAdapter<Object> adapter = (CallAdapter<Object>) factory.get(returnType, method.getAnnotations(), this);
                if (adapter != null) {
                    return adapter.adapt(new RealCall<>(request, adapter.responseType()));
                }
            }
            throw new IllegalArgumentException("no call adapter for " + returnType + " in " + method);
        });
    }

    private Request buildRequest(Method method, Object[] args) throws Exception {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP method on " + method);
        }
        List<Header> headers = new ArrayList<>();
        if (method.isAnnotationPresent(Headers.class)) {
            for (String line : method.getAnnotation(Headers.class).value()) {
                int colon = line.indexOf(':');
                headers.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
            }
        }
        boolean addCommonParams = false;
        String url = null;
        Object jsonBody = null;
        List<String[]> query = new ArrayList<>();
        StringBuilder form = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation a : annotations[i]) {
                if (a instanceof AddCommonParam) {
                    addCommonParams = Boolean.TRUE.equals(arg);
                } else if (a instanceof Url) {
                    url = String.valueOf(arg);
                } else if (a instanceof Path) {
                    // URLEncoder does form encoding, so in this stub a space in a @Path argument
                    // becomes "+" and a "/" becomes "%2F"; Retrofit's @Path encoding turns a space
                    // into "%20".
                    path = path.replace("{" + ((Path) a).value() + "}", URLEncoder.encode(String.valueOf(arg), "UTF-8"));
                } else if (a instanceof Query) {
                    if (arg != null) {
                        query.add(new String[]{((Query) a).value(), String.valueOf(arg)});
                    }
                } else if (a instanceof QueryMap) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        query.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
                    }
                } else if (a instanceof Field) {
                    if (arg != null) {
                        appendField(form, ((Field) a).value(), arg);
                    }
                } else if (a instanceof FieldMap) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        appendField(form, String.valueOf(e.getKey()), e.getValue());
                    }
                } else if (a instanceof Body) {
                    jsonBody = arg;
                } else if (a instanceof com.bytedance.retrofit2.http.Header) {
                    if (arg != null) {
                        headers.add(new Header(((com.bytedance.retrofit2.http.Header) a).value(), String.valueOf(arg)));
                    }
                }
            }
        }
        HttpUrl base = HttpUrl.get(endpoint);
        HttpUrl resolved = url != null ? base.resolve(url) : base.resolve(path);
        if (resolved == null) {
            throw new IllegalArgumentException("bad URL: " + (url != null ? url : path) + " on " + endpoint);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        for (String[] q : query) {
            urlBuilder.addQueryParameter(q[0], q[1]);
        }
        Request.Builder builder = new Request.Builder().method(httpMethod).url(urlBuilder.build().toString())
                .headers(headers).addCommonParams(addCommonParams);
        if (method.isAnnotationPresent(FormUrlEncoded.class)) {
            builder.body("application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
        } else if (jsonBody instanceof okhttp3.RequestBody) {
            okio.Buffer buffer = new okio.Buffer();
            ((okhttp3.RequestBody) jsonBody).writeTo(buffer);
            builder.body(String.valueOf(((okhttp3.RequestBody) jsonBody).contentType()), buffer.readByteArray());
        } else if (jsonBody != null) {
            builder.body("application/json; charset=UTF-8", converter.toBody(jsonBody).getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(httpMethod)) {
            builder.body("application/x-www-form-urlencoded", new byte[0]);
        }
        return builder.build();
    }

    private static void appendField(StringBuilder form, String name, Object value) throws Exception {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
    }

    private final class RealCall<T> implements Call<T>, Interceptor.Chain {
        private final Request request;
        private final Type responseType;
        private int index;

        RealCall(Request request, Type responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public Request request() {
            return request;
        }

        /**
         * This stub lets the same call run any number of times, and each run sends the request
         * again; Retrofit's call throws IllegalStateException when it is executed a second time.
         */
        @SuppressWarnings("unchecked")
        @Override
        public SsResponse<T> execute() throws Exception {
            SsResponse<String> raw = new RealCall<T>(request, responseType).proceed(request);
            T body = (T) converter.fromBody(raw.body(), responseType);
            return new SsResponse<>(raw.code(), raw.headers(), body, null);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            httpExecutor.execute(() -> {
                try {
                    SsResponse<T> response = execute();
                    MAIN.post(() -> callback.onResponse(this, response));
                } catch (Throwable t) {
                    MAIN.post(() -> callback.onFailure(this, t));
                }
            });
        }

        /** One step of the interceptor chain; the step after the last interceptor is the client. */
        @SuppressWarnings("unchecked")
        @Override
        public SsResponse proceed(Request next) throws Exception {
            if (index < interceptors.size()) {
                RealCall<T> chain = new RealCall<>(next, responseType);
                chain.index = index + 1;
                return interceptors.get(index).intercept(chain);
            }
            return clientProvider.get().execute(next);
        }
    }

    public static final class Builder {
        private String endpoint;
        private Executor httpExecutor;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Client.Provider clientProvider;
        private Converter converter;
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder client(Client.Provider provider) {
            this.clientProvider = provider;
            return this;
        }

        /**
         * In this stub each call replaces the single converter, so the last one given handles
         * every body; Retrofit keeps a list of converter factories and asks them in the order they
         * were added.
         */
        public Builder addConverterFactory(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        /**
         * This stub checks nothing at build time, so a missing endpoint or client only fails once
         * a call runs; Retrofit's build throws when the base URL is missing.
         */
        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}

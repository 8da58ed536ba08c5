/*
 * Turns a URL, an HttpMethod and string fields into a blocking OkHttp call on the config's client,
 * then reads the answer in one of three ways: as an object parsed by Gson, as raw text, or
 * streamed into a file while reporting progress. Every call goes through build, which picks the
 * shape of the request from the method. execute and executeForString share fetch, which turns
 * every failure into a logged null. executeForStatus handles the response itself so that it can
 * stream the body. Each call blocks the calling thread until the answer has been read.
 */
package com.solmelio.gansu.common.network.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.network.request.param.HttpMethod;
import com.solmelio.gansu.common.network.request.param.RequestParam;
import com.solmelio.gansu.common.network.transfer.progress.callback.ProgressListener;
import com.solmelio.gansu.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to a url: one that starts with "http" is used as it is, any other is appended to the
 * config's base URL.
 */
public class RequestBuilder {

    private final String url;
    private final RequestConfig config;

    public RequestBuilder(String url, RequestConfig config) {
        // No separator is added between the two parts. The base URL must end in a slash, or the
        // relative path must start with one. An absolute https address also starts with http, so
        // it is kept whole.
        this.url = url.startsWith("http") ? url : config.getBaseUrl() + url;
        this.config = config;
    }

    /**
     * Pairs a name with a value of any type. executeForStatus looks for the names file and
     * callback, and the multipart branch of build uses only File values.
     */
    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * Reads the JSON answer into clazz. A failed call gives a new clazz instance, never null, since
     * callers use the result unchecked.
     */
    public <T> T execute(Class<T> clazz, HttpMethod method, Map<String, String> params, RequestParam... files) {
        try {
            // fetch gives null on any failure, and Gson maps a null body to null. A 500 answer
            // therefore falls through to the default instance below.
            T result = new Gson().fromJson(fetch("", method, params, files), clazz);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            Logger.error("RequestBuilder " + url + " " + e.getMessage());
        }
        try {
            // This needs an accessible no-arg constructor, or an IllegalStateException is thrown.
            // The new instance's _success keeps its default of false, which marks the failure.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The body as text, or null when the call fails.
     */
    public String executeForString(String path, HttpMethod method) {
        return fetch(path, method, null);
    }

    /**
     * Downloads url + path into the File of the "file" param, telling the "callback" ProgressListener.
     * 0 when the file is complete, else the HTTP status, or -1 on an I/O error; a failure leaves no file.
     */
    public int executeForStatus(String path, HttpMethod method, RequestParam... params) {
        File file = null;
        ProgressListener listener = null;
        // Names other than file and callback are ignored. If a name repeats, the last param with
        // that name wins.
        for (RequestParam param : params) {
            if ("file".equals(param.getName())) {
                file = (File) param.getValue();
            } else if ("callback".equals(param.getName())) {
                listener = (ProgressListener) param.getValue();
            }
        }
        // No field map is passed, so no fields are sent. try-with-resources closes the response,
        // and with it the body stream, on every path.
        try (Response response = config.getClient().newCall(build(url + path, method, null)).execute()) {
            if (!response.isSuccessful()) {
                // A status outside 2xx is returned as it is, and no file is opened. For example,
                // 404 means nothing was written.
                return response.code();
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the server gives no length. That value reaches the listener
            // unchanged, so total may be -1.
            long total = body.contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Each chunk of up to 8192 bytes is written before progress is reported, so
                // current never counts bytes that have not yet been handed to the file stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        // Reports during the loop carry done as false. For a 3-byte body read in
                        // one chunk, the listener sees 3/3/false and then 3/3/true.
                        listener.onProgress(current, total, false);
                    }
                }
            }
            if (listener != null) {
                // This report comes only after both streams are closed, so done true means the
                // file has been fully written.
                listener.onProgress(current, total, true);
            }
            return 0;
        } catch (IOException e) {
            Logger.error("RequestBuilder " + url + path + " " + e.getMessage());
            // A connection that drops mid-body throws here. The partial file is deleted before -1
            // is returned.
            file.delete();
            return -1;
        }
    }

    private String fetch(String path, HttpMethod method, Map<String, String> params, RequestParam... files) {
        // Any failure is caught, including a malformed URL rejected by HttpUrl.get or a dropped
        // connection. It is logged with the full address and ends in null.
        try (Response response = config.getClient().newCall(build(url + path, method, params, files)).execute()) {
            if (response.isSuccessful()) {
                // string() reads the whole body into memory before the response is closed.
                return response.body().string();
            }
            // For an answer outside 2xx, only the code is logged. The body is never read, even if
            // it holds valid JSON.
            Logger.error("RequestBuilder " + url + path + " answered " + response.code());
        } catch (Exception e) {
            Logger.error("RequestBuilder " + url + path + " " + e.getMessage());
        }
        return null;
    }

    // GET and DOWNLOAD put the params in the query, POST sends a form, POSTFILE a multipart form.
    private Request build(String target, HttpMethod method, Map<String, String> params, RequestParam... files) {
        if (method == HttpMethod.POST) {
            // Fields are URL-encoded into the body, so siteId with value 7 is sent as siteId=7.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                params.forEach(form::add);
            }
            return new Request.Builder().url(target).post(form.build()).build();
        }
        if (method == HttpMethod.POSTFILE) {
            // Fields come first as plain parts. Then each File param becomes one part, named after
            // the param and carrying the file's own name as its filename.
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                params.forEach(form::addFormDataPart);
            }
            for (RequestParam param : files) {
                // Values in files that are not File objects are skipped without notice.
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    // No media type is given, so the part declares none. The file's bytes are read
                    // when OkHttp writes the body, not at this point.
                    form.addFormDataPart(param.getName(), file.getName(), RequestBody.create(file, null));
                }
            }
            return new Request.Builder().url(target).post(form.build()).build();
        }
        // GET, DOWNLOAD and any other method end here. Fields are appended to any query the target
        // already has, and nothing is sent as a body.
        HttpUrl.Builder query = HttpUrl.get(target).newBuilder();
        if (params != null) {
            params.forEach(query::addQueryParameter);
        }
        return new Request.Builder().url(query.build()).build();
    }
}

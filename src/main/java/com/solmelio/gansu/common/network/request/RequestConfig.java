/*
 * An immutable pair, the base URL and the OkHttp client, read by every RequestBuilder. The base
 * URL is prefixed to relative paths exactly as given.
 */
package com.solmelio.gansu.common.network.request;

import okhttp3.OkHttpClient;

public class RequestConfig {

    private final String baseUrl;
    private final OkHttpClient client;

    public RequestConfig(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getClient() {
        return client;
    }
}

/*
 * Request shapes known to build. GET and DOWNLOAD produce the same query request.
 */
package com.solmelio.gansu.common.network.request.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}

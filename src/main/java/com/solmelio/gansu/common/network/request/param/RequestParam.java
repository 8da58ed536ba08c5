/*
 * An immutable name and an untyped value. Readers cast the value to what they expect, such as a
 * File or a ProgressListener.
 */
package com.solmelio.gansu.common.network.request.param;

public class RequestParam {

    private final String name;
    private final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

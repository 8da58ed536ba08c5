/*
 * Envelope that backend answers are read into. Gson fills both public fields, and ResultParser
 * sets the flag itself.
 */
package com.solmelio.gansu.common.base;

/**
 * The backend's answer: {"_success": true, "data": ...}. data holds the payload as Gson reads it.
 */
public class CommonResponse {

    public boolean _success;

    public Object data;

    public void set_success(boolean success) {
        this._success = success;
    }
}

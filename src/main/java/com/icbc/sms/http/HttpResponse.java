/*
 * Wraps an HTTP call's outcome status, set only by the one-argument constructor and read through
 * getStatus.
 */
package com.icbc.sms.http;

import java.util.HashMap;

public final class HttpResponse {

    private HttpStatus status;

    private HashMap headers = new HashMap();

    private String text = "";
    private String signature = "";

    /**
     * Leaves status null, so getStatus returns null.
     */
    public HttpResponse() {
    }

    public HttpResponse(HttpStatus status) {
        this.status = status;
    }

    public final HttpStatus getStatus() {
        return this.status;
    }
}

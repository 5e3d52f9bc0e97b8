/*
 * Enumerates outcome kinds of an HTTP request, which HttpResponse carries as its status.
 */
package com.icbc.sms.http;

public enum HttpStatus {
    HTTP_REQUEST_OK,
    HTTP_REQUEST_OK_ERRORCODE,
    HTTP_REQUEST_FAILED,
    HTTP_REQUEST_OK_NOT200,
    HTTP_SESSION_ERROR
}

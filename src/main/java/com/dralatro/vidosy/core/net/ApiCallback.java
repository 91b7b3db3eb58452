package com.dralatro.vidosy.core.net;

/**
 * The answer to a MovieApi request, given on the main thread: the HTTP status and the body.
 */
public abstract class ApiCallback {
    public abstract void onSuccess(int code, String data);

    /**
     * A failed request: the HTTP status and body, or -1 and the error when no answer came.
     */
    public void onFailure(int code, String message) {
    }
}

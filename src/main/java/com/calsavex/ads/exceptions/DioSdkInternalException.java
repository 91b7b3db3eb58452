package com.calsavex.ads.exceptions;

/**
 * The library was used against its rules (for example an ad shown outside its ad Activity).
 */
public class DioSdkInternalException extends Exception {
    private static final long serialVersionUID = 1L;

    public DioSdkInternalException(String message) {
        super(message);
    }
}

package com.calsavex.ads.exceptions;

/**
 * An ad's view could not be built or filled.
 */
public class AdViewException extends Exception {
    private static final long serialVersionUID = 1L;
}

package com.calsavex.ads.exceptions;

import android.util.Log;

/**
 * How serious a message the library logs is; each level logs at its Android log priority.
 */
public enum ErrorLevel {
    ErrorLevelWarning(Log.WARN),
    ErrorLevelError(Log.ERROR);

    private final int priority;

    ErrorLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}

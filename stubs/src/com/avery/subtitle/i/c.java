/*
 * Stand-in for the subtitle library's cue (com.avery.subtitle.i.c, not served by the registry):
 * one subtitle line with its start and end in milliseconds; callers read the text as `e`.
 */
package com.avery.subtitle.i;

public class c {
    public final long start;
    public final long end;
    public final String e;

    public c(long start, long end, String text) {
        this.start = start;
        this.end = end;
        this.e = text;
    }
}

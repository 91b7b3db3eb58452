/*
 * Stand-in for the subtitle library's change listener (com.avery.subtitle.c.a, not served):
 * told the cue to show now, or null when none is due.
 */
package com.avery.subtitle.c;

public interface a {
    void c(com.avery.subtitle.i.c subtitle);
}

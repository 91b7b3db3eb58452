/*
 * Stand-in for the subtitle library's prepared listener (com.avery.subtitle.c.b, not served):
 * told the parsed cues once the subtitle file is read.
 */
package com.avery.subtitle.c;

import java.util.List;

public interface b {
    void b(List<com.avery.subtitle.i.c> list);
}

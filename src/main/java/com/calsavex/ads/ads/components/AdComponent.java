package com.calsavex.ads.ads.components;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the library's view components: the options a component is built with.
 */
public abstract class AdComponent {
    private final Set<String> options = new HashSet<>();

    public void setOption(String name, boolean enabled) {
        if (enabled) {
            options.add(name);
        } else {
            options.remove(name);
        }
    }

    public boolean isOptionEnabled(String name) {
        return options.contains(name);
    }
}

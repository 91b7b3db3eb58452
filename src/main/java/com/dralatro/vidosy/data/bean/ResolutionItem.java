/*
 * One resolution label, readable only through its getter; nothing in this class sets the field.
 */
package com.dralatro.vidosy.data.bean;

public class ResolutionItem {
    private String resolution;

    public String getResolution() {
        return resolution;
    }
}

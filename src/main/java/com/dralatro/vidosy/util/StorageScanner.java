package com.dralatro.vidosy.util;

/**
 * Reads ids from the names of stored files.
 */
public class StorageScanner {
    private static final StorageScanner instance = new StorageScanner();

    public static StorageScanner getInstance() {
        return instance;
    }

    /** The id in a file name or path: "/x/abc.mp3" gives "abc". */
    public String normalizeId(String name) {
        if (name == null) {
            return null;
        }
        String id = name.substring(name.lastIndexOf('/') + 1);
        int dot = id.lastIndexOf('.');
        return dot > 0 ? id.substring(0, dot) : id;
    }
}

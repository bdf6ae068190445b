package com.velvitia.base.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Creates the missing parent folders of path, so that a stream can write the file.
     */
    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}

package com.daltedex.module_idiomhero.crosswords.imageloader;

/**
 * Turns local paths into URI strings Glide can load.
 */
class SourceWrapper {

    private static final String SCHEME_FILE = "file://";

    /**
     * @param path an absolute file path, e.g. /data/.../a.png
     * @return the file URI string, e.g. file:///data/.../a.png
     */
    static String file(String path) {
        if (path == null || path.startsWith(SCHEME_FILE)) {
            return path;
        }
        return SCHEME_FILE + path;
    }
}

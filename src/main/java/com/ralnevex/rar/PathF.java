package com.ralnevex.rar;

public class PathF {
    /**
     * "/sdcard/dir/a.rar" gives "/sdcard/dir", "/a.rar" gives "/" and a bare name gives "".
     */
    public static String removeNameFromPath(String path) {
        int pos = path.lastIndexOf('/');
        if (pos < 0)
            return "";
        return pos == 0 ? "/" : path.substring(0, pos);
    }

    /**
     * Appends "/" unless the path is empty or already ends with it.
     */
    public static String addEndSlash(String path) {
        if (path.isEmpty() || path.endsWith("/"))
            return path;
        return path + "/";
    }

    /**
     * The name part: everything after the last "/".
     */
    public static String pointToName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

/*
 * Holds a process-wide root path string that stays empty until setRootPath replaces it.
 */
package app.install;

public abstract class PathHolder {
    public static String rootPath = "";

    public static void setRootPath(String s) {
        rootPath = s;
    }
}

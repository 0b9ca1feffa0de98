package tv.freewheel.loader.utils;

import android.util.Log;

/**
 * Logs through android.util.Log, tagged with the owner's class name. Messages below the level
 * (an android.util.Log priority, shared by all loggers) are left out.
 */
public class Logger {
    /**
     * Static, so setLogLevel changes every logger at once.
     */
    private static int logLevel = Log.INFO;
    private final String tag;

    protected Logger(Object owner) {
        String name = owner.getClass().getName();
        // Keeps the simple name, so "a.b.Foo" gives "Foo" and "a.b.Outer$Inner" gives
        // "Outer$Inner".
        tag = name.substring(name.lastIndexOf('.') + 1);
    }

    public static Logger getLogger(Object owner) {
        return new Logger(owner);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public void debug(String msg) {
        log(Log.DEBUG, msg);
    }

    public void info(String msg) {
        log(Log.INFO, msg);
    }

    public void warn(String msg) {
        log(Log.WARN, msg);
    }

    public void error(String msg) {
        log(Log.ERROR, msg);
    }

    private void log(int priority, String msg) {
        // Log priorities rise from DEBUG through INFO and WARN to ERROR. At the default INFO,
        // debug() prints nothing.
        if (priority >= logLevel) {
            Log.println(priority, tag, msg);
        }
    }
}

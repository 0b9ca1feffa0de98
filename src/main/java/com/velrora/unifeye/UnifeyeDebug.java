/*
 * Gates every log call on one static flag, off until enableLogging turns it on; all output goes
 * under a single tag, and stack traces go out as text at the chosen level.
 */
package com.velrora.unifeye;

import android.util.Log;

/**
 * Logging of the SDK's Java parts through android.util.Log, silent while logging is off.
 */
public final class UnifeyeDebug
{
    private static final String TAG = "Unifeye";

    private static boolean mLogging = false;

    public static void enableLogging(boolean enable)
    {
        mLogging = enable;
    }

    public static void log(String msg)
    {
        log(Log.INFO, msg);
    }

    public static void log(int level, String msg)
    {
        if (mLogging)
        {
            // String.valueOf writes a null message as the text null rather than handing null to
            // Log.println.
            Log.println(level, TAG, String.valueOf(msg));
        }
    }

    public static void printStackTrace(int level, Throwable e)
    {
        log(level, Log.getStackTraceString(e));
    }
}

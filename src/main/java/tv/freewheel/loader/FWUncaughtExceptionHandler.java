package tv.freewheel.loader;

/**
 * The default uncaught-exception handler the loader installs. An exception thrown from the ad
 * manager's code (a tv.freewheel class outside the loader) marks the current fpk bad, so the
 * next load drops the downloaded file for the built-in one; every exception then goes on to the
 * handler that was the default before.
 */
public class FWUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final AdManagerLoader loader;

    public FWUncaughtExceptionHandler(AdManagerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (isFromAdManager(ex)) {
            loader.markCurrentFpkBad();
        }
        if (AdManagerLoader.defaultUEH != null) {
            AdManagerLoader.defaultUEH.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the trace is only printed.
            ex.printStackTrace();
        }
    }

    private static boolean isFromAdManager(Throwable ex) {
        // Walks the whole cause chain, so an ad manager frame inside a wrapped exception still
        // counts.
        for (Throwable t = ex; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                String name = frame.getClassName();
                // The loader's own classes are excluded, so a crash inside the loader does not
                // mark the fpk bad.
                if (name.startsWith("tv.freewheel.") && !name.startsWith("tv.freewheel.loader.")) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the static lib's logger, the loader's
 * tv.freewheel.loader.utils.Logger under the static lib's name.
 */
package tv.freewheel.staticlib.utils;

public class Logger extends tv.freewheel.loader.utils.Logger {
	private Logger(Object owner) {
		super(owner);
	}

	public static Logger getLogger(Object owner) {
		return new Logger(owner);
	}
}

/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of "null/null" ads, which show
 * nothing.
 */
package tv.freewheel.staticlib.renderers.nullnull;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class NullAdRenderer implements IRenderer {
}

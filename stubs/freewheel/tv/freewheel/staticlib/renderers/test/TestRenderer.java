/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of "test/ad" ads.
 */
package tv.freewheel.staticlib.renderers.test;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class TestRenderer implements IRenderer {
}

/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of display ads (module "DisplayRenderer").
 */
package tv.freewheel.staticlib.renderers.display;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class DisplayRenderer implements IRenderer {
}

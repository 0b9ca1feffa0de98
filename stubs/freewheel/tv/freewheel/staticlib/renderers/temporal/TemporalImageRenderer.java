/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of temporal image ads (module "TemporalImageRenderer").
 */
package tv.freewheel.staticlib.renderers.temporal;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class TemporalImageRenderer implements IRenderer {
}

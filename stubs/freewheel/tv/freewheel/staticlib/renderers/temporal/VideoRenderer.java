/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of video ads (module "VideoRenderer").
 */
package tv.freewheel.staticlib.renderers.temporal;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class VideoRenderer implements IRenderer {
}

/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of Rhythm ads (module "RhythmRenderer").
 */
package tv.freewheel.staticlib.renderers.rhythm;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class RhythmRenderer implements IRenderer {
}

/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of AdMob banner-view ads (module "AdMobViewRenderer").
 */
package tv.freewheel.staticlib.renderers.admob.view;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class AdMobViewRenderer implements IRenderer {
}

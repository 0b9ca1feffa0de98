/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the renderer of AdMob interstitial ads (module "AdMobInterstitialRenderer").
 */
package tv.freewheel.staticlib.renderers.admob.interstitial;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public class AdMobInterstitialRenderer implements IRenderer {
}

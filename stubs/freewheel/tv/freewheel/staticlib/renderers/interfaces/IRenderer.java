/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the type of the static lib's ad renderers.
 * The tree only makes renderers through its renderer modules and calls none of their members.
 */
package tv.freewheel.staticlib.renderers.interfaces;

public interface IRenderer {
}

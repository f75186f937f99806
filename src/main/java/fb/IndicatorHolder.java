/*
 * Holds the indicator view that DeferredAction kind 3 slides under a selected tab.
 */
package fb;

public final class IndicatorHolder {
    public Object indicator;
}

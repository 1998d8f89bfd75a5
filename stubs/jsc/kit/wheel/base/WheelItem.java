// Stand-in for the jsc wheel kit's WheelItem, written from the callers.
package jsc.kit.wheel.base;

/** One entry of a wheel: the text it shows. */
public class WheelItem {
    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}

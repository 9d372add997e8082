/*
 * Publishes one shared array of four theme attribute ids in a fixed order.
 */
package com.evvimex;

public final class ThemeAttrs
{

    public static final int styleAttributeIds[] = {
        R.attr.textOn, R.attr.textOff, R.attr.checked, R.attr.disabledAlpha
    };

}

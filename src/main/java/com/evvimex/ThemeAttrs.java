package com.evvimex;

public final class ThemeAttrs
{

    /**
     * Only the array reference is final; any caller can still change its elements.
     */
    public static final int styleAttributeIds[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };

}

/*
 * ToggleBtn variant whose drawable state is empty unless the button is unchecked and focused,
 * where it falls back to Button's normal state; unlike ToggleBtn, an unchecked unfocused button is
 * not drawn pressed and selected.
 */
package com.evvimex.custom_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CloudLocalButton extends ToggleBtn {

    public CloudLocalButton(Context context) {
        super(context);
    }

    public CloudLocalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudLocalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (isChecked()) {
            return Button.EMPTY_STATE_SET;
        } else {
            if (super.hasFocus()) {
                return super.onCreateDrawableState(extraSpace);
            } else {
                return Button.EMPTY_STATE_SET;
            }
        }
    }
}

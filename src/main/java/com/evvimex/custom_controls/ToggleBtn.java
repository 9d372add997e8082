/*
 * Button that keeps its own checked flag and swaps between textOn and textOff when clicked or set;
 * both texts come from XML attributes listed in ThemeAttrs.styleAttributeIds, and the checked flag
 * decides the drawable state.
 */
package com.evvimex.custom_controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.evvimex.ThemeAttrs;

public class ToggleBtn extends Button {
	protected boolean isChecked = false;
	public String textOn, textOff;
	
	public ToggleBtn(Context context) {
		super(context);
		applyAttributes(null, context);
	}
	
	public ToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, context);
	}
	
	public ToggleBtn(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		applyAttributes(attrs, context);
	}
	
	private void applyAttributes(AttributeSet attrs, Context context) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.styleAttributeIds);
			int attrCount = a.getIndexCount();
			for (int i = 0; i < attrCount; i++) {
				int curAttr = a.getIndex(i);
				// getIndex returns a position in ThemeAttrs.styleAttributeIds, so case 0 is its
				// first id and case 1 its second; only textOff is shown at once, since a new
				// button starts unchecked.
				switch (curAttr) {
					case 0:
						textOn = a.getString(curAttr);
						break;
					case 1:
						textOff = a.getString(curAttr);
						setText(textOff);
						break;
				}
			}
			
			a.recycle();
		}
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	
	public void setChecked(boolean checked) {
		isChecked = checked;
		
		if (isChecked) {
			setText(textOn);
		} else {
			setText(textOff);
		}
		refreshDrawableState();
	}
	
	@Override
	public boolean performClick() {
		// The flag flips before super.performClick so click listeners already see the new state
		// and text.
		isChecked = !isChecked;
		
		if (isChecked) {
			setText(textOn);
		} else {
			setText(textOff);
		}
		
		return super.performClick();
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		if (isChecked()) {
			return Button.EMPTY_STATE_SET;
		} else {
			if (super.hasFocus()) {
				return super.onCreateDrawableState(extraSpace);
			} else {
				// An unchecked, unfocused button reports the pressed, enabled and selected states.
				return Button.PRESSED_ENABLED_SELECTED_STATE_SET;
			}
		}
	}
}

/*
 * Runnable that shows a long toast on the main view saying the SD card has too little space.
 */
package com.evvimex.util;

import android.widget.Toast;

import com.evvimex.MainView;

final class LowSpaceToast implements Runnable
{
	@Override
	public void run() 
	{
		MainView.mainView.showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
	}
}

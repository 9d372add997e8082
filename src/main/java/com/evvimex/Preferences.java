/*
 * Shows the preference screen from R.xml.preferences in the app's selected theme, after reporting
 * that the screen was displayed.
 */
package com.evvimex;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.evvimex.util.AppVariables;
import com.ixvozo.toolkit.e.a;

public class Preferences extends PreferenceActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		a.a(this, "ACTION_PREFERENCE_SCREEN_DISPLAYED");
		// setTheme must come before super.onCreate for the theme to apply; if no name matches, the
		// default theme stays.
		if(AppVariables.theme.equals(AppVariables.darkTheme)){
			setTheme(R.style.MainDark);
		}
		else if(AppVariables.theme.equals(AppVariables.lightTheme)){
			setTheme(R.style.MainLight);
		}
		else if(AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)){
			setTheme(android.R.style.Theme_Holo_Light);
		}
		else if(AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme)){
			setTheme(android.R.style.Theme_Holo);
		}
		// Window features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}

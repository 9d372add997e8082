/*
 * Provides a ServiceModule whose callbacks do nothing. The context passed in is not kept, and no
 * license, state or item event changes anything, so it meets the interface without reacting to the
 * toolkit.
 */
package com.evvimex;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;

/**
 * Every callback is empty, and getCommand() always returns the fixed value 12345.
 */
public class EmptyToolkitCallback
  implements ServiceModule
{
  public EmptyToolkitCallback(Context context) {}
  
  public int getCommand()
  {
    return 12345;
  }
  
  public void init(boolean licenseExists) {}
  
  public void restoreState(Bundle inState) {}
  
  public void onConfigRequest(Bundle bundle) {}
  
  public void onLicenseAdded(License license) {}
  
  public void onLicenseChanged(License license) {}
  
  public void onDestroy() {}
  
  public void onItemsLoaded(List items) {}
}

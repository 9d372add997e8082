package com.evvimex;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;

/**
 * Every callback is empty, and getTimeout() always returns the fixed value 12345.
 */
public class EmptyToolkitCallback
  implements ServiceModule
{
  public EmptyToolkitCallback(Context paramContext) {}
  
  public int getTimeout()
  {
    return 12345;
  }
  
  public void init(boolean paramBoolean) {}
  
  public void restoreState(Bundle paramBundle) {}
  
  public void onConfigRequest(Bundle paramBundle) {}
  
  public void onLicenseAdded(License paramLicense) {}
  
  public void onLicenseChanged(License paramLicense) {}
  
  public void onDestroy() {}
  
  public void onItemsLoaded(List paramList) {}
}

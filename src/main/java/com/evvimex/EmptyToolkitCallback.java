package com.evvimex;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.d_2;
import com.ixvozo.toolkit.g.a_2;

import java.util.List;

/**
 * Every callback is empty, and a() always returns the fixed value 12345.
 */
public class EmptyToolkitCallback
  implements d_2
{
  public EmptyToolkitCallback(Context paramContext) {}
  
  public int a()
  {
    return 12345;
  }
  
  public void a(boolean paramBoolean) {}
  
  public void a(Bundle paramBundle) {}
  
  public void b(Bundle paramBundle) {}
  
  public void a(a_2 paramLicense) {}
  
  public void b(a_2 paramLicense) {}
  
  public void onDestroy() {}
  
  public void a(List paramList) {}
}

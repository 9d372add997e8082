package com.evvimex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.d_2;
import com.ixvozo.toolkit.recurringTasks.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

public class AndroZipService extends ITKSvc{
	
	private final IBinder binder = new ServiceBinder(this);
	private a recurringTask;
	public com.ixvozo.toolkit.c.f reportManager;
		

	@Override
	protected void b() {
        e_3 = new SparseArray<d_2>();

        f = new com.ixvozo.toolkit.g.e(this, com.ixvozo.toolkit.a_2.a(getApplicationContext(), 2131034113), com.ixvozo.toolkit.a_2.a(this, 2131034114));
        a(f);

        g = new com.ixvozo.toolkit.uid.a(this);
        g.c();
        a(g);
        
        f.c();
        b = f.d();
        
        reportManager = new com.ixvozo.toolkit.c.f(this, com.ixvozo.toolkit.g.e.b(), g);
        a(reportManager);

        a(new com.ixvozo.toolkit.marketing.a(this, com.ixvozo.toolkit.g.e.b()));
        a(new com.ixvozo.toolkit.d.a());
        
        HandlerThread thread = new HandlerThread("AndroZipService");
        thread.start();
        
        d = thread.getLooper();
        c = new ServiceHandler(this, d);
	}
	
	@Override
	protected void c() { 
		Callable call = com.ixvozo.toolkit.a_2.a(this, 2131034112);
		Properties prop = new Properties();
		
		try {
			prop.load((InputStream) call.call());
		} catch (Exception e) {
			throw new Error(e);
		}
		
		a(new com.ixvozo.toolkit.e.a(this, com.ixvozo.toolkit.g.e.b(), prop));
		a(new com.ixvozo.toolkit.b.a(getApplicationContext(), com.ixvozo.toolkit.g.e.b(), prop, g));
		a(new com.ixvozo.toolkit.a.a(this));
		a(new EmptyToolkitCallback(this));
		recurringTask = new a(getApplicationContext(), "TSVCDT", 1000L * 60 * 60 * 24, true, false, 1000, false);
        com.ixvozo.toolkit.f.a.a(this);
        List products = new ArrayList();
        for(int i=0; i<e_3.size(); i++){
        	((d_2) e_3.valueAt(i)).a(products);
        }
        reportManager.b(products);
        
        if(b){
        	a(false);
        }
	}
	
	@Override
	public void onDestroy() {
        try {
        	e_3.clear();
        }
        catch (Exception exc)
        {
        	com.ixvozo.toolkit.h.a.a(exc);
        }
		super.onDestroy();
	};
	
	
	@Override
	protected boolean d() {
		return b;
	}
	
	
	@Override
	public void c(Bundle settings) {
		if (recurringTask.a(getApplicationContext(), settings))
        {
            f.c(); 
                    
                    
            com.ixvozo.toolkit.g.a_2 license = com.ixvozo.toolkit.g.e.b();

            for (int i=0; i<e_3.size(); ++i)
            {
                    d_2 module = (d_2) e_3.valueAt(i);
                    module.a(license);
            }            
            
            recurringTask.a(this);
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		a((Context) this);
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
        {
                Message msg = c.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent.getExtras();
                c.sendMessage(msg); 
        }

        return START_STICKY;
	}
	
	@Override
	public void a(List products){}
	@Override
	public void a(com.ixvozo.toolkit.g.a_2 license) {}
	@Override
	public void b(com.ixvozo.toolkit.g.a_2 license) {}
	

    // Dispatches the action code carried in the start intent's extras
    @Override
    public void a(Bundle params)
    {
           int action = -1;
           if (params != null)
           {
               try
               {
            	   action = params.getInt("__SAC2", -1);
               }
               catch (Exception exc)
               {
            	   com.ixvozo.toolkit.h.a.a(exc);
               }
           }
            
           switch (action)
            {
                case 1001:
                	c();
                	break;
	            case 1002:
	            	a(true);
	            	break;
	            case 1003:
	                if (b) {
	                    b(params);
	                }
	                break;
	            case 1004:
	            	notifyResult(params);
	            	break;
	            default:
	            	com.ixvozo.toolkit.h.a.a();
	                break;
            }
    }
	
	@Override
	public void a(boolean withNewLicense)
    {
           b = true;

           for (int i=0; i<e_3.size(); ++i)
           {
                   d_2 module = (d_2) e_3.valueAt(i);
                   module.a(withNewLicense);
           }                
    }

	private void notifyResult(Bundle params){
		boolean result = (Boolean)params.get("result");

		if(params.containsKey("__SAH")){
			try{
				Messenger handle = (Messenger) params.get("__SAH");
				if(handle != null){
					Message m = Message.obtain();
					m.obj = result;
					handle.send(m);
				}
			}
			catch(RemoteException e){
				com.ixvozo.toolkit.h.a.a("RemoteException: "+ e.getLocalizedMessage());
			}
			catch(Exception e){
				com.ixvozo.toolkit.h.a.a(e);
			}
		}
		
		if(result){
			com.ixvozo.toolkit.g.a_2 license = com.ixvozo.toolkit.g.e.b();
		
	        for (int i=0; i<e_3.size(); ++i)
	        {
	        	d_2 module = (d_2) e_3.valueAt(i);
	        	module.b(license);
	        }
		}
	}
}

/*
 * Runs a background service that assembles a set of toolkit modules, checks the license and hands
 * start requests to its own handler thread. createModules builds the license manager, UID
 * provider, report manager and other modules, then starts the HandlerThread whose looper drives
 * ServiceHandler. start loads the settings properties and adds the modules that need them. It then
 * gathers product items from every module into one list for the report manager, and calls init if
 * licensed. The flag b is set from the license check and by init, and is read by isReady and
 * handleRequest.
 */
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
import com.ixvozo.toolkit.RawResourceCallables;
import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.logging.ErrorLogger;
import com.ixvozo.toolkit.recurringTasks.RecurringTask;
import com.ixvozo.toolkit.uid.UidProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

public class AndroZipService extends ITKSvc{
	
	/**
	 * The same binder instance is returned by every onBind call.
	 */
	private final IBinder binder = new ServiceBinder(this);
	private RecurringTask recurringTask;
	public com.ixvozo.toolkit.c.f reportManager;
		

	@Override
	protected void createModules() {
        // A fresh SparseArray; the valueAt loops below visit modules in the array's ascending key
        // order.
        modules = new SparseArray<ServiceModule>();

        f = new LicenseManager(this, RawResourceCallables.forRawId(getApplicationContext(), 2131034113), RawResourceCallables.forRawId(this, 2131034114));
        addModule(f);

        uidProvider = new UidProvider(this);
        // Loaded before it is handed to the report manager here and to the settings-driven module
        // in start.
        uidProvider.load();
        addModule(uidProvider);
        
        // Refresh runs first so that isLicensed and the getCurrentLicense calls below read the
        // refreshed state.
        f.refresh();
        b = f.isLicensed();
        
        reportManager = new com.ixvozo.toolkit.c.f(this, LicenseManager.getCurrentLicense(), uidProvider);
        addModule(reportManager);

        addModule(new com.ixvozo.toolkit.marketing.a(this, LicenseManager.getCurrentLicense()));
        addModule(new com.ixvozo.toolkit.d.a());
        
        HandlerThread thread = new HandlerThread("AndroZipService");
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        thread.start();
        
        looper = thread.getLooper();
        handler = new ServiceHandler(this, looper);
	}
	
	@Override
	protected void start() { 
		Callable call = RawResourceCallables.forRawId(this, R.raw.toolkit_settings);
		Properties prop = new Properties();
		
		// The two modules below need these settings, so a failed load is rethrown as an Error
		// instead of running without them.
		try {
			prop.load((InputStream) call.call());
		} catch (Exception e) {
			throw new Error(e);
		}
		
		addModule(new com.ixvozo.toolkit.e.a(this, LicenseManager.getCurrentLicense(), prop));
		addModule(new com.ixvozo.toolkit.b.a(getApplicationContext(), LicenseManager.getCurrentLicense(), prop, uidProvider));
		addModule(new com.ixvozo.toolkit.adm.AdmModule(this));
		addModule(new EmptyToolkitCallback(this));
		// The interval is 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
		recurringTask = new RecurringTask(getApplicationContext(), "TSVCDT", 1000L * 60 * 60 * 24, true, false, 1000, false);
        com.ixvozo.toolkit.f.a.a(this);
        // Each module may append items to this shared list, which goes to the report manager once
        // after every module has had its turn.
        List products = new ArrayList();
        for(int i=0; i<modules.size(); i++){
        	modules.valueAt(i).onItemsLoaded(products);
        }
        reportManager.b(products);
        
        if(b){
        	init(false);
        }
	}
	
	@Override
	public void onDestroy() {
        // Clearing is wrapped so that a failure is only logged and super.onDestroy still runs.
        try {
        	modules.clear();
        }
        catch (Exception exc)
        {
        	ErrorLogger.logException(exc);
        }
		super.onDestroy();
	};
	
	
	@Override
	public boolean isReady() {
		return b;
	}
	
	
	@Override
	public void refreshSchedule(Bundle settings) {
		// When the task is due, the license is refreshed, the new license is pushed to every
		// module, and the next run is scheduled.
		if (recurringTask.shouldRun(getApplicationContext(), settings))
        {
            f.refresh(); 
                    
                    
            License license = LicenseManager.getCurrentLicense();

            for (int i=0; i<modules.size(); ++i)
            {
                    ServiceModule module = modules.valueAt(i);
                    module.onLicenseAdded(license);
            }            
            
            recurringTask.reschedule(this);
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		keepRunning(this);
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent, which is skipped;
        // otherwise the startId and extras go to the handler thread.
        if (intent != null)
        {
                Message msg = handler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent.getExtras();
                handler.sendMessage(msg); 
        }

        return START_STICKY;
	}
	
	@Override
	public void onItemsLoaded(List products){}
	@Override
	public void onLicenseAdded(License license) {}
	@Override
	public void onLicenseChanged(License license) {}
	

    // Dispatches the action code carried in the start intent's extras
    @Override
    public void handleRequest(Bundle params)
    {
           // Stays -1 when params is null or the extra cannot be read, so the default branch logs
           // a stack trace.
           int action = -1;
           if (params != null)
           {
               try
               {
            	   action = params.getInt("__SAC2", -1);
               }
               catch (Exception exc)
               {
            	   ErrorLogger.logException(exc);
               }
           }
            
           switch (action)
            {
                case 1001:
                	start();
                	break;
	            case 1002:
	            	init(true);
	            	break;
	            case 1003:
	                // Config requests are ignored until the service is ready.
	                if (b) {
	                    onConfigRequest(params);
	                }
	                break;
	            case 1004:
	            	notifyResult(params);
	            	break;
	            default:
	            	ErrorLogger.logStackTrace();
	                break;
            }
    }
	
	@Override
	public void init(boolean withNewLicense)
    {
           // Set before the modules run init, so isReady reports true from here; withNewLicense is
           // true for action 1002 and false when called from start.
           b = true;

           for (int i=0; i<modules.size(); ++i)
           {
                   ServiceModule module = modules.valueAt(i);
                   module.init(withNewLicense);
           }                
    }

	private void notifyResult(Bundle params){
		boolean result = (Boolean)params.get("result");

		// A reply is sent only if the caller supplied a Messenger; the message's obj is the
		// boolean result.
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
				ErrorLogger.logMessage("RemoteException: "+ e.getLocalizedMessage());
			}
			catch(Exception e){
				ErrorLogger.logException(e);
			}
		}
		
		// Only a true result pushes the current license to every module.
		if(result){
			License license = LicenseManager.getCurrentLicense();
		
	        for (int i=0; i<modules.size(); ++i)
	        {
	        	ServiceModule module = modules.valueAt(i);
	        	module.onLicenseChanged(license);
	        }
		}
	}
}

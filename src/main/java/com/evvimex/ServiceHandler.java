/*
 * Dispatches messages for the service on the given looper. Each message carries a Bundle whose
 * "__SAC" int picks the command, and the switch routes that command to the service's request or
 * command handlers.
 */
package com.evvimex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvozo.toolkit.logging.ErrorLogger;

import java.lang.ref.WeakReference;

// Holds the service only weakly so that queued messages do not keep it alive.
public class ServiceHandler extends Handler {
        WeakReference serviceRef = null;
        
        public ServiceHandler(AndroZipService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference(service);
        }
        
        @Override
        public void handleMessage(Message msg) {
        AndroZipService service = (AndroZipService)serviceRef.get();
        if (service != null)
        {
            Bundle msgBundle = null;
            int msgCmd = -1;

	    // A null message, a non-Bundle payload or a missing key all leave msgCmd at -1, which is
	    // logged as a bad message; a null Bundle is dropped silently.
	    if (msg != null) {
    	    try { 
	        msgBundle = (Bundle)msg.obj;
	        if (msgBundle == null) return;
		msgCmd = msgBundle.getInt("__SAC", -1);
            }
            catch (Exception e) {
               ErrorLogger.logException(e);
            }
	    }

	    switch (msgCmd) {

            case -2:
                return;
            case -1:
                ErrorLogger.logMessage("bad message: " + ((msg == null) ? "null" : msg.toString()));
                return;

            case 1000:
	        service.handleRequest(msgBundle);
            	return;

            case 7000:
	        service.handleCommand(msgBundle, msgCmd);
            	return;

            // This command first restores its handler's state from the Bundle, and only then runs.
            case 12345:
	        service.getCommandHandler(msgCmd).restoreState(msgBundle);
	        service.handleCommand(msgBundle, msgCmd);
            	break;

            case 19000:
	        service.handleCommand(msgBundle, msgCmd);
            	break;

            // Any other command runs only once the service is ready; commands that arrive earlier
            // are dropped.
            default:
		    if (service.isReady()) {
		        service.handleCommand(msgBundle, msgCmd);
		    }
            	break;
	    }
        }
        }
}

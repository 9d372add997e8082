/*
 * Dispatches messages on a given looper to a weakly held service, whose payload is a Bundle
 * carrying an action code under "__SAC". The first message is checked as a handshake: action 1000
 * with "__SAC2" 1001 starts the service and is consumed. Any other first message is logged, starts
 * the service and is still dispatched. After that, 1000 goes to handleRequest, a missing code (-1)
 * is logged, and any other code goes to handleCommand.
 */
package com.ixvozo.toolkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvozo.toolkit.logging.ErrorLogger;

import java.lang.ref.WeakReference;

public class ServiceHandler extends Handler {

	/**
	 * Held weakly so the handler does not keep the service alive; once it is collected, every
	 * message is dropped.
	 */
	WeakReference<ITKSvc> serviceRef;
	/**
	 * Set only by a correct handshake message; until then every other message calls start() again.
	 */
	boolean handshakeDone = false;
	
	public ServiceHandler(ITKSvc obj, Looper looper) {
		super(looper);
		serviceRef = new WeakReference<ITKSvc>(obj);
	}
	
	@Override
	public void handleMessage(Message msg) {
		final ITKSvc s = serviceRef.get();
		if(s == null) return;
		Bundle data = null;
		// Stays -2 when msg is null or its obj is not a Bundle, so such messages reach
		// handleCommand with -2.
		int action = -2;
		// extract message mode
		if(msg != null) {
			try {
				data = (Bundle) msg.obj;
				if(data == null) {
					return;
				}
				action = data.getInt("__SAC", -1);
			} catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}
		
		// Handle handshake protocol
		if(!handshakeDone) {
			// The "__SAC2" read is evaluated only when action is 1000, which implies data is
			// non-null there.
			if(action == 1000 && 	
				data.getInt("__SAC2", -1) == 1001) {
				s.start();
				handshakeDone = true;
				return;
			} else {
				if(action == 1000 && 	
						data.getInt("__SAC2", -1) == 1001) {
					// sequence is expected order anyway
				} else {
					ErrorLogger.logMessage("wrong order");
					s.start();
				}
			}
		}
		
		// parse message common params
		switch(action) {
		case 1000:
			s.handleRequest(data);
			break;
		case -1: 
			ErrorLogger.logMessage("bad message: " + (msg == null ? "null" : msg.toString()));
			break;
		default:
			s.handleCommand(data, action);
			break;
		}
	}
}

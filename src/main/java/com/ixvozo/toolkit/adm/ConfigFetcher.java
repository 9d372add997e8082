/*
 * Sends a JSON description of the product, license, screen, device, locale, network and app
 * version to the server endpoint for the device uid, and saves the returned configuration in the
 * "admsp" preferences. fetchConfig returns 0 on success or "not modified", 1 when prerequisites
 * are missing or an exception occurs, and 2 for an unexpected HTTP status or a response without a
 * numeric "cver". run calls it up to three times and reschedules the module's recurring task only
 * on 0 or 2. The active flag lets AdmModule make a running fetch discard its results.
 */
package com.ixvozo.toolkit.adm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.logging.ErrorLogger;
import com.ixvozo.toolkit.product.ProductInfo;
import com.ixvozo.toolkit.product.ProductRegistry;
import com.ixvozo.toolkit.server.ServerUrlProvider;
import com.ixvozo.toolkit.uid.UidProvider;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Locale;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetcher implements Runnable {
	
	final AdmModule module;
	/**
	 * Cleared by AdmModule.onLicenseChanged under module.lock and read under the same lock before
	 * committing.
	 */
	public boolean active;
	
	ConfigFetcher(AdmModule module) {
		this.module = module;
		active = true;
	}
	
	private int fetchConfig() {
		HttpURLConnection connection = null;
		try {
			JSONObject juser = null;
			juser = new JSONObject();
			juser.put("pver", 1);
			SharedPreferences sp = module.context.getSharedPreferences("admsp", 0);
			UidProvider uidprov = new UidProvider(module.context);
			String uid = uidprov.getUid();
			License lic = LicenseManager.getCurrentLicense();
			ProductInfo pinfo = ProductRegistry.getProduct();
			// Returning 1 makes run retry after a delay.
			if(uid == null || pinfo == null || lic == null) {
				return 1; // not ready yet
			}
			ServerUrlProvider prov = new ServerUrlProvider(module.context);
			String urlstr = prov.getBaseUrl() + "/rest/adsnet/" + uid;
			juser.put("pid", pinfo.getId());
			juser.put("fs", lic.featureSet);
			juser.put("lictype", lic.isFree() ? "free" : "pro");
			juser.put("vc", lic.versionCode);
			juser.put("licdate", lic.licenseDate);
			WindowManager wMgr = (WindowManager) module.context.getSystemService(Context.WINDOW_SERVICE);
			if(wMgr != null) {
				Display display = wMgr.getDefaultDisplay();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);
				juser.put("scrw", displayMetrics.widthPixels);
				juser.put("scrh", displayMetrics.heightPixels);
			}
			String model = "";
			try {
				if(Build.MODEL != null) {
					model = Build.MODEL;
				}
				model = URLEncoder.encode(model, "UTF-8");
			} catch(Exception e) {
			}
			
			// An empty model is left out of the request rather than sent as "".
			if(!model.equals("")) {
				juser.put("model", model); 
			}
			String devman = "";
			try {
				// Build.VERSION.SDK is a string; if it does not parse, the exception is swallowed
				// and "mfr" is omitted.
				if(Integer.parseInt(Build.VERSION.SDK) > 3) {  
					Field field = Build.class.getField("MANUFACTURER");  
					devman = field.get(null).toString();  
				}
				devman = URLEncoder.encode(devman, "UTF-8");
			} catch(Exception e) {}
			if(!devman.equals("")) {
				juser.put("mfr", devman);
			}
			juser.put("lang", Locale.getDefault().toString());
			TelephonyManager telMan = (TelephonyManager) module.context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telMan != null) {
				String cc = telMan.getNetworkCountryIso();
				if(cc != null && !cc.equals("")) {  
					juser.put("ctr", URLEncoder.encode(cc, "UTF-8")); 
				}
				String op = telMan.getNetworkOperatorName();
				if(op != null && !op.equals("")) { 
					juser.put("oper", URLEncoder.encode(op, "UTF-8"));
				}
			}
			String osver = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
			juser.put("os", osver);
			String osapil = URLEncoder.encode(Build.VERSION.SDK, "UTF-8");
			juser.put("osapil", osapil);
			PackageInfo packInfo = module.context.getPackageManager().getPackageInfo(module.context.getPackageName(), 0);
			juser.put("mjver", packInfo.versionName);
			juser.put("minver", packInfo.versionCode);
			// Captured before "mod" and "cver" are added, so it reflects only device, license and
			// app fields; a first run always sets "mod", since the stored default "" never
			// matches.
			String lreq = juser.toString();
			if(!lreq.equals(sp.getString("lreq", ""))) {
				juser.put("mod", true);
			}
			
			// Sending the stored version lets the server answer 304, which leaves the stored
			// configuration as it is.
			if(sp.contains("cver")) {
				juser.put("cver", sp.getLong("cver", 0));
			}
			
			URL url = new URL(urlstr);
			String userAgent = String.format("Mozilla/5.0 (Linux; U; Android %s; en-us; %s) Prod/%s/%s (KHTML, like Gecko) Version/%s.%s",
					Build.VERSION.RELEASE, Build.DEVICE, Integer.toString(lic.featureSet), Integer.toString(lic.versionCode), packInfo.versionName, packInfo.versionCode);

			try { 
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST"); 
				connection.setRequestProperty("User-Agent", userAgent);
				connection.setRequestProperty("Content-Type", "application/json");
				// A hex digest from commons-codec; which digest the first commit used is not
				// readable, MD5 is a choice.
				String apiToken = DigestUtils.md5Hex(uid + "ADM_AUTH_KEY_PLACEHOLDER");
				connection.setRequestProperty("x-auth-token", apiToken);
				connection.setDoOutput(true); 
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(15000);
				connection.connect();
				
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());
				wr.writeBytes(juser.toString() );
				// The JSON body is followed by two newlines.
				wr.writeBytes("\n\n");
				wr.flush();

				int rescode = connection.getResponseCode();
				connection.getContentLength();
				switch (rescode) {
				case HttpURLConnection.HTTP_OK:
					InputStream in = connection.getInputStream();
					char tmpbuf[] = new char[1024];
					StringWriter sw = new StringWriter();
					InputStreamReader sreader = new InputStreamReader(in, Charset.defaultCharset());

					// Reads the whole body in chunks of up to 1024 characters until read returns
					// -1.
					while (true) {
						int rsz = sreader.read(tmpbuf);
						if (rsz == -1) {
							break;
						}
						sw.write(tmpbuf, 0, rsz);
					}
					
					connection.disconnect();
					// Nulled so the finally block does not disconnect a second time.
					connection = null;
					
					sw.flush();
					String downstr = sw.toString();
					sw.close();
					long cver = 0;
					long currentTime = 0;
					try { 
						JSONObject jfetch = new JSONObject(downstr);
						// A body without a numeric "cver" returns 2 and nothing is stored.
						cver = jfetch.getLong("cver");
					} catch (JSONException e) {
						ErrorLogger.logException(e);
						return 2;
					}
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("conf", downstr);
					ed.putLong("cver", cver);
					ed.putString("lreq", lreq);
					currentTime = System.currentTimeMillis();
					ed.putLong("time", currentTime);
					// The editor is filled outside the lock, but commit happens only if this
					// fetcher is still active, so a superseded fetch changes nothing.
					synchronized(module.lock) {
						if(active) {
							ed.commit();
						}
					}
					break;
				case HttpURLConnection.HTTP_NOT_MODIFIED:
					return 0;
				default: 
					// Anything else is an error      
					return 2;
				}
			}  catch (Exception e) {
				ErrorLogger.logException(e);
				return 1;
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
			return 1;
		} finally {
			// close the connection
			if (connection != null) connection.disconnect();
		}
		// Reached after HTTP 200 whether or not the commit happened.
		return 0;
 	}
	
	@Override
	public void run() {  
		int res = 1; // assume failure at first
		// The sleep follows every failed attempt, including the third: 1000, 2000, then 3000 ms, 6
		// s in all when every attempt fails.
		for(int i = 1; i <= 3; ++i) { // up to three attempts, with delays
			if((res = fetchConfig()) == 0) {
				break;
			}
			try {
				Thread.sleep(i * 1000);
			} catch(InterruptedException e) {}
		}
		
		// After three results of 1 the schedule is left unchanged.
		if(res == 0 || res == 2 ) {
			module.recurringTask.reschedule(module.context);
		}  
	}
}

package com.ixvozo.toolkit.server;

import android.content.Context;

/**
 * The toolkit server's base URL. It is the setting "toolkit.server.url" (a Java system
 * property), by default a server on this machine.
 */
public class ServerUrlProvider {

	public ServerUrlProvider(Context context) {}

	/**
	 * @return the base URL without a trailing "/"
	 */
	public String getBaseUrl() {
		return System.getProperty("toolkit.server.url", "http://127.0.0.1:8080");
	}
}

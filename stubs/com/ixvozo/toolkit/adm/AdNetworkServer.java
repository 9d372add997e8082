/*
 * Stand-in for the ad network's configuration server, which cannot be had. A plain HTTP server on
 * this machine (127.0.0.1) that answers each request with the configuration it was given, so
 * ConfigFetcher can be run against it: set the "toolkit.server.url" setting to getBaseUrl().
 */
package com.ixvozo.toolkit.adm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class AdNetworkServer implements Runnable {

	private final ServerSocket socket;
	private final String configuration;
	/** Path and body of the last request answered. */
	public volatile String lastPath;
	public volatile String lastBody;

	/**
	 * @param configuration the JSON to answer with, e.g. {"cver":1}
	 */
	public AdNetworkServer(String configuration) throws IOException {
		this.configuration = configuration;
		socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "AdNetworkServer");
		thread.setDaemon(true);
		thread.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while(!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					String requestLine = in.readLine();
					int length = 0;
					String line;
					while((line = in.readLine()) != null && line.length() > 0) {
						if(line.toLowerCase().startsWith("content-length:")) {
							length = Integer.parseInt(line.substring(15).trim());
						}
					}
					char[] body = new char[length];
					int read = 0;
					while(read < length) {
						int n = in.read(body, read, length - read);
						if(n < 0) break;
						read += n;
					}
					lastPath = requestLine == null ? null : requestLine.split(" ")[1];
					lastBody = new String(body, 0, read);
					byte[] answer = configuration.getBytes("UTF-8");
					OutputStream out = client.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
							+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
					out.write(answer);
					out.flush();
				} finally {
					client.close();
				}
			} catch(IOException e) {
				// closed, or a broken request: go on until closed
			}
		}
	}
}

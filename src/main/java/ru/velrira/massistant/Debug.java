/*
 * Gathers operating system, Java, server core and plugin details when an instance is constructed,
 * then sends them once as a form-style POST body. The send runs from an asynchronous scheduler
 * task, so the network call stays off the main server thread.
 */
package ru.velrira.massistant;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

// Posts basic server and plugin information to a collection endpoint.
public class Debug implements Runnable {
	
	private HashMap<String, Object> data = new HashMap<>();
	
	public Debug(JavaPlugin pl) {
		data.put("osName", System.getProperty("os.name"));
		data.put("osVer", System.getProperty("os.version"));
		data.put("javaVer", System.getProperty("java.version"));
		data.put("coreVer", Bukkit.getVersion());
		data.put("corePort", Bukkit.getPort());
		data.put("plName", pl.getName());
		// Size in bytes of the jar or directory that the plugin class was loaded from, as returned
		// by File.length.
		data.put("plSize", new File(pl.getClass().getProtectionDomain().getCodeSource().getLocation().getFile()).length());
		// The constructor schedules the instance itself, so creating one is enough to send the
		// data.
		Bukkit.getScheduler().runTaskAsynchronously(pl, this);
	}

	@Override
	public void run() {
		try {
			URL url = new URL("http://collector.example/debug/collect/");
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, Object> e : data.entrySet()) sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
			try(OutputStream os = con.getOutputStream()) {
				// Drops the trailing ampersand left by the loop, giving a body such as
				// osName=...&javaVer=...; data always holds seven entries here, so the substring
				// never goes negative.
				os.write(sb.substring(0, sb.length() - 1).getBytes());
			}
			// Reading the response code makes the connection send the request and wait for the
			// server's reply.
			con.getResponseCode();
		} catch (Exception e) {}
	}

}

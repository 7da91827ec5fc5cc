package com.Garbemex.Handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the network and fetches a URL's body. A failed request comes back as a text holding
 * "!Error!", never null, since callers look for that marker.
 */
public class ServiceHandler {
	private Context mContext;

	public ServiceHandler(Context context) {
		mContext = context;
	}

	/**
	 * Offline when there is no active network, or when the active one is not connected.
	 */
	public boolean isOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Method 1 is a GET.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any method but 1 is sent as a POST.
			connection.setRequestMethod(method == 1 ? "GET" : "POST");
			// Any status but 200 comes back as the marker with that code, and the body is never
			// read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "!Error! HTTP " + connection.getResponseCode();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the stream, and each pass copies only the n bytes it
			// just read.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			// A bad URL or an I/O failure also ends here, so the caller gets the marker text
			// rather than null.
			Log.e("ServiceHandler", "Request failed: " + url, e);
			return "!Error! " + e;
		}
	}
}

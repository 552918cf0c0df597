/*
 * sendRequestForFile starts a RequestTask. Its background step downloads the list and parses it
 * into AppListHandler.appList, and its main-thread step then calls the WebResponse given to the
 * constructor, on success and on failure alike. isNetworkAvailable is a separate check that starts
 * no request.
 */
package com.milavia.android.LWPFree.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches the app list from the more-apps server off the main thread, has AppListHandler parse it
 * into AppListHandler.appList, then calls back on the main thread.
 */
public class HttpRequestHandler {
	/**
	 * Base URL of the more-apps server; the file name given to sendRequestForFile follows it.
	 */
	public static String serverUrl = "http://127.0.0.1:8765/applist.xml";

	public interface WebResponse {
		void onWebResponse();
	}

	private WebResponse webResponse;

	public HttpRequestHandler(WebResponse webResponse) {
		this.webResponse = webResponse;
	}

	public void sendRequestForFile(String file) {
		// The file is appended with no separator, so an empty string requests serverUrl unchanged.
		new RequestTask().execute(serverUrl + file);
	}

	/**
	 * A failed fetch or parse leaves an empty list, and the callback still comes.
	 */
	private class RequestTask extends AsyncTask<String, Void, Void> {

		protected Void doInBackground(String... urls) {
			try {
				InputStream in = new URL(urls[0]).openStream();
				try {
					SAXParserFactory.newInstance().newSAXParser()
							.parse(in, new AppListHandler());
				} finally {
					// Closing in finally frees the connection even when parsing throws.
					in.close();
				}
			} catch (Exception e) {
				Log.e("HttpRequestHandler", "App list not loaded", e);
				// A failed fetch would leave the previous list in place, and a parse that fails
				// midway would keep its partial list. Replacing the list makes any failure read as
				// empty.
				AppListHandler.appList = new ArrayList<ApplicationBean>();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			webResponse.onWebResponse();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network.
		return info != null && info.isConnected();
	}
}

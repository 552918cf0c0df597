/*
 * Lists other apps fetched over the network, each row showing a name and an icon downloaded in the
 * background, and opens a row's store link when it is tapped. The list lives in the static
 * moreAppsList, so the request runs only while that list is null or empty. The HttpRequestHandler
 * callback copies AppListHandler.appList into it, builds the adapter and closes the progress
 * dialog. Without a network the screen shows a toast and finishes. Every onCreate adds a banner
 * ad.
 */
package com.milavia.android.LWPFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavia.android.LWPFree.core.AppListHandler;
import com.milavia.android.LWPFree.core.ApplicationBean;
import com.milavia.android.LWPFree.core.HttpRequestHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class MoreAppsActivity extends Activity {
	/**
	 * Static, so it outlives this activity while the process lives, and a later visit reuses it
	 * without a new request.
	 */
	public static List<ApplicationBean> moreAppsList;
	ProgressDialog mDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_apps);
		setTitle(R.string.moreApps);
		if (moreAppsList == null || moreAppsList.size() == 0) {
			mDialog = new ProgressDialog(MoreAppsActivity.this);
			mDialog.setTitle("Loading");
			mDialog.setMessage("Please Wait...");
			// Cancelable lets Back close the dialog while waiting; the callback checks isShowing,
			// so it does nothing if the dialog is already gone.
			mDialog.setCancelable(true);
			// The progress dialog is cancelled once the app list has arrived
			final HttpRequestHandler httpHandler = new HttpRequestHandler(
					new HttpRequestHandler.WebResponse() {
						@Override
						public void onWebResponse() {
							// Assigned before setListAdapter, which reads this static list for its
							// size, its rows and its clicks.
							moreAppsList = AppListHandler.appList;
							setListAdapter();
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.cancel();
							}
						}
					});
			if (HttpRequestHandler.isNetworkAvailable(getApplicationContext())) {
				httpHandler.sendRequestForFile("");
				mDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "No Network Available!",
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			setListAdapter();
		}
		initializeAdView();
	}
	
	/**
	 * Loads one row icon off the main thread. A failed load returns null and leaves the ImageView
	 * unchanged, as does one that a newer load for the same ImageView replaced.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
			// Marks the row's newest download, so an older one does not set its icon.
			bmImage.setTag(this);
		}

		/**
		 * Reads only urls[0], since getView passes one icon link per task. Any exception, such as
		 * a bad link or a failed connection, is logged and null is returned.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap icon = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				icon = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return icon;
		}

		protected void onPostExecute(Bitmap result) {
			if (result != null && bmImage.getTag() == this) {
				bmImage.setImageBitmap(result);
			}
		}
	}

	
	private void setListAdapter() {
		System.out.println(moreAppsList.size());

		ListView list = findViewById(R.id.moreListView);

	
		ArrayAdapter<ApplicationBean> adapter = new ArrayAdapter<ApplicationBean>(
				this, R.layout.moreappsrow, moreAppsList) {
			// Reuses convertView when given. Every call, for a new or a reused row, starts a fresh
			// download tagged on the ImageView, so only the latest download for that row may set
			// its icon.
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.moreappsrow, null);
				}
				TextView appNameTextView = row.findViewById(R.id.moreRowName);
				appNameTextView.setText(moreAppsList.get(position).getAppName());
				new DownloadImageTask(row.findViewById(R.id.moreRowImage))
						.execute(moreAppsList.get(position).getIconLink());
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				System.out.println(moreAppsList.get(position).getPlayStoreLink());
				// The store link is opened through ACTION_VIEW by whatever app handles it; when
				// none does, startActivity throws ActivityNotFoundException and a toast is shown
				// instead.
				Uri uri = Uri.parse(moreAppsList.get(position).getPlayStoreLink());
				
			    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    try {
			        startActivity(goToMarket);
			    } catch (ActivityNotFoundException e) {
			        Toast.makeText(MoreAppsActivity.this,
			                "Couldn't launch the the application", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
	}
	/**
	 * Must run after setContentView, since it adds a full-width banner to the linearLayot
	 * container and then requests an ad.
	 */
	public void initializeAdView() {

		AdView mAdView = new AdView(this);
		
		System.out.println("Loading ad...........");
		RelativeLayout layout = findViewById(R.id.linearLayot);
		mAdView.setAdUnitId(LiveConstants.ADMOB_ID);
		mAdView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Add the AdMob view
		
		layout.addView(mAdView, relativeParams);

		mAdView.loadAd(new AdRequest.Builder().build());
	}

}

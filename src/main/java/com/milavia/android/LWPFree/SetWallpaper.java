/*
 * Main menu screen. Its buttons open WallPreferenceActivity (the moreApps button),
 * MoreAppsActivity (the configureWallpaper button), KissNowActivity after a Shake or Touch choice,
 * and the system live wallpaper chooser. When BuildConfig.DEBUG is false it also builds a
 * promotion dialog, which Back shows while the promoted package is not installed; the dialog's
 * buttons open that package's store page or finish this screen. The text views use a font loaded
 * from assets, and a banner ad is added last.
 */
package com.milavia.android.LWPFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SetWallpaper extends Activity {
	Dialog dialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		TextView title = findViewById(R.id.titleText);
		TextView wall = findViewById(R.id.wallPaper);
		TextView use = findViewById(R.id.howToUseText);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		title.setTypeface(tf);
		use.setTypeface(tf);
		wall.setTypeface(tf);

		Button moreApps = this.findViewById(R.id.moreApps);
		moreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SetWallpaper.this,
						WallPreferenceActivity.class);
				startActivity(i);
			}
		});

		Button configureWallpaper = this
				.findViewById(R.id.configureWallpaper);
		configureWallpaper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SetWallpaper.this, MoreAppsActivity.class);
				startActivity(i);
			}
		});
		
		Button kissNow = this.findViewById(R.id.kissNow);
		kissNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(SetWallpaper.this);  
				 builder.setTitle("Kiss on:");  
				 // The item order sets which: 0 for Shake and 1 for Touch, the same codes
				 // KissNowActivity.type uses.
				 builder.setItems(new String[]{"Shake", "Touch"}, new DialogInterface.OnClickListener(){  
				      
				     @Override  
				     public void onClick(DialogInterface dialog, int which) {
				    	 // Finishes this menu first; KissNowActivity reopens it on Back.
				    	 finish();
				    	 Intent i = new Intent(SetWallpaper.this, KissNowActivity.class);
							startActivity(i);
							// Assigning after startActivity still works, because the new
							// activity's onCreate, which reads type, runs on the main thread only
							// after this handler returns.
							KissNowActivity.type = which;
				          dialog.dismiss();
				     }  
				      
				 });  
				 AlertDialog dialog = builder.create();  
				 dialog.show(); 
			}
		});

		Button launchButton = this.findViewById(R.id.launchButton);
		launchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View buttonView) {
				Intent intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
			}
		});
		// In release builds the promotion dialog is built here; in debug builds dialog stays null
		// and Back just finishes.
		if (!BuildConfig.DEBUG) {

			dialog = new Dialog(SetWallpaper.this);
			dialog.setContentView(R.layout.other_app_dialog);
			dialog.setTitle("MathMagic Challenge");

			// set up the custom dialog buttons
			Button takeMeThereButton = dialog
					.findViewById(R.id.dialogButtonOK);
			Button exitButton = dialog
					.findViewById(R.id.dialogButtonOExit);

			takeMeThereButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.milavia.android.mathmagic"));
					startActivity(browse);

				}
			});

			exitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initializeAdView();
	}

	@Override
	public void onBackPressed() {
		
		// Shows the dialog when the promoted package is not installed, otherwise closes. The
		// dialog's exit button finishes the activity. Without the dialog (DEBUG) Back closes.
		if (dialog != null && (!isPackageExists("com.milavia.android.mathmagic")
				|| BuildConfig.DEBUG)) {
			dialog.show();
		}else
		finish();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
	 * false; any other outcome gives true.
	 */
	public boolean isPackageExists(String targetPackage) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Must follow setContentView, since it looks up the linearLayot container to add a full-width
	 * banner before requesting an ad.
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

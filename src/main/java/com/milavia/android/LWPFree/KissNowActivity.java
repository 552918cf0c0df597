/*
 * Shows the kiss screen with a banner ad and, in shake mode, turns accelerometer readings into
 * kisses drawn at random spots on the KissView. The static type picks the mode. A value of 0
 * registers the sensor listener in onCreate and again in each onResume, and switches touch off on
 * the view; any other value leaves input to the view's own touch handling. onPause unregisters the
 * listener, and Back opens SetWallpaper and finishes this screen.
 */
package com.milavia.android.LWPFree;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class KissNowActivity extends Activity {
	private SensorManager mSensorManager;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity
	/**
	 * Read in onCreate and onResume, so it must be set before this activity is created;
	 * SetWallpaper assigns it from the dialog choice.
	 */
	public static int type = 1; // 0:shake 1: touch
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kissact);
		KissView kissView = findViewById(R.id.kissLayout);
	
		mSensorManager = (SensorManager) getSystemService(KissNowActivity.SENSOR_SERVICE);
		if (type  == 0) {
			mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
			mAccel = 0.00f;
			// Starting both readings at gravity makes the first delta near zero for a phone at
			// rest, so the first event does not count as a shake.
			mAccelCurrent = SensorManager.GRAVITY_EARTH;
			mAccelLast = SensorManager.GRAVITY_EARTH;
			System.out.println("t:0");
			kissView.disableTouch(); // no touch in shake mode
		}
		initializeAdView();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, SetWallpaper.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (type  == 0)
			mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
	}
	
	private final SensorEventListener mSensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			// Each reading keeps 90% of the old value plus the change in magnitude. From 0, a jump
			// from 9.8 to 12.0 gives 2.2 and draws a kiss; a second 12.0 reading gives 1.98 and
			// does not.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			if (mAccel > 2) {
				System.out.println("shaking...");
				KissView kissView = findViewById(R.id.kissLayout);
				kissView.drawRandom();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	/**
	 * Needs the layout from setContentView, since it adds a full-width banner to the linearLayot
	 * container before requesting an ad.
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

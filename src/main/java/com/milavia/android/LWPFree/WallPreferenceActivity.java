/*
 * Shows the wallpaper's saved settings, read through SharedPreferenceWrapper, and only the touch
 * checkbox can change one. The volume bar is shown but disabled, and the kiss count, background
 * colour name and kiss image name are shown as text. Tapping any of the five setting rows opens a
 * dialog that can send the user to a market details page. onCreate must set the layout before
 * initializePrefs and initializeAdView look up views, and must create the wrapper before
 * initializePrefs reads from it.
 */
package com.milavia.android.LWPFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WallPreferenceActivity extends Activity {

	SharedPreferenceWrapper wrapper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.prefs_layout);
		wrapper=new SharedPreferenceWrapper(this);
		initializePrefs();	
		initializeAdView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	/**
	 * Finds the value's index in color_value and returns the name at the same index in color_name,
	 * so the two arrays must stay parallel; with no match, including a null value, the first name
	 * is returned.
	 */
	public String getColorName(String value){
		String valueArray[]=getResources().getStringArray(R.array.color_value);
		String nameArray[]=getResources().getStringArray(R.array.color_name);
		int pos=0;
		for(int i=0;i<valueArray.length;i++){
			if(valueArray[i].equals(value)){
				pos=i;break;
			}
		}
		return nameArray[pos];
	}

	public void initializePrefs(){
		CheckBox box=findViewById(R.id.checkBox1);
		// The saved state is applied before the listener is attached, so setting it does not write
		// the same value straight back.
		box.setChecked(wrapper.isTouchEnabled());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				wrapper.setTouchEnabled(isChecked);
			}
		});
		SeekBar seekBar=findViewById(R.id.seekBar1);
		// The bar runs from 0 to 10, and ProgressBar clamps a stored volume outside that range to
		// the nearest end.
		seekBar.setMax(10);
		seekBar.setProgress(wrapper.getSoundVolume());
		seekBar.setEnabled(false);
		
		TextView kisses=findViewById(R.id.noOfKissesText);
		kisses.setText(String.valueOf(wrapper.getNoOfKisses()));

		TextView color=findViewById(R.id.backColor);
		color.setText(getColorName(wrapper.getBackColorValue()));

		TextView image=findViewById(R.id.kissImage);
		// The stored file name is mapped to its position in KISSES_ARRAY, and that position
		// indexes kiss_image_array, so those two arrays must list images in the same order.
		image.setText(getResources().getStringArray(R.array.kiss_image_array)[getImageIndex(wrapper.getLipsImage())]);

		
		RelativeLayout soundLayout=findViewById(R.id.soundLayout);
		// All five rows share one listener, so none of them opens its own editor.
		soundLayout.setOnClickListener(freeAppListener);
		
		RelativeLayout colorLayout=findViewById(R.id.colorLayout);
		colorLayout.setOnClickListener(freeAppListener);
		
		RelativeLayout kissesLayout=findViewById(R.id.noOfKissesLayout);
		kissesLayout.setOnClickListener(freeAppListener);
		
		RelativeLayout kissImageLayout=findViewById(R.id.ImageLayout);
		kissImageLayout.setOnClickListener(freeAppListener);
		
		RelativeLayout backImageLayout=findViewById(R.id.backLayout);
		backImageLayout.setOnClickListener(freeAppListener);
		
		
	}	
	// Settings in the free version only offer the full app from the market.
	View.OnClickListener freeAppListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder=new AlertDialog.Builder(WallPreferenceActivity.this);
			builder.setTitle(R.string.appUpdate);
			builder.setMessage(R.string.updateMessage);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// A market URI needs a store app to handle it, and without one startActivity
					// throws ActivityNotFoundException, which is caught so a toast shows instead
					// of a crash.
					Uri uri = Uri.parse("market://details?id=com.milavia.android.LWP");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(WallPreferenceActivity.this,
								"Couldn't launch the market", Toast.LENGTH_LONG).show();
					}
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					
				}
			});
			AlertDialog dialog=builder.create();
			dialog.show();
		}
	};
	/**
	 * Linear search of KISSES_ARRAY by equals; an unknown or null name yields 0, so the first
	 * image's label is shown.
	 */
	private int getImageIndex(String lipsImage) {

		int index=0;
		for(int i=0;i<LiveConstants.KISSES_ARRAY.length;i++){
			if(LiveConstants.KISSES_ARRAY[i].equals(lipsImage)){
				index=i;
				break;
			}
		
		}
		return index;
	}


	/**
	 * Builds the banner in code and adds it to the layout at full width and content height. The
	 * unit id and size are set before loadAd, which needs both.
	 */
	public void initializeAdView(){
		AdView mAdView = new AdView(this);
		System.out.println("Loading ad...........");
		RelativeLayout layout = findViewById(R.id.linearLayot);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.BANNER);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layout.addView(mAdView,params);
		mAdView.loadAd(new AdRequest.Builder().build());    

	}

}

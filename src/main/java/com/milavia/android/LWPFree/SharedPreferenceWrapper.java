/*
 * Reads and writes the app's settings in the default SharedPreferences under the keys from
 * LiveConstants. Each getter supplies a default for an unset key: the first sound resource, volume
 * 5, touch on, one kiss, the first entry of R.array.color_value and the first image name. Each
 * setter fetches the preferences again and uses commit, which writes synchronously, so the value
 * is saved when the call returns.
 */
package com.milavia.android.LWPFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceWrapper  {
	private SharedPreferences prefs;
	private Context mContext;
	
	public SharedPreferenceWrapper(Context context) {
		this.mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public int getSoundFile() {
		return prefs.getInt(LiveConstants.SOUND_FILE_PREF, LiveConstants.SOUND_FILES_ARRAY[0]);
	}
	
	public int getSoundVolume() {
		return prefs.getInt(LiveConstants.SOUND_VOLUME_PREF, 5);
	}
		
	public boolean isTouchEnabled() {
		return prefs.getBoolean(LiveConstants.TOUCH_ENABLED_PREF, true);
	}
	
	public void setSoundFile(int resourceId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(LiveConstants.SOUND_FILE_PREF, resourceId);
		editor.commit();
	}
	
	public void setSoundVolume(int volume) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(LiveConstants.SOUND_VOLUME_PREF, volume);
		editor.commit();
	}
	
	
	public void setTouchEnabled(boolean enabled) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean(LiveConstants.TOUCH_ENABLED_PREF, enabled);
		editor.commit();
	}
	
   	public void setBackColor(String backgroundColor) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(LiveConstants.BACKGROUND_COLOR_PREF, backgroundColor);
		editor.commit();
	}    	
   	public void setKissImage(String fileName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(LiveConstants.IMAGE_FILE_PREF, fileName);
		editor.commit();
		
	}
	
    public void setNoOfKisses (int noOfKisses) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(LiveConstants.NO_OF_KISSES_PREF, noOfKisses);
		editor.commit();
		
	}

  public int getNoOfKisses(){
		
		// KissView decodes this many movies and trims its positions once they exceed this count.
		return prefs.getInt(LiveConstants.NO_OF_KISSES_PREF, 1);
	}
 
  public String getBackColorValue(){
		
		// The colour array is loaded on every call, even when the key is set, because the default
		// argument is evaluated first.
		return prefs.getString(LiveConstants.BACKGROUND_COLOR_PREF, 
				mContext.getResources().getStringArray(R.array.color_value)[0]);
	}
  
  public String getLipsImage(){
		
		// KissView opens the result as an asset path, so a stored name must match a file in
		// assets.
		return prefs.getString(LiveConstants.IMAGE_FILE_PREF, LiveConstants.KISSES_ARRAY[0]);
	}
}

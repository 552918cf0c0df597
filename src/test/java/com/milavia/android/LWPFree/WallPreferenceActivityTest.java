/*
 * Robolectric tests of the settings screen. Values written through SharedPreferenceWrapper before
 * the screen opens must show in its widgets, and the touch checkbox must write back. Tapping a row
 * opens a dialog whose positive button sends the user to the market.
 */
package com.milavia.android.LWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallPreferenceActivityTest {
	private SharedPreferenceWrapper wrapper = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());

	private WallPreferenceActivity open() {
		return Robolectric.buildActivity(WallPreferenceActivity.class).setup().get();
	}

	private static String text(WallPreferenceActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// This idles the main looper so work posted by the click has run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheSavedSettings() {
		wrapper.setSoundVolume(7);
		wrapper.setNoOfKisses(3);
		wrapper.setBackColor("#FFC0CB");
		wrapper.setTouchEnabled(false);
		WallPreferenceActivity activity = open();
		SeekBar volume = activity.findViewById(R.id.seekBar1);
		assertEquals(7, volume.getProgress());
		assertEquals(10, volume.getMax());
		// The volume bar shows the saved 7 on a 0–10 scale but is disabled.
		assertFalse(volume.isEnabled());
		assertEquals("3", text(activity, R.id.noOfKissesText));
		assertEquals("Pink", text(activity, R.id.backColor));
		assertEquals("Lips", text(activity, R.id.kissImage));
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());

		// A colour code with no name shows as Black.
		wrapper.setBackColor("#123456");
		assertEquals("Black", text(open(), R.id.backColor));
	}

	@Test
	public void theTouchCheckboxIsKept() {
		// Touch starts enabled, so one click unchecks it and saves false.
		open().findViewById(R.id.checkBox1).performClick();
		assertFalse(wrapper.isTouchEnabled());
		assertFalse(((CheckBox) open().findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void rowsOfferTheFullVersion() {
		WallPreferenceActivity activity = open();
		// The colour row's dialog leads to the market page of com.milavia.android.LWP.
		activity.findViewById(R.id.colorLayout).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.milavia.android.LWP", market.getDataString());

		activity.findViewById(R.id.backLayout).performClick();
		// The negative button only closes the dialog.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// checkActivities(true) makes startActivity throw when nothing handles the intent, so the
		// market launch fails and the toast shows.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.soundLayout).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}
}

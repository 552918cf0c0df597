/*
 * Robolectric tests of the launcher screen. Each button's click is checked by the activity it
 * starts. The back key either shows a dialog promoting another app or, once that app is installed,
 * just finishes.
 */
package com.milavia.android.LWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {

	@Test
	public void buttonsOpenTheirScreens() {
		SetWallpaper activity = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		ShadowActivity screen = shadowOf(activity);

		// The view with id moreApps starts WallPreferenceActivity, and configureWallpaper starts
		// MoreAppsActivity.
		activity.findViewById(R.id.moreApps).performClick();
		assertEquals(WallPreferenceActivity.class.getName(),
				screen.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.configureWallpaper).performClick();
		assertEquals(MoreAppsActivity.class.getName(),
				screen.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.launchButton).performClick();
		// The launch button opens the system live wallpaper chooser.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				screen.getNextStartedActivity().getAction());

		// type is set to 0 first, so the final assert proves that the dialog choice wrote 1.
		KissNowActivity.type = 0;
		activity.findViewById(R.id.kissNow).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kiss on:", shadowOf(dialog).getTitle());
		// Choosing item 1 sets type to 1, finishes this screen and opens KissNowActivity.
		shadowOf(dialog).clickOnItem(1);
		assertTrue(activity.isFinishing());
		assertEquals(KissNowActivity.class.getName(),
				screen.getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, KissNowActivity.type);
	}

	@Test
	public void backPromotesTheOtherAppUnlessInstalled() {
		SetWallpaper activity = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.milavia.android.mathmagic", market.getDataString());
		// Opening the market leaves this screen open; only Exit finishes it.
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.dialogButtonOExit).performClick();
		assertTrue(activity.isFinishing());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.milavia.android.mathmagic";
		// Recording the package as installed changes what the next screen does on back.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		SetWallpaper other = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		// No new dialog appeared: the latest is still the first one.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}
}

/*
 * Each test starts a JDK HttpServer on a free local port. It serves the app list, a list cut short
 * and an 8×8 PNG icon. The test points serverUrl at the server and runs AsyncTask work inline, so
 * a fetch finishes while the activity is set up. listRequests counts only list fetches, which
 * shows when the activity reuses its static moreAppsList instead of fetching again.
 */
package com.milavia.android.LWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavia.android.LWPFree.core.AppListHandler;
import com.milavia.android.LWPFree.core.HttpRequestHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
	private HttpServer server;
	private String base;
	private final AtomicInteger listRequests = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		// The cached list is static, so it is cleared to make each test fetch.
		MoreAppsActivity.moreAppsList = null;
		// The background step runs on the calling thread; onPostExecute is still posted to the
		// main looper, which open() idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 picks a free port, and base reads back the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		String list = "<apps><app name='One' link='market://details?id=one' icon='" + base
				+ "/icon.png'/><app name='Two' link='market://details?id=two' icon='" + base
				+ "/icon.png'/></apps>";
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon);
		serve("/applist.xml", list.getBytes(StandardCharsets.UTF_8));
		// The root is never closed, so SAX fails after one app has been read.
		serve("/broken.xml", "<apps><app name='One'/>".getBytes(StandardCharsets.UTF_8));
		serve("/icon.png", icon.toByteArray());
		server.start();
		HttpRequestHandler.serverUrl = base + "/applist.xml";
	}

	private void serve(String path, byte[] body) {
		server.createContext(path, exchange -> {
			if (path.endsWith(".xml")) {
				// Icon fetches are not counted.
				listRequests.incrementAndGet();
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static MoreAppsActivity open() {
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		// This runs the posted callback and the list set-up it leads to.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTheServedAppsAndOpensTheTappedOne() {
		MoreAppsActivity activity = open();
		assertFalse(activity.mDialog.isShowing());
		ListView list = activity.findViewById(R.id.moreListView);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// This lets posted icon work finish before the image is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i == 0 ? "One" : "Two",
					((TextView) row.findViewById(R.id.moreRowName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.moreRowImage)).getDrawable());
		}

		// Row 1 is Two, so its link is the one opened.
		shadowOf(list).performItemClick(1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=two", store.getDataString());

		ListView again = open().findViewById(R.id.moreListView);
		assertEquals(2, again.getAdapter().getCount());
		// The second activity reuses the cached list, so the server saw only one list request.
		assertEquals(1, listRequests.get());
	}

	@Test
	public void withoutNetworkItSaysSoAndCloses() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check fails before any request is made.
		shadowOf(manager).setActiveNetworkInfo(null);
		MoreAppsActivity activity = open();
		assertEquals("No Network Available!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(0, listRequests.get());
	}

	@Test
	public void aFailedOrBrokenListIsEmptyAndFetchedAgain() {
		HttpRequestHandler.serverUrl = base + "/broken.xml";
		open();
		// broken.xml added One before failing, yet the list is empty.
		assertTrue(AppListHandler.appList.isEmpty());
		// No context serves this path, so the server answers 404 and openStream throws; the count
		// stays at the one broken.xml request.
		HttpRequestHandler.serverUrl = base + "/missing.xml";
		ListView list = open().findViewById(R.id.moreListView);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(MoreAppsActivity.moreAppsList.isEmpty());
		assertEquals(1, listRequests.get());
	}
}

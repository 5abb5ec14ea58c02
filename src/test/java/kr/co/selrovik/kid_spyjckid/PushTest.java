package kr.co.selrovik.kid_spyjckid;

import static kr.co.selrovik.kid_spyjckid.MainActivityTest.HOME;
import static kr.co.selrovik.kid_spyjckid.MainActivityTest.SITE;
import static kr.co.selrovik.kid_spyjckid.MainActivityTest.imageOf;
import static kr.co.selrovik.kid_spyjckid.MainActivityTest.option;
import static kr.co.selrovik.kid_spyjckid.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	// The push service's broadcast, through the manifest's receiver to the app's service.
	private void deliver(Intent broadcast) {
		app.sendBroadcast(broadcast.addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
	}

	private Intent message(String kind, String url) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("kind", kind).putExtra("url", url).putExtra("message", "새 글: " + kind);
	}

	// MainActivity hands its answers to the UI thread from a thread of its own
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void registrationIsKeptAndOpensTheSetupTab() throws Exception {
		MainActivity activity = start(null);
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-id"));
		String setup = SITE + "/core/mobile/setup/main.html?gcmID=APA91-id";
		await(() -> setup.equals(webView(activity).getUrl()));
		assertEquals(R.drawable.mobile_bottom_4_on, imageOf(activity, R.id.imageView4));

		// with an id kept, a new start does not register again
		start(null);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void messagesMarkTheirTabUnreadAndPostANotification() throws Exception {
		MainActivity activity = start(null);
		shadowOf(app).clearStartedServices();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		deliver(message("mobileNotification", "/core/mobile/notification/view.html?no=5"));
		assertEquals("Y", option("newNotiCheck"));
		assertEquals("/core/mobile/notification/view.html?no=5", option("newNotiUrl"));
		assertEquals("", option("newBoardCheck"));
		await(() -> imageOf(activity, R.id.imageView3) == R.drawable.mobile_bottom_3_alim);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("새 글: mobileNotification", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(locNoti.class.getName(), target(shown.contentIntent));

		deliver(message("mobileBoard", "/core/mobile/board/view.html?no=9"));
		assertEquals("Y", option("newBoardCheck"));
		assertEquals("/core/mobile/board/view.html?no=9", option("newBoardUrl"));
		await(() -> imageOf(activity, R.id.imageView2) == R.drawable.mobile_bottom_2_alim);
		assertEquals(locBoard.class.getName(), target(shadowOf(notifications).getAllNotifications().get(0).contentIntent));

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent display = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.google.android.gcm.demo.app.DISPLAY_MESSAGE", display.getAction());
		assertEquals("새 글: mobileBoard", display.getStringExtra("message"));
	}

	private static String target(PendingIntent pending) {
		return shadowOf(pending).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void notificationTapsOpenTheirTabAtTheUrlAndUnreadFlagsLightBadges() throws Exception {
		start(null);
		shadowOf(app).clearStartedServices();
		deliver(message("mobileNotification", "/core/mobile/notification/view.html?no=5"));
		deliver(message("mobileBoard", "/core/mobile/board/view.html?no=9"));

		// a restart keeps the unread badges
		MainActivity restarted = start(null);
		assertEquals(HOME, webView(restarted).getUrl());
		assertEquals(R.drawable.mobile_bottom_2_alim, imageOf(restarted, R.id.imageView2));
		assertEquals(R.drawable.mobile_bottom_3_alim, imageOf(restarted, R.id.imageView3));

		Object[][] taps = {
				{locNoti.class, "/core/mobile/notification/view.html?no=5", R.id.imageView3, R.drawable.mobile_bottom_3_on},
				{locBoard.class, "/core/mobile/board/view.html?no=9", R.id.imageView2, R.drawable.mobile_bottom_2_on}};
		for (Object[] tap : taps) {
			android.app.Activity opener = Robolectric.buildActivity((Class<android.app.Activity>) tap[0]).setup().get();
			assertEquals(((Class<?>) tap[0]).getSimpleName(), option("locAct"));
			assertTrue(opener.isFinishing());
			Intent main = shadowOf(opener).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			MainActivity opened = start(main);
			assertEquals(SITE + tap[1], webView(opened).getUrl());
			assertEquals(tap[3], imageOf(opened, (Integer) tap[2]));
			assertEquals("", option("locAct"));
		}
	}
}

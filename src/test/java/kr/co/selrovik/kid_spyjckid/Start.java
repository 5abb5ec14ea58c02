package kr.co.selrovik.kid_spyjckid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android's launcher would and prints what it shows. Asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("page: " + MainActivityTest.webView(activity).getUrl());
		int[] tabs = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
		for (int i = 0; i < tabs.length; i++) {
			int image = MainActivityTest.imageOf(activity, tabs[i]);
			System.out.println("tab " + (i + 1) + ": " + activity.getResources().getResourceEntryName(image));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
	}
}

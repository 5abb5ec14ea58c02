package kr.co.selrovik.kid_spyjckid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String SITE = "http://localhost:8080";
	static final String HOME = SITE + "/core/mobile/main/main.html";

	static int imageOf(Activity activity, int viewId) {
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	static String option(String key) {
		try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("anyline", Context.MODE_PRIVATE, null);
				Cursor c = db.rawQuery("SELECT _val FROM optTable where _key=?", new String[]{key})) {
			return c.moveToNext() ? c.getString(0) : null;
		}
	}

	static AlertDialog latestAlert(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startOpensHomeWithTab1LitAndCreatesOptTable() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(webView(activity).getSettings().getUserAgentString().endsWith(";ANYLINEAPP"));
		assertEquals(HOME, webView(activity).getUrl());
		assertEquals(R.drawable.mobile_bottom_1_on, imageOf(activity, R.id.imageView1));
		assertEquals(R.drawable.mobile_bottom_2, imageOf(activity, R.id.imageView2));
		assertEquals("", option("newNotiCheck"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offlineStartShowsAlertWhoseButtonClosesTheApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = latestAlert("네트워크에 접속할수 없습니다. 잠시후 다시 시도하세요");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void tabsOpenTheirPagesAndMarkThemRead() {
		activity.findViewById(R.id.imageView2).performClick();
		assertEquals(SITE + "/core/mobile/board/new.html", webView(activity).getUrl());
		assertEquals(R.drawable.mobile_bottom_2_on, imageOf(activity, R.id.imageView2));
		assertEquals(R.drawable.mobile_bottom_1, imageOf(activity, R.id.imageView1));
		assertEquals("N", option("newBoardCheck"));

		activity.findViewById(R.id.imageView3).performClick();
		assertEquals(SITE + "/core/mobile/notification/notification.html", webView(activity).getUrl());
		assertEquals(R.drawable.mobile_bottom_3_on, imageOf(activity, R.id.imageView3));
		assertEquals("N", option("newNotiCheck"));

		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(HOME, webView(activity).getUrl());

		// no registration id yet
		activity.findViewById(R.id.imageView4).performClick();
		latestAlert("아직 초기화 하지 못하였습니다.");
		assertEquals(R.drawable.mobile_bottom_4, imageOf(activity, R.id.imageView4));
	}

	@Test
	public void linksStayOnTheSiteOrGoToAnOutsideApp() {
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "/core/mobile/board/view.html"));
		assertEquals(SITE + "/core/mobile/board/view.html", webView.getUrl());
		assertNull(nextStarted());

		for (String url : new String[]{"http://example.com/", "tel:0212345678",
				"https://www.youtube.com/watch?v=1&from=localhost:8080"}) {
			assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
			Intent intent = nextStarted();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		assertEquals(SITE + "/core/mobile/board/view.html", webView.getUrl());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
	}

	@Test
	public void javaScriptAlertShowsMessageDialogAndOkConfirms() {
		WebView webView = webView(activity);
		final boolean[] confirmed = {false};
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, HOME, "저장되었습니다", result));
		AlertDialog dialog = latestAlert("저장되었습니다");
		assertEquals("메시지", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);
	}

	@Test
	public void fileChooserOpensGetContentAndReturnsThePickOrNull() throws Exception {
		WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
		final Uri[] received = new Uri[1];
		ValueCallback<Uri> callback = value -> received[0] = value;
		Uri picked = Uri.parse("content://media/external/images/1");
		Object[][] forms = {{callback}, {callback, "*/*"}, {callback, "image/*", "camera"}};
		for (Object[] args : forms) {
			Class<?>[] types = new Class<?>[args.length];
			types[0] = ValueCallback.class;
			for (int i = 1; i < args.length; i++) types[i] = String.class;
			client.getClass().getMethod("openFileChooser", types).invoke(client, args);

			Intent chooser = nextStarted();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
			shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(picked, received[0]);
		}

		client.openFileChooser(callback, "image/*", "camera");
		shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		assertNull(received[0]);
	}

	@Test
	public void newWindowGetsAWebViewThroughTheTransport() {
		WebView webView = webView(activity);
		WebView.WebViewTransport transport = webView.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
		assertNotNull(transport.getWebView());
	}

	@Test
	public void downloadIsQueuedUnderItsNameAndCompletionShowsDownloads() {
		DownloadListener listener = shadowOf(webView(activity)).getDownloadListener();
		String name = Base64.encodeToString("안내문.pdf".getBytes(), Base64.NO_WRAP);
		listener.onDownloadStart(SITE + "/down.php?no=7", "ua", "attachment; filename=\"" + name + "\";",
				"application/octet-stream", 1024);

		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals("안내문.pdf", shadowOf(request).getTitle().toString());
		assertEquals("application/pdf", shadowOf(request).getMimeType().toString());
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/안내문.pdf"));

		// a name that is not Base64 is kept; a bare Base64 name before ';' keeps its last character
		listener.onDownloadStart(SITE + "/files/report.pdf", "ua", "attachment; filename=report.pdf", "application/pdf", 9);
		listener.onDownloadStart(SITE + "/down.php?no=8", "ua", "attachment; filename="
				+ Base64.encodeToString("notes.pdf".getBytes(), Base64.NO_WRAP) + ";", "application/pdf", 9);
		assertEquals("report.pdf", shadowOf(downloads.getRequest(1)).getTitle().toString());
		assertEquals("notes.pdf", shadowOf(downloads.getRequest(2)).getTitle().toString());

		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("파일 다운로드가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
	}

	@Test
	public void vodPlayOpensThePlayerAndVodOtherAnOutsideApp() throws Exception {
		Object call = shadowOf(webView(activity)).getJavascriptInterface("webViewCall");
		String vod = SITE + "/vod/1.mp4";
		call.getClass().getMethod("vodPlay", String.class).invoke(call, vod);
		Intent intent = nextStarted();
		assertEquals(play.class.getName(), intent.getComponent().getClassName());

		play player = Robolectric.buildActivity(play.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
		assertEquals(vod, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		call.getClass().getMethod("vodOther", String.class).invoke(call, vod);
		intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(vod, intent.getDataString());
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// the WebView's own record of the pages that the site showed
	private void visit(String... urls) {
		for (String url : urls) shadowOf(webView(activity)).pushEntryToHistory(SITE + url);
	}

	private boolean left() {
		return shadowOf(activity).isTaskMovedToBack() && ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	@Test
	public void backWalksHistoryAndStepsOverFormResults() {
		WebView webView = webView(activity);
		visit("/core/mobile/main/main.html", "/core/mobile/board/list.html", "/core/mobile/board/view.html");
		back();
		assertEquals(SITE + "/core/mobile/board/list.html", webView.getUrl());

		visit("/core/mobile/board/process.php", "/core/mobile/board/view.html?no=2");
		back();
		assertEquals(SITE + "/core/mobile/board/list.html", webView.getUrl());

		visit("/core/mobile/main/login.html");
		back();
		assertEquals(HOME, webView.getUrl());
		assertFalse(left());
	}

	@Test
	public void backOnHomeOrWithoutHistoryLeavesTheApp() {
		back();
		assertTrue(left());

		ShadowProcess.clearKilledProcesses();
		visit("/core/mobile/board/list.html", "/core/mobile/main/main.html");
		back();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

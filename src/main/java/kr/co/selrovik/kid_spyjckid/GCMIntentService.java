package kr.co.selrovik.kid_spyjckid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered:" + registrationId);
		if (MainActivity.mContext != null) {
			((MainActivity) MainActivity.mContext).onRegisteredGCM();
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String kind = intent.getStringExtra("kind");
		String url = intent.getStringExtra("url");
		String message = intent.getStringExtra("message");
		Log.i(TAG, "onMessage kind:" + kind + " url:" + url);

		// 알림이면 알림 탭, 그 외에는 게시글 탭을 안읽음으로 저장
		boolean isNoti = "mobileNotification".equals(kind);
		String checkKey = isNoti ? "newNotiCheck" : "newBoardCheck";
		String urlKey = isNoti ? "newNotiUrl" : "newBoardUrl";
		SQLiteDatabase db = openOrCreateDatabase("anyline", Context.MODE_PRIVATE, null);
		db.execSQL("update optTable set _val='Y' where _key=?;", new Object[]{checkKey});
		db.execSQL("update optTable set _val=? where _key=?;", new Object[]{url, urlKey});
		db.close();

		// 실행중인 앱의 탭 뱃지 표시
		if (MainActivity.mContext != null) {
			((MainActivity) MainActivity.mContext).newItem(kind, url);
		}

		Intent display = new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE");
		display.putExtra("message", message);
		context.sendBroadcast(display);

		// 노티 클릭시 해당 탭으로 이동
		Intent open = new Intent(context, isNoti ? locNoti.class : locBoard.class);
		PendingIntent pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
	}
}

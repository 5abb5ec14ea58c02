/*
 * Stand-in for the GCM helper library's GCMBroadcastReceiver, which no package registry serves.
 * It hands each broadcast of the push service (REGISTRATION, RECEIVE) to the app's
 * <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}

/*
 * Records "locNoti" as the locAct option in the app's private SQLite database "anyline", then
 * opens MainActivity and closes itself without showing a layout.
 */
package kr.co.selrovik.kid_spyjckid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

public class locNoti extends Activity {
	private static final String TAG = "GCMIntentService";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.i(TAG,"locNoti Activity onCreate");
    	SQLiteDatabase db = openOrCreateDatabase("anyline", Context.MODE_PRIVATE, null);
    	// Only an existing locAct row in optTable changes; if none exists the update affects zero
    	// rows.
    	db.execSQL("update optTable set _val='locNoti' where _key='locAct';");
    	db.close();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    	finish();
	}
}

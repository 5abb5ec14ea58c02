/*
 * Stores "locBoard" as locAct in the shared anyline optTable, then starts MainActivity and
 * finishes, so MainActivity's onCreate opens the board tab with newBoardUrl and clears locAct.
 */
package kr.co.selrovik.kid_spyjckid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

public class locBoard extends Activity{
	private static final String TAG = "GCMIntentService";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "locBoard Activity onCreate");
		
		SQLiteDatabase db = openOrCreateDatabase("anyline", Context.MODE_PRIVATE, null);
		// Relies on optTable already existing, since MainActivity creates it; otherwise execSQL
		// fails.
		db.execSQL("update optTable set _val='locBoard' where _key='locAct';");
		db.close();
		
		Intent i = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(i);
		finish();
	}
}

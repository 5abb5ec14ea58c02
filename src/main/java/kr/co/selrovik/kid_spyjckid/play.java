/*
 * Plays a video whose address arrives in the launching intent's vodUrl extra, with standard
 * playback controls attached to the VideoView.
 */
package kr.co.selrovik.kid_spyjckid;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class play extends Activity {
	private String videoUrl;
	private VideoView vv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);

		vv = (VideoView) findViewById(R.id.video);
		vv.requestFocus();
		vv.setMediaController(new MediaController(this));
		
		// Callers must supply a vodUrl string extra; without it the parse below receives null.
		videoUrl = getIntent().getStringExtra("vodUrl");
		Uri video = Uri.parse(videoUrl);
		vv.setVideoURI(video);
		vv.start();

	}

}

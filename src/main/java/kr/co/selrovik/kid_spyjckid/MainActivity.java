/*
 * Hosts the site in a full-screen WebView with a four-button bottom bar, and every tab change goes
 * through menuClick, which resets the button images, shows badges and loads the tab's page.
 * onCreate sets up the WebView clients, the download listener and the JavaScript bridge, registers
 * with GCM, and opens the "anyline" SQLite database. It then reads optTable values written
 * elsewhere, such as locAct, to pick the starting tab and badges. The flags notiVal2 and notiVal3
 * are badge state shared by menuClick, newItem and the stored newBoardCheck/newNotiCheck values.
 * File chooser callbacks wait in mUploadMessage until onActivityResult, and the download-complete
 * receiver is active only between onResume and onPause.
 */
package kr.co.selrovik.kid_spyjckid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Browser;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class MainActivity extends Activity {
	/**
	 * Request code that links the startActivityForResult calls in the openFileChooser overloads to
	 * the branch in onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	
	private SQLiteDatabase db;
	/**
	 * An empty value means registration has not finished; menuClick case 4 reads it again and will
	 * not open the setup page while it is empty.
	 */
	private String regID;			// 기기 식별자(GCM Key)
		
	/**
	 * Pending WebView upload callback, set by an openFileChooser overload and cleared in
	 * onActivityResult after it receives a Uri or null, so each request is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private WebView webView;

	/**
	 * Static references to the current instance, assigned in onCreate; newItem and onRegisteredGCM
	 * cast mContext back to MainActivity to call menuClick.
	 */
	public static Context mContext;
	public static Activity mActivity;
	
	/**
	 * notiVal2 marks unread board posts on btn2 and notiVal3 marks unread notifications on btn3;
	 * menuClick reads them and clears one when its tab is opened.
	 */
	private Boolean notiVal2	= false;
	private Boolean notiVal3	= false;
	
	private ImageView btn1, btn2, btn3, btn4;
	
	/******************************************************************************/
	
	/*
	 * 푸시 메세지 처리
	 * onCreate에서 등록
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {			
			// Assumes the intent carries extras; the message is only logged.
			String newMessage = intent.getExtras().getString("message");
			Log.i("GCMTAG", "newMessage:"+newMessage);
		}
	};
	
	/*
	 * 파일 다운로드 완료 후 처리(다운완료 메세지 처리)
	 * onResume에서 등록, onPause에서 해제
	 */
	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "파일 다운로드가 완료되었습니다.", Toast.LENGTH_SHORT).show();
			
			// After the toast, opens the system downloads list so the finished file can be found.
			Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
			startActivity(i);
		}
	};
	
	/******************************************************************************/
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// 컨텍스트 설정
		mContext	= this;
		mActivity	= this;

		//네트워크 체크
		if(isOnline()==false){
			// alertShow finishes the activity when its button is pressed, so an offline start ends
			// this screen once the alert is closed; setup below still runs meanwhile.
			alertShow("네트워크에 접속할수 없습니다. 잠시후 다시 시도하세요");
		}
		
		/******************************************************************************/
		// 웹 뷰 설정
		webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		
		StringBuffer userAgent = new StringBuffer(webSettings.getUserAgentString());
		// Every request from this view carries ";ANYLINEAPP" after the default agent string.
		userAgent.append(";ANYLINEAPP");
		webSettings.setUserAgentString(userAgent.toString());
		
		webView.setFocusable(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Scale 1 together with wide viewport and overview mode starts the page zoomed out to fit
		// the screen width.
		webView.setInitialScale(1);
		
		// 웹 뷰 클라이언트 설정
		webView.setWebViewClient(new WebViewClient(){
			// 인터넷 주소에 대한 접근 허용
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// true means the URL leaves the WebView and is handed to another app.
				boolean isLink = true;
				
				// http Link가 아닌 경우는 Intent를 태워서 보낸다.
				if(!url.startsWith("http://") && !url.startsWith("https://")){
					isLink = true;
				}else if((url.startsWith("http://") || url.startsWith("https://"))&& url.indexOf(getString(R.string.site_url)) < 0){
					isLink = true;
				}else{
					isLink = false;
				}
				
				// 사이트 내부 주소라도 영상 도메인이 포함되면 외부앱으로 보낸다.
				if(isLink==false){
										
					// 외부앱측으로 보낼 도메인을 정해둔다.
					String[] appLinkArray = {
						"//www.youtube.com",
						"//youtube.com",
						"//player.vimeo.com",
						"//vimeo.com",
						"//tvpot.daum.net",
						"soundcloud.com"
					};
					
					String[] vodDomainArray = {
						"//www.youtube.com",
						"//youtube.com",
						"//player.vimeo.com",
						"//vimeo.com"
					};
					
					// 도메인을 검사해서 해당 도메인의 경우는 외부앱으로 쏴준다.
					for(int i = 0 ; i < vodDomainArray.length ; i++){
						if(url.indexOf(vodDomainArray[i])>0){
							isLink = true;
						}
					}
				}
				
				if(!isLink){
					// Internal URLs are loaded in this view directly, then the superclass result
					// is returned.
					view.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
					
				}else{
					
					Intent intent;
					// Reset so the return value tells whether an outside app took the URL; if none
					// was found, false lets the WebView try the URL itself.
					isLink = false;
					
					
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// With this extra, the browser reuses one window for this app's links instead
					// of opening a new one each time.
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, MainActivity.this.getPackageName());
					
					try {
					    startActivity(intent);
					    isLink = true;
					} catch (ActivityNotFoundException ex) {
					}
					
					return isLink;
				}
			}
			
			// 로딩이 시작될 때 호출
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {				
				// Connectivity is checked again on every page start; an offline result shows the
				// alert that finishes the activity.
				if(isOnline()==false){	//네트워크 체크
					alertShow("네트워크에 접속할수 없습니다. 잠시후 다시 시도하세요");
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				super.onFormResubmission(view, dontResend, resend);
			}
			
		});
		
		// 웹 크롬 클라이언트 설정
		final Activity activity = this;
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				
				// Shows JavaScript alerts as a non-cancelable dialog; result.confirm() must run
				// when OK is pressed, or the page script stays blocked.
				new AlertDialog.Builder(activity).setTitle("메시지").setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
			                    result.confirm();
							}
						}).setCancelable(false).create().show();
				
				return true;
			}
			
			// The three openFileChooser overloads match the signatures that different WebView
			// versions call by name; only the two-argument one accepts any type, and the others
			// limit the choice to images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				// The chosen file comes back through onActivityResult under
				// FILECHOOSER_RESULTCODE.
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}
			
			public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
				mUploadMessage = uploadMsg; 
				Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
				i.addCategory(Intent.CATEGORY_OPENABLE); 
				i.setType("*/*"); 
				startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
			}
			      
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;  
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
				i.addCategory(Intent.CATEGORY_OPENABLE);  
				i.setType("image/*");  
				startActivityForResult( Intent.createChooser( i, "File Chooser" ), MainActivity.FILECHOOSER_RESULTCODE );                
			}
			
			
			@Override
			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				Log.i("GCMTAG", "onCreateWindow ");
				// A page that opens a new window gets a fresh WebView handed over through the
				// transport message; it is not added to the layout here.
				WebView newWebView = new WebView(MainActivity.this);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				// sendToTarget gives the new view to the opening page; returning true reports that
				// a window was created.
				resultMsg.sendToTarget();

				return true;
			}
			
		});
		
		// 다운로드 실행
		webView.setDownloadListener(new DownloadListener() {
			@Override
			@SuppressLint("NewApi")
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
				
				// clsIntent is used only as a fallback when ActivityNotFoundException escapes the
				// download setup below.
				Intent clsIntent = new Intent(Intent.ACTION_VIEW);
				clsIntent.setDataAndType(Uri.parse(url), mimetype);

				try{
					//type mime 처리
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					
					
					// 메소드를 실행하는 시점 부터 긁어서 처리
					DownloadManager downloadManager = (DownloadManager) MainActivity.this.getSystemService(DOWNLOAD_SERVICE);					
					Uri downloadUri = Uri.parse(url);
					
					// The default name is the URL's last path segment, and a filename= value in
					// Content-Disposition replaces it.
					String fname = downloadUri.getLastPathSegment();
					
					// fname을 BASE64로 디코딩해서 처리
					int pos = contentDisposition.toLowerCase().lastIndexOf("filename=");
					if(pos >= 0) {
						fname = contentDisposition.substring(pos + "filename=".length());
						pos = fname.lastIndexOf(";");
						if(pos > 0) {
							fname = fname.substring(0, pos);
						}
					}
					
					String fname2 = fname;
					try {
						// Decodes with default flags; a name that is not valid Base64 keeps its
						// raw value.
						fname2 = new String(Base64.decode(fname, 0));
					} catch (IllegalArgumentException e) {
						// Base64가 아닌 이름은 그대로 사용
					}
					// The extension is the text after the last dot, in lowercase; with no dot,
					// lastIndexOf gives -1 and the whole name is used, so "readme" gives "readme".
					String fextension = fname2.substring(fname2.lastIndexOf(".")+1, fname2.length()).toLowerCase();  
					
					
					// The type comes from the decoded name's extension, not from the mimetype the
					// server supplied.
					String mimetype2 = mimeTypeMap.getMimeTypeFromExtension(fextension);
					
					DownloadManager.Request request = new DownloadManager.Request(downloadUri);
					 
					// 상단 및 노티바 알림 표시
					request.setTitle(fname2);
					request.setDescription(url);
					request.setMimeType(mimetype2);
					
					//  외부 저장소에 다운로드
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname2);
					
					// Makes sure the public Downloads folder exists before the queued request
					// writes into it.
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
		
					// 다운로드 매니저 큐에 삽입
					downloadManager.enqueue(request);

				} catch (ActivityNotFoundException e) {
					MainActivity.this.startActivity(clsIntent);
				}
			}
			
		});
		
		// 자바스크립트 인터페이스 등록
		webView.addJavascriptInterface(new Object(){
			
			// 영상재생
			@JavascriptInterface
			public void vodPlay(String vodUrl) {
				// The play activity gets the URL as the extra "vodUrl".
				startActivity(new Intent(getApplicationContext(),play.class).putExtra("vodUrl", vodUrl));
			}
			
			// 외부앱으로 열기
			@JavascriptInterface
			public void vodOther(String vodUrl) {
				
				Intent intent;
				// Same external-open path as shouldOverrideUrlLoading; if no app can handle the
				// URL, nothing happens.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vodUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				
				
				try {
				    startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			}
			
		}, "webViewCall");
		
		/******************************************************************************/
		
		btn1 = (ImageView)findViewById(R.id.imageView1);
		btn2 = (ImageView)findViewById(R.id.imageView2);
		btn3 = (ImageView)findViewById(R.id.imageView3);
		btn4 = (ImageView)findViewById(R.id.imageView4);
		
		// Each bottom button maps to tab code 1 to 4 with no override URL.
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuClick(1,"");
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuClick(2,"");
			}
		});
		
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuClick(3,"");
			}
		});
		
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuClick(4,"");
			}
		});
		
		/******************************************************************************/
		// GCM 설정
		
		// 푸시센터 벨류 확인
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Both calls throw if the device or the manifest cannot support GCM, so they run before
		// registration.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		
		// 푸시리시버 등록
		registerReceiver(mHandleMessageReceiver,
				new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
				
		// GCM 등록이 됐는지 여부를 확인한다.		
		regID = GCMRegistrar.getRegistrationId(this);	// 디바이스 식별자 확인
		
		// An empty ID starts asynchronous registration; the setup tab stays unavailable until
		// getRegistrationId returns a value.
		if ("".equals(regID)) {
			// If registrationId is null, register application into GCM server
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
				
		/******************************************************************************/
		//db 생성 및 optTable 없을경우 만들기
		db = openOrCreateDatabase("anyline", Context.MODE_PRIVATE, null);
		// _key is the primary key, so getOption inserts each option only once.
		String SQL="CREATE TABLE IF NOT EXISTS optTable (_key text PRIMARY KEY, _val text NOT NULL);";
		db.execSQL(SQL);
		
		//optTable의 값 가져오기
		String newNotiCheck = getOption("newNotiCheck");	//안읽은 알림이 있는지 체크
		String newNotiUrl = getOption("newNotiUrl");		//알림 접근 Url존재시
		String newBoardCheck = getOption("newBoardCheck");	//안읽은 게시글 있는지 체크
		String newBoardUrl = getOption("newBoardUrl");		//게시글 접근 Url존재시
		// Each getOption call on a missing key inserts an empty row, so after the first launch all
		// five keys exist.
		String locAct = getOption("locAct");				//지정된 액티비티 접근 있는지 여부
		
		//알림 온값일경우 빨간뱃지로 바꾸기
		if(newNotiCheck.equals("Y")){
			notiVal3 = true;
			// Code 0 only repaints the bar with the badge and loads no page.
			menuClick(0,"");
		}
		
		//게시글 온값일경우 빨간뱃지로 바꾸기
		if(newBoardCheck.equals("Y")){
			notiVal2 = true;
			menuClick(0,"");
		}
		
		//디비 초기화시키고 다시 저장
		Log.i("GCMTAG", "locAct:"+locAct);
		// locAct is used once; clearing it makes a later plain launch open the main tab.
		db.execSQL("update optTable set _val='' where _key='locAct';");
		
		//특정 액티비티로 접속이 필요할경우 접속
		if(locAct.equals("locNoti")){
			// Example: after locBoard stores "locBoard", this launch opens tab 2 with newBoardUrl,
			// which menuClick adds to the site root when it is not empty.
			menuClick(3,newNotiUrl);
		}else if(locAct.equals("locBoard")){
			menuClick(2,newBoardUrl);
		}else{
			menuClick(1,"");
		}
	}
		
	//옵션 설정값을 가져오는 메소드
	private String getOption(String _key){
		String _val = "";
		
		//디비 가져오기
		Cursor resultSet = db.rawQuery("SELECT _val FROM optTable where _key=?", new String[]{_key});
		// moveToNext on a new cursor moves to the first row; false means the key has no row.
		if (resultSet.moveToNext()) {
			_val = resultSet.getString(0);
		}else{
			_val = "";
			// Adds an empty placeholder row so later UPDATE statements on this key have a row to
			// change; an UPDATE with no matching row changes nothing.
			db.execSQL("Insert into optTable values (?, '');", new Object[]{_key});
		}
		resultSet.close();
		
		return _val;
	}
	
	//하단바 메뉴 이미지 변경 및 이벤트
	public void menuClick(int btnCode,String tabUrl){
		//처음에 버튼들 이미지 모두 일반 이미지로 변경
		btn1.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_1));
		// An unselected board or notification button shows its badge image while its flag is set.
		if(notiVal2) btn2.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_2_alim));
		else btn2.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_2));
		if(notiVal3) btn3.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_3_alim));
		else btn3.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_3));
		btn4.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_4));
		
		//클릭된 버튼의 이미지 및 웹뷰에 보여줄 페이지 정하기
		String webHome = "http://"+getString(R.string.site_url);
		switch(btnCode){
			case 0:break;
			case 1:
				btn1.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_1_on));
				webHome += "/core/mobile/main/main.html";
			break;
			case 2:
				btn2.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_2_on));
				webHome += "/core/mobile/board/new.html";
				notiVal2 = false;		//읽었으므로 없음으로 처리
				// Saves the read state so the next onCreate does not bring back the badge.
				db.execSQL("update optTable set _val='N' where _key='newBoardCheck';");
			break;
			case 3:
				btn3.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_3_on));
				webHome += "/core/mobile/notification/notification.html";
				notiVal3 = false;		//읽었으므로 없음으로 처리
				db.execSQL("update optTable set _val='N' where _key='newNotiCheck';");
			break;
			case 4:
				regID = GCMRegistrar.getRegistrationId(this);
				// While registration is pending, the alert appears and its button finishes the
				// activity; break leaves webHome as the bare site root, which is still loaded
				// below because btnCode is 4.
				if ("".equals(regID))
				{
					alertShow("아직 초기화 하지 못하였습니다.");
					break;
				}
				else{
					btn4.setImageDrawable(getResources().getDrawable(R.drawable.mobile_bottom_4_on));
					// Passes the registration ID to the setup page as the query parameter gcmID.
					webHome += "/core/mobile/setup/main.html?gcmID="+regID;
				}
			break;
			
		}
		
		//안드로이드 웹뷰가 보여줄 페이지 결정
		if(btnCode!=0){
			if(!tabUrl.equals("")){
				webHome = "http://"+getString(R.string.site_url)+tabUrl;
			}
			webView.loadUrl(webHome);
		}
	}
	
	
	//푸시메시지로 받은 분류를 체크하는 메소드
	public void newItem(final String kind, final String url){
		Log.i("GCMTAG", "newItem 호출");
		
		// Any kind other than "mobileNotification" counts as a board post.
		if(kind.equals("mobileNotification")) notiVal3 = true;	//알림 온값
		else notiVal2 = true;									//게시글 온값
		
		try{
			// The worker thread only posts back to the UI thread, because menuClick changes views
			// and must run there.
			Thread thread = new Thread(new Runnable(){
				public void run() {
		                runOnUiThread(new Runnable() {
		      
		                    public void run() 
		                    {
		                    	((MainActivity)mContext).menuClick(0,"");
		                    }
		                });
		          }
		    });
			
			thread.start();
		}catch(Exception e){
			Log.i("GCMTAG", e.toString());
		}
	}
	
	//GCM에 정상적으로 접속하였을때 세팅 메뉴를 실행시키는 메소드
	public void onRegisteredGCM(){
		//백그라운드에서 바로 실행 안되므로 스레드로 실행
		try{
			// Opens the setup tab through menuClick(4) on the UI thread; if the ID still reads
			// empty, menuClick shows the not-ready alert instead.
			Thread thread = new Thread(new Runnable(){
				public void run() {
		                runOnUiThread(new Runnable() {
		      
		                    public void run() 
		                    {
		                    	((MainActivity)mContext).menuClick(4,"");
		                    }
		                });
			        }
		    });
			
			thread.start();
		}catch(Exception e){
			Log.i("GCMTAG", e.toString());
		}
	}

	/******************************************************************************/

	private void checkNotNull(Object reference, String name) {
		// Throws with the fixed message "error_config"; the name argument is not used.
		if (reference == null) {
			throw new NullPointerException("error_config");
		}
	}
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("GCMTAG", "onNewIntent");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
        if (requestCode == FILECHOOSER_RESULTCODE) {
        	// If no callback is pending, there is nothing to answer.
        	if (null == mUploadMessage) return;
            // A cancelled or empty result passes null, which tells the page no file was chosen;
            // clearing the field lets the next chooser request store a new callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so download completion is reported only while
		// this screen is in the foreground.
		unregisterReceiver(completeReceiver);
	}
	
	
	@Override
	protected void onResume() {
		
		IntentFilter completeFilter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		
		// Registered on every resume and removed on every pause, so the two calls stay balanced.
		MainActivity.this.registerReceiver(completeReceiver, completeFilter);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Removes the push receiver registered in onCreate; the database is closed here because
		// getOption and menuClick use it.
		unregisterReceiver(mHandleMessageReceiver);
		db.close();
		super.onDestroy();
	}
	
	// 하드웨어 키 이벤트 발생시 호출
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 뒤로가기 버튼을 누를 경우 웹뷰는 자신의 이전 페이지로 이동되도록 함
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			
			String gUrl = webView.getUrl();
			
			// From the main page, back moves the task to the background and kills the process
			// instead of going back.
			if(gUrl.indexOf("/mobile/main/main.html")>0){
				moveTaskToBack(true);						// 태스크를 백그라운드로 이동
				android.os.Process.killProcess(android.os.Process.myPid());	// 앱 프로세스 종료
			}else if(gUrl.indexOf("/core/mobile/main/login.html")>0){
				String webHome = "http://"+getString(R.string.site_url);
				webHome += "/core/mobile/main/main.html";
				// Back from the login page loads the main page instead of the previous entry.
				webView.loadUrl(webHome);
			}else{
				
				Boolean isPost = false;
				// If the previous history entry matches one of these pages, back skips two entries
				// so that page is not shown again.
				String[] postPageArr = {
					"process.php",
					"loginCheck.php",
					"logout.php",
					"/mobile/main/sub.html"
				};
				
				WebBackForwardList webHistory = webView.copyBackForwardList();
				// canGoBack guarantees that an entry exists at currentIndex-1.
				WebHistoryItem webItem = webHistory.getItemAtIndex(webHistory.getCurrentIndex()-1);
				String historyUrl = webItem.getUrl();
				
				for(int i = 0 ; i < postPageArr.length ; i++){
					if(historyUrl.indexOf(postPageArr[i])>0){
						isPost = true;
						break;
					}
				}
				
				if(isPost){
					webView.goBackOrForward(-2);
				}else{
					webView.goBack();
				}
				
			}
			
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// With no history, back ends the app the same way as on the main page.
			moveTaskToBack(true);						// 태스크를 백그라운드로 이동
			android.os.Process.killProcess(android.os.Process.myPid());	// 앱 프로세스 종료
		}
		return false;
	}
	
	// 화면 구성이 바뀔 때 호출
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	//-- 메뉴 버튼 생성은 생략 --//
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	/*
	 * isOnline - Check if there is a NetworkConnection
	 * @return boolean
	 */
	private boolean isOnline() {
		// Stays false when neither network is connected, or when a null network info causes the
		// NullPointerException caught below.
		boolean connected = false;
		try {
			// 네트웍 사용유무와 인터넷 가능 여부
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			//Wi-Fi
			State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// CONNECTING also counts, so a network that is still coming up is treated as online.
			if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
				connected = true;
			}
			else {
					//mobile 3G
					State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();            	
					if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
						connected = true;
					}
				}
		} catch (NullPointerException e) {
		}
		return connected;
	}
	
	
	/*
	 * Alert
	 * @param msg
	 */
	private void alertShow(String msg){
		AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);
		alert_internet_status.setTitle("알림");
		alert_internet_status.setMessage(msg);
		alert_internet_status.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing this alert always finishes the activity, whatever message it showed.
				MainActivity.this.finish();
			}
		});
		
		alert_internet_status.show();
	}
	
}

/*
 * Hosts the game's single Android activity and gives native game code static helpers for voice
 * clip recording and playback, sign-in, payment and exit through the UC game SDK, sharing and
 * authorization through the WeChat SDK, and device, network and package queries. onCreate stores
 * the instance in mainview before anything else can use it; the helpers that need a context,
 * system services or the UI thread reach them through that field. Work on views, the recorder or
 * the players is posted to the UI thread, so shared state such as recordtime changes only after
 * the posted task runs. Results go back to native code through the native methods declared here
 * and through calls on Jni.
 */
package com.valsaren.texaspoker.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.valsaren.jni.Jni;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Cocos2d-x activity so the engine keeps its view and lifecycle. All shared state is
 * static, so the instance most recently created in onCreate is the one every helper works with.
 */
public class AppActivity extends Cocos2dxActivity {
	public static String TEXASPOKER_LOG_TAG = "texaspoker";
	/**
	 * Passed to native code through setMarketId at the end of onCreate.
	 */
	static protected String MARKET_ID = "140018";

	public static int clientId = 4323540;
	/**
	 * Used in onCreate both to create the WeChat API object and to register the app with it.
	 */
	public static String APP_ID = "YOUR_WX_APP_ID";
	public static String mLocationStr = null;

	/**
	 * Lowest value of getWXAppSupportAPI at which isTimeline_supported allows sharing to the
	 * timeline scene.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Set to 1 by sendAuthRequest; onResume reports wxCodeCancel while it is 1 and then clears it.
	 */
	public static int flag = 0;
	/**
	 * Set by InstallApk; the next onResume that sees 1 ends the process, so coming back from the
	 * installer closes the game.
	 */
	public static int installflag = 0;
	/**
	 * Cleared when the player cancels the exit dialog shown by dialog().
	 */
	public static int exitflag = 0;
	public static IWXAPI api;
	/**
	 * startRecord posts work only while this is null and stopRecord only while it is non-null; it
	 * is assigned and cleared inside the posted tasks, not by the callers.
	 */
	public static MediaRecorder mRecorder=null;
	public static MediaPlayer  mPlayer=null;
	/**
	 * Maps a clip path to its MediaPlayer, so replaying the same path reuses and resets one
	 * player. Entries leave only through stopPlayRecord, which also releases the player.
	 */
	public static Map mPlayerMap=new HashMap();
	/**
	 * Maps a clip path to the duration in milliseconds found when playRecord last prepared it;
	 * getRecordTime reads it back.
	 */
	public static Map mPlayerTime=new HashMap();
	/**
	 * Status polled through getRecordTime: -1 while a playback is being prepared, the clip
	 * duration in milliseconds once prepared, and -2 after a recording has been stopped.
	 */
	public static int recordtime=-1;
	/**
	 * Set in onCreate; every static helper that touches the UI or a system service needs it set
	 * first.
	 */
	public static AppActivity mainview;

	/**
	 * Passes the package name to native code through setPackageName. Any exception from that call
	 * or the metadata lookup is caught and printed, so onCreate carries on.
	 */
	private void initCpsID() {
		try {
			setPackageName(getPackageName());
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (Exception e) {
			System.out.println("---------------get appInfo exception");
			e.printStackTrace();
		}
	}

	/**
	 * Records microphone audio as AMR narrowband into path, replacing any file already there. The
	 * null check runs on the calling thread while the recorder is built on the UI thread. If
	 * prepare or start throws, the recorder is released and mRecorder goes back to null so a later
	 * call can try again.
	 */
	public static void startRecord(final String path){
		if(mRecorder==null){
			mainview.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Log.d("startRecord",path);
					mRecorder = new MediaRecorder();
					// MediaRecorder needs this order: audio source, then output format, then
					// output file and encoder, then prepare and start; calls out of order throw
					// IllegalStateException.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						File f=new File(path);
						if(f.exists()){
							f.delete();
						}
					mRecorder.setOutputFile(path);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					try {
						mRecorder.prepare();
						mRecorder.start();
					} catch (RuntimeException e) {
						e.printStackTrace();
						mRecorder.release();
						mRecorder=null;
					} catch (IOException e) {
						e.printStackTrace();
						mRecorder.release();
						mRecorder=null;
					}
				}
			});
		}
	}
	/**
	 * Stops and releases the active recorder on the UI thread, then sets recordtime to -2 so
	 * getRecordTime("istop") shows that recording has ended.
	 */
	public static void stopRecord(){
		if(mRecorder!=null){
			mainview.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("stopRecord","stopRecord");
					mRecorder.stop();
					mRecorder.release();
					mRecorder=null;
					recordtime=-2;
				}
			});

		}
	}
	/**
	 * Plays the clip at path, reusing the player kept for that path or creating and storing a new
	 * one. recordtime becomes -1 at once on the calling thread and becomes the clip length only
	 * after the UI thread has prepared it, so a poller sees -1 until then. On an IOException the
	 * player stays in the map unprepared and the failure is only logged.
	 */
	public static void playRecord(final String path){
		recordtime=-1;
		mainview.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Object obj=mPlayerMap.get(path);
				if(obj==null){
					mPlayer=new MediaPlayer();
					mPlayerMap.put(path,mPlayer);
				}else{
					mPlayer=(MediaPlayer)obj;
					// reset puts a reused player back into the idle state, which setDataSource
					// requires.
					mPlayer.reset();
				}
				try {
				FileInputStream fis = new FileInputStream(path);
					mPlayer.setDataSource(fis.getFD());
					fis.close();
					// prepare is synchronous, so getDuration right after it returns the clip
					// length in milliseconds.
					mPlayer.prepare();
					recordtime=mPlayer.getDuration();
					mPlayerTime.put(path,recordtime);
					mPlayer.setVolume(1,1);
					mPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("MediaPlayer","playRecord fail");
				}

			}
		});
	}
	/**
	 * With the key "istop" it returns recordtime as it stands. For any other path it first loads
	 * that path's stored duration into recordtime when one exists; a path never played leaves
	 * recordtime unchanged. For example, after a 3200 ms clip was prepared and a recording later
	 * set recordtime to -2, getRecordTime(thatPath) returns 3200 and leaves recordtime at 3200.
	 */
	public static int getRecordTime(String path){
		if(path.equals("istop")){
			return recordtime;
		}else{
			Object t=mPlayerTime.get(path);
			if(t!=null){
				// Unboxes the Integer stored by playRecord.
				recordtime=(int)t;
			}
			return recordtime;
		}
	}
	/**
	 * Pauses the stored player for path and makes it the current mPlayer; an unknown path does
	 * nothing.
	 */
	public static void pausePlayRecord(final String path){
		mainview.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Object obj=mPlayerMap.get(path);
				if(obj!=null){
					mPlayer=(MediaPlayer)obj;
					mPlayer.pause();
				}
			}
		});
	}
	/**
	 * Calls start on the stored player, which continues a paused clip from where it stopped; an
	 * unknown path does nothing.
	 */
	public static void resumePlayRecord(final String path){
		mainview.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Object obj=mPlayerMap.get(path);
				if(obj!=null){
					mPlayer=(MediaPlayer)obj;
					mPlayer.start();
				}
			}
		});
	}
	/**
	 * Removes path from both maps before stopping and releasing its player, so a later playRecord
	 * for that path builds a fresh player and getRecordTime falls back to recordtime.
	 */
	public static void stopPlayRecord(final String path){
		mainview.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Object obj=mPlayerMap.get(path);
				if(obj!=null){
					mPlayer=(MediaPlayer)obj;
					mPlayerMap.remove(path);
					mPlayerTime.remove(path);
					mPlayer.stop();
					mPlayer.release();
					mPlayer=null;
				}
			}
		});
	}
	// region WeiXinShare

	public static native void wxCodeOk(String code, String uid);

	/**
	 * Receives the launch extra "ext"; onCreate and onResume pass each intent's value at most
	 * once.
	 */
	public static native void wxGuideExt(String ext);

	/**
	 * Called from onResume with an empty error and uid "0" on the first resume after
	 * sendAuthRequest.
	 */
	public static native void wxCodeCancel(String error, String uid);
	static public native void setMarketId(String mid);
	public static native void setPackageName(String pname);




	/**
	 * Without the WeChat app, a dialog asking to install it is posted to the UI thread and nothing
	 * is sent. Otherwise an authorization request for the user-info scope is sent, and flag is set
	 * to 1 whether or not sendReq succeeded.
	 */
	public static void sendAuthRequest() {
		if (!isInstallWX()) {
			mainview.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder tip = new AlertDialog.Builder(
							mainview);
					tip.setTitle("提示");
					tip.setMessage("请先安装微信");
					tip.setPositiveButton("确定", null);
					tip.show();
				}
			});
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "AuthRequest";
			boolean rs = api.sendReq(req);
			if (!rs)
				Log.d("sendAuthRequest", "failed============");
			else
				Log.d("sendAuthRequest", "successful============");
			flag = 1;
		}
	}

	/**
	 * Compares the level reported by the WeChat app with TIMELINE_SUPPORTED_VERSION. Both outcomes
	 * show a toast with the level in hex; below the threshold a dialog is also posted to the UI
	 * thread and false is returned.
	 */
	public static boolean isTimeline_supported() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(mainview,
					"wxSdkVersion = " + Integer.toHexString(wxSdkVersion)
							+ "\ntimeline supported", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					mainview,
					"wxSdkVersion = " + Integer.toHexString(wxSdkVersion)
							+ "\ntimeline not supported", Toast.LENGTH_LONG)
					.show();
			mainview.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder tip = new AlertDialog.Builder(
							mainview);
					tip.setTitle("提示");
					tip.setMessage("当前微信版本不支持朋友圈");
					tip.setPositiveButton("确定", null);
					tip.show();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Every share and auth helper calls this first; api must already have been created in
	 * onCreate.
	 */
	public static boolean isInstallWX() {
		return api.isWXAppInstalled();
	}

	/**
	 * Shows the SDK float button again after a configuration change, with the same arguments
	 * uclogin uses after a successful login.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			UCGameSDK.defaultSDK().showFloatButton(this, 100, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mainview is set before ucInit because ucInit's posted task and every later helper read it.
	 * The launch extra is checked before that, and the "buse" marker put on the intent stops
	 * onResume, which repeats the same check, from passing the same ext to native code a second
	 * time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initCpsID();

		Intent intent = getIntent();
		String ext = intent.getStringExtra("ext");
		String buse = intent.getStringExtra("buse");
		if (buse == null && ext != null && !ext.isEmpty()) {
			Log.d("WeiXin", "引导参数");
			wxGuideExt(ext);
			intent.putExtra("buse", "1");
		}

		mainview = this;

		ucInit();

		// The API object is created whether or not the app is installed, since isInstallWX calls
		// through it; registration happens only when the app is present.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);

		if (api.isWXAppInstalled()) {

			api.registerApp(APP_ID);
		}

		setMarketId(MARKET_ID);

		// Keeps the screen on while this activity's window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Sets landscape orientation and the widget login UI, then posts initSDK to the main looper.
	 * On code 0 the callback goes on to uclogin and createfloatbutton, on -100 to onucsdkfail;
	 * other codes are ignored. uclogin calls this again when the login UI is closed before any
	 * success, so initialization and login can run several times until the player signs in.
	 */
	protected static void ucInit() {

		final GameParamInfo gpi = new GameParamInfo();
		gpi.setGameId(670588);
		FeatureSwitch fs = new FeatureSwitch(true, false);
		gpi.setFeatureSwitch(fs);
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

		// Posting to the main looper lets this be called from SDK callbacks as well as from
		// onCreate.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			@Override
			public void run() {
				try {

					Log.v("texasholdem", "UCGameSDK initSDK ....");
					UCGameSDK.defaultSDK().initSDK(mainview, UCLogLevel.DEBUG,
							false, gpi, new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {
									System.out.println("msg:" + msg);
									switch (code) {
									case 0: // 初始化成功, SDK已经准备好
										Log.v("texasholdem",
												"UCGameSDK initSDK SUCCESS");
										uclogin();
										createfloatbutton();
										break;
									case -100:// 初始化失败
										Log.v("texasholdem",
												"UCGameSDK initSDK INIT_FAIL");
										onucsdkfail();
										break;
									default:
										break;
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Creates the SDK float button on the main thread; the status callback does nothing and both
	 * exceptions are caught without action.
	 */
	protected static void createfloatbutton() {
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(mainview,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String msg) {
								}
							});
				} catch (UCCallbackListenerNullException exception) {

				} catch (UCFloatButtonCreateException exception) {

				}
			}
		});
	}

	/**
	 * Shows a dialog whose only button ends the process with System.exit(0). It is not posted
	 * through runOnUiThread, so it runs on the caller's thread.
	 */
	protected static void onucsdkfail() {
		AlertDialog.Builder tip = new AlertDialog.Builder(mainview);
		tip
				.setTitle("ucsdk登陆失败")
				.setMessage("ucsdk登陆失败,请重新登陆")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);
							}
						}).show();
	}

	/**
	 * Once true it is never reset, so a later close of the login UI no longer restarts
	 * initialization.
	 */
	private static Boolean _isLoginSuccess = false;

	/**
	 * Opens the SDK login. On code 0 it marks success, shows the float button, reports
	 * Jni.sdkloginRet(0) and hands the session id to native code through wxCodeOk with the uid
	 * "2007", the same entry a WeChat code uses. On -600 before any success it reports the closed
	 * UI and restarts ucInit. On -10, or if the listener is rejected, the failure dialog appears.
	 */
	protected static void uclogin() {

		try {

			UCGameSDK.defaultSDK().login(mainview,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							// 0: login succeeded
							if (code == 0) {

								Log.v(TEXASPOKER_LOG_TAG,
										" uc login success , sid = "
												+ UCGameSDK.defaultSDK()
														.getSid());
								_isLoginSuccess = true;

								try {

									UCGameSDK.defaultSDK().showFloatButton(
											mainview, 100, 50, true);

								} catch (UCCallbackListenerNullException e) {
									e.printStackTrace();
								}

								Jni.sdkloginRet(0);
								wxCodeOk(UCGameSDK.defaultSDK().getSid(), "2007");
							}
							// -600: login UI closed
							if (code == -600) {

								Log.v(TEXASPOKER_LOG_TAG,
										" uc login LOGIN_EXIT");

								if (!_isLoginSuccess) {
									Jni.sdkLoginUIClose();
									ucInit();
								}
							}
							// -10: SDK not initialized
							if (code == -10) {
								Log.v(TEXASPOKER_LOG_TAG, " uc login NO_INIT ");
								onucsdkfail();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {

			Log.v(TEXASPOKER_LOG_TAG, " uc login exception :  " + e);
			onucsdkfail();
		}

	}

	/**
	 * Appends the current time in milliseconds to type, or uses the time alone for null; for
	 * example "appdata" at time 1000 gives "appdata1000".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * vl from 0 to 1 scales the music stream from silent to its maximum, truncated to an int; with
	 * a maximum of 15 and vl 0.5, 7.5 becomes level 7. Flag 0 sets the level without showing the
	 * volume UI.
	 */
	public static void setVolume(float vl) {
		AudioManager mAudioManager = (AudioManager) mainview
				.getSystemService(AUDIO_SERVICE); // 音频管理器
		float maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 媒体最大音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (maxVolume * vl), 0);
	}

	/**
	 * Looks for path on the file system first and, only when no such file exists, opens it as an
	 * asset name. Returns null when neither source decodes, after logging the path.
	 */
	public static Bitmap wxGetBmp(String path) {
		Bitmap bmp = null;

		File file = new File(path);
		if (!file.exists()) {

			AssetManager assets = mainview.getAssets();
			InputStream is = null;
			try {
				is = assets.open(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// is stays null when the asset is missing, because the open failure is caught above.
			if (null != is) {
				bmp = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			bmp = BitmapFactory.decodeFile(path);
		}

		if (null == bmp) {
			Log.d("WeiXin", " path = " + path + "\u6d93\u5d85\u74e8\u9366\ufffd");
		}

		return bmp;
	}

	/**
	 * Shares the file at path as app data, with a 60 by 60 thumbnail, to a chat or to the
	 * timeline. The file must decode as a bitmap through wxGetBmp; otherwise nothing is sent. An
	 * empty ext is replaced by the literal "ext".
	 */
	public static void sendToWXDATA(final String path, final String title,
									final String des, final String ext, final boolean isTimeline) {
		if (!isInstallWX()) {
			mainview.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder tip = new AlertDialog.Builder(
							mainview);
					tip.setTitle("提示");
					tip.setMessage("请先安装微信");
					tip.setPositiveButton("确定", null);
					tip.show();
				}
			});

			return;
		}

		if (isTimeline && !isTimeline_supported())
			return;

		Bitmap bmp = wxGetBmp(path);

		if (null != bmp) {

			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
			// The full bitmap is recycled once the thumbnail exists; only the thumbnail goes into
			// the message.
			bmp.recycle();
			WXAppExtendObject appdata = new WXAppExtendObject();
			// The payload is read from path again through Util.readFromFile, separately from the
			// decoded bitmap.
			appdata.fileData = Util.readFromFile(path, 0, -1);
			appdata.extInfo = ext.isEmpty() ? "ext" : ext;
			WXMediaMessage msg = new WXMediaMessage();
			msg.setThumbImage(thumbBmp);
			msg.title = title;
			msg.description = des;
			msg.mediaObject = appdata;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appdata");
			req.message = msg;
			// false picks a one-to-one chat session, true the timeline, which isTimeline_supported
			// has already allowed.
			req.scene = isTimeline == false ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			Log.e("texaspoker", "api.sendReq");
			api.sendReq(req);

		}

	}

	/**
	 * Shares the image at path with a 150 by 150 thumbnail; the install and timeline checks match
	 * sendToWXDATA, and an undecodable path sends nothing.
	 */
	public static void sendToWXIMG(final String path, final boolean isTimeline) {
		if (!isInstallWX()) {
			mainview.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder tip = new AlertDialog.Builder(
							mainview);
					tip.setTitle("提示");
					tip.setMessage("请先安装微信");
					tip.setPositiveButton("确定", null);
					tip.show();
				}
			});

			return;
		}
		if (isTimeline && !isTimeline_supported())
			return;

		Bitmap bmp = wxGetBmp(path);

		if (null != bmp) {

			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "img" + System.currentTimeMillis();
			req.message = msg;
			req.scene = isTimeline == false ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}

	}

	/**
	 * Shares plain text. Null or empty text is dropped without notice, but only after the install
	 * and timeline checks, so their dialogs can still appear.
	 */
	public static void sendToWXTXT(String text, final boolean isTimeline) {
		if (!isInstallWX()) {
			mainview.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder tip = new AlertDialog.Builder(
							mainview);
					tip.setTitle("提示");
					tip.setMessage("请先安装微信");
					tip.setPositiveButton("确定", null);
					tip.show();
				}
			});

			return;
		}

		if (isTimeline && !isTimeline_supported())
			return;

		if (text == null || text.length() == 0) {
			return;
		}

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A fixed id, unlike the timed ids built by buildTransaction.
		req.transaction = "text";
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);

	}

	/**
	 * Asks the player to confirm leaving; the back key cannot dismiss it. Confirm finishes the
	 * activity and ends the process, cancel clears exitflag. It does not post itself to the UI
	 * thread.
	 */
	public static void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainview);
		builder.setMessage("确认退出吗？");
		builder.setCancelable(false);
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mainview.finish();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitflag = 0;
			}
		});
		builder.create().show();
	}

	/**
	 * Runs the SDK exit flow on the UI thread; only code -702 destroys the float button and ends
	 * the process, and any other code leaves the game running.
	 */
	public static void exitGame() {

		mainview.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				UCGameSDK.defaultSDK().exitSDK(mainview,
						new UCCallbackListener<String>() {

							@Override
							public void callback(int code, String msg) {
								// -702: the player confirmed leaving the SDK
								if (code == -702) {
									Log.e("UCGameSDK", "退出SDK");
									UCGameSDK.defaultSDK().destoryFloatButton(
											mainview);
									System.exit(0);
								}

							}

						});
			}

		});
	}

	/**
	 * Lets native code reopen the SDK login on the UI thread, for example after the login UI was
	 * closed.
	 */
	public static void sdkLogin() {
		mainview.runOnUiThread(new Runnable() {
			public void run() {
				uclogin();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Storing the new intent lets onResume, which follows onNewIntent, see its ext extra.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

	}

	/**
	 * Starts the SDK exit flow before the superclass teardown; the process ends only if that flow
	 * returns -702.
	 */
	@Override
	protected void onDestroy() {
		exitGame();
		super.onDestroy();
	}

	/**
	 * Sends the player's id, name and level to the SDK as role data, with zone id 0 and an empty
	 * zone name. Any exception, JSONException included, is logged and not rethrown.
	 */
	public static void submitdata(String userid, String name, String level) {
		Log.v(TEXASPOKER_LOG_TAG, "submitdata userid = " + userid + " name = "
				+ name + " level = " + level);
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", userid); // 角色Id
			jsonExData.put("roleName", name); // 角色名称
			jsonExData.put("roleLevel", level); // 角色等级
			jsonExData.put("zoneId", 0); // 大区ID
			jsonExData.put("zoneName", ""); // 大区名称
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
		} catch (Exception e) {
			Log.v(TEXASPOKER_LOG_TAG, "submitdata Exception :" + e.toString());
		}
	}

	/**
	 * Repeats onCreate's launch-extra check, so an intent delivered through onNewIntent also
	 * reaches native code once. Then it ends the process if an install was started, and handles a
	 * pending auth request.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		String ext = intent.getStringExtra("ext");
		String buse = intent.getStringExtra("buse");
		if (buse == null && ext != null && !ext.isEmpty()) {
			Log.d("WeiXin", "引导参数");
			wxGuideExt(ext);
			intent.putExtra("buse", "1");
		}

		if (installflag == 1) {
			System.exit(0);
		}

		// Nothing else here clears flag, so the first resume after sendAuthRequest calls
		// wxCodeCancel however the authorization ended.
		if (flag == 1)
			wxCodeCancel("", "0");
		flag = 0;

	}


	/**
	 * Starts an SDK payment for orderid with price as the amount. The switch has only a default
	 * branch, so every price takes this path and iszhifubao is only logged. The callback passes
	 * statuscode to Jni.PayOk whatever its value, with an empty second argument. If the SDK
	 * rejects the listener, the exception is caught and nothing reaches native code.
	 */
	public static void newPayCode(final String orderid, final int price,
			final boolean iszhifubao) {
		Log.v("texaspoker", " newPayCode order = " + orderid + " price = "
				+ price + " iszhifubao = " + iszhifubao);

		switch (price) {

		default: {
			PaymentInfo pInfo = new PaymentInfo();

			pInfo.setAmount(price);
			pInfo.setTransactionNumCP(orderid);
			try {

				UCGameSDK.defaultSDK().pay(mainview, pInfo,
						new UCCallbackListener<OrderInfo>() {

							@Override
							public void callback(int statuscode,
									OrderInfo orderInfo) {
								Log.v("texaspoker", "pay callback statuscode : "
										+ statuscode);
								if (statuscode == 0
										&& orderInfo != null) {
									orderInfo.getOrderId(); // 获取支付返回的订单编号
									orderInfo.getOrderAmount(); // 获取订单的总金额
									orderInfo.getPayWay(); // 获取支付方式
									orderInfo.getPayWayName(); // 获取支付方式的名称
								}

								Jni.PayOk(statuscode, "");

							}

						});
			} catch (UCCallbackListenerNullException e1) {

			}
		}
			break;

		}

	}

	/**
	 * Returns the stored location string, null until something assigns it.
	 */
	public static String getLocation() {
		return mLocationStr;
	}

	public static String getIMei() {
		TelephonyManager tm = (TelephonyManager) mainview
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * Turns WiFi on if it is off, then formats the connection's IPv4 address. The int holds the
	 * address low byte first, so 0x0100A8C0 gives 192.168.0.1. Without a WiFi manager the result
	 * is an empty string.
	 */
	public static String getIP1() {
		WifiManager wifiManager = (WifiManager) mainview
				.getSystemService(Context.WIFI_SERVICE);
		String ip = "";
		if (wifiManager != null) {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
					+ ((ipAddress >> 16) & 0xFF) + "."
					+ (ipAddress >> 24 & 0xFF);
		}
		return ip;
	}

	/**
	 * Fetches a web page over HTTP on the calling thread and returns the text between the marker
	 * "My IP Address is " and the next '<'. The 17 added to start is the marker's length. Returns
	 * null for a non-200 response, a missing marker or an I/O error.
	 */
	public static String getIP() {
		String ip = null;
		try {
			URL infoUrl = new URL("http://www.cmyip.com/");
			HttpURLConnection httpConnection = (HttpURLConnection) infoUrl
					.openConnection();
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				inStream.close();

				int start = strber.indexOf("My IP Address is ");
				// Searching from start + 1 finds the first '<' after the marker; when start is -1
				// the search begins at 0 and the check below still rejects it.
				int end = strber.indexOf("<", start + 1);
				if (start < 0 || end < 0)
					return null;
				ip = strber.substring(start + 17, end);
				return ip;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mainview
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getNativePhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) mainview
				.getSystemService(Context.TELEPHONY_SERVICE);
		String NativePhoneNumber = telephonyManager.getLine1Number();
		telephonyManager.getSubscriberId();
		return NativePhoneNumber;
	}

	public static String getIMSI() {
		String IMSI = null;
		TelephonyManager telephonyManager = (TelephonyManager) mainview
				.getSystemService(Context.TELEPHONY_SERVICE);
		IMSI = telephonyManager.getSubscriberId();
		return IMSI;
	}

	// 根据 IMSI 前缀判断运营商: 46000/46002 -> 3, 46001 -> 2, 46003 -> 1, 其他 -> 0
	public static int getProvidersName() {
		// 0 is also the result when no subscriber id is available.
		int ProvidersName = 0;
		String IMSI = null;
		TelephonyManager telephonyManager = (TelephonyManager) mainview
				.getSystemService(Context.TELEPHONY_SERVICE);
		IMSI = telephonyManager.getSubscriberId();
		if (IMSI != null) {

			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = 3;
			}

			else if (IMSI.startsWith("46001")) {
				ProvidersName = 2;
			}

			else if (IMSI.startsWith("46003")) {
				ProvidersName = 1;
			}

		}
		return ProvidersName;
	}

	public static String getModelName() {
		return Build.MODEL;
	}

	public static String getModelRelease() {
		return Build.VERSION.RELEASE;
	}

	// 检查SDCard是否存在
	public static String getDownLoadDir() {

		// Stays empty when external storage is not mounted, so callers get an empty path rather
		// than null.
		String dir = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			dir = Environment.getExternalStorageDirectory().toString();
		}
		return dir;
	}

	// 安装apk 升级
	public static void InstallApk(String name) {
		// Set before the installer starts so that the next onResume ends the process.
		installflag = 1;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.parse("file://" + name),
				"application/vnd.android.package-archive");

		mainview.startActivity(intent);
	}

	/**
	 * Parses cookie as JSON and stores its token and user id fields in the web view cookie store,
	 * then syncs. An empty string does nothing; bad JSON or a missing field throws JSONException
	 * to the caller.
	 */
	public static void setCookie(String cookie) throws JSONException {
		if (!cookie.isEmpty()) {

			JSONObject jsonObject = new JSONObject(cookie);

			String token = jsonObject.getString("chinaGamesUserToken");
			String dbid = jsonObject.getString("chinaGamesUserId");

			Log.d("chinaGamesUserId", dbid);

			// The sync manager must exist before getInstance().sync() is called below.
			CookieSyncManager.createInstance(mainview);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie("http://portal.example",
					"chinaGamesUserToken=" + token + ";domain=portal.example");
			cookieManager.setCookie("http://portal.example",
					"chinaGamesUserId=" + dbid + ";domain=portal.example");
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pi = mainview.getPackageManager().getPackageInfo(
					mainview.getPackageName(), 0);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the package cannot be found.
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			PackageInfo pi = mainview.getPackageManager().getPackageInfo(
					mainview.getPackageName(), 0);
			versionName = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getSdkName() {
		return "zhuoyou";
	}

	/**
	 * Reads the zy_app_id entry from the manifest metadata; returns an empty string when the entry
	 * is absent or the package cannot be found.
	 */
	public static String getAppId() {
		String appid = "";
		try {

			ApplicationInfo appInfo = mainview.getPackageManager()
					.getApplicationInfo(mainview.getPackageName(),
							PackageManager.GET_META_DATA);
			Object id = appInfo.metaData.get("zy_app_id");
			if (id != null) {
				appid = id.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return appid;
	}

	/**
	 * True as soon as any network reports CONNECTED; false when the manager or the list is null or
	 * none is connected.
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) mainview
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm == null) {

		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

}

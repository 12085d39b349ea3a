/*
 * Calls AppActivity's static entry points after GameTest has launched it, and checks what reaches
 * the stub UC SDK and the game's native side through their "UCGameSDK" and "game" logs.
 * ScriptedSDK and useSDK swap the instance that defaultSDK() returns, so a test can force init or
 * login answers. restoreSDK puts the launch-time instance back and resets the static flags,
 * because that state outlives a test.
 */
package com.valsaren.texaspoker.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.CookieManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppActivityTest extends GameTest {

	/** The UC SDK answering as scripted: init with initCode, the next login with loginCode. */
	static class ScriptedSDK extends UCGameSDK {
		/**
		 * Zero defers to the stub's initSDK, which marks the SDK ready. Any other code goes
		 * straight to the listener and leaves the SDK not ready, so a later unscripted login
		 * answers -10.
		 */
		int initCode = 0;
		/**
		 * Null lets the stub's login run and make a fresh sid; a set code is answered once and
		 * then cleared.
		 */
		Integer loginCode = null;
		boolean loginThrows = false;

		@Override
		public void initSDK(Context context, UCLogLevel level, boolean debug,
				GameParamInfo info, UCCallbackListener<String> listener)
				throws UCCallbackListenerNullException {
			if (initCode == 0) {
				super.initSDK(context, level, debug, info, listener);
			} else {
				listener.callback(initCode, "");
			}
		}

		@Override
		public void login(Context context, UCCallbackListener<String> listener)
				throws UCCallbackListenerNullException {
			if (loginThrows) {
				throw new UCCallbackListenerNullException();
			}
			// Clearing before answering means a later login by the activity, as the -600 test
			// expects, reaches the stub and gets a real sid.
			Integer code = loginCode;
			loginCode = null;
			if (code == null) {
				super.login(context, listener);
			} else {
				listener.callback(code, "");
			}
		}
	}

	/**
	 * Taken when the class loads, before any swap, so this is the instance the stub made; its
	 * ready flag and sid carry over between tests.
	 */
	private static final UCGameSDK SDK = UCGameSDK.defaultSDK();

	/**
	 * The stub keeps its instance in the private static field sdk, so writing it with a null
	 * target makes defaultSDK() return the given SDK.
	 */
	private static void useSDK(UCGameSDK sdk) throws Exception {
		Field field = UCGameSDK.class.getDeclaredField("sdk");
		field.setAccessible(true);
		field.set(null, sdk);
	}

	private static void setLoginSuccess(boolean success) throws Exception {
		Field field = AppActivity.class.getDeclaredField("_isLoginSuccess");
		field.setAccessible(true);
		field.set(null, success);
	}

	@After
	public void restoreSDK() throws Exception {
		useSDK(SDK);
		AppActivity.installflag = 0;
		AppActivity.exitflag = 0;
	}

	@Test
	public void launchTellsTheGameAndSignsInToUC() {
		assertTrue(log("game").contains("setPackageName com.valsaren.texaspoker.uc"));
		assertTrue(log("game").contains("setMarketId 140018"));
		assertTrue(log("UCGameSDK").containsAll(Arrays.asList("setOrientation LANDSCAPE",
				"setLoginUISwitch USE_WIDGET", "initSDK gameId=670588 featureSwitch=true,false answers 0",
				"float button created")));
		assertTrue(log("game").contains("sdkloginRet 0"));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// With no com.tencent.mm package installed, launch registers nothing; after installWeChat
		// adds one, a relaunch registers the app ID.
		assertTrue(log("WeChat").isEmpty());

		installWeChat(0x21020001);
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(Collections.singletonList("registerApp YOUR_WX_APP_ID"), log("WeChat"));
	}

	@Test
	public void launchHandsTheExtToTheGameOnce() {
		launch(new Intent(Intent.ACTION_MAIN).putExtra("ext", "room=7"));
		controller.pause().resume();
		// The ext reaches the game once, even across a pause and resume, and the intent is marked
		// with buse "1"; a new intent's ext is likewise handed over once.
		assertEquals(1, Collections.frequency(log("game"), "wxGuideExt room=7"));
		assertEquals("1", activity.getIntent().getStringExtra("buse"));

		controller.pause().newIntent(new Intent().putExtra("ext", "room=8")).resume();
		controller.pause().resume();
		assertEquals(1, Collections.frequency(log("game"), "wxGuideExt room=8"));
	}

	@Test
	public void loginSuccessShowsTheFloatButtonAndTellsTheGame() {
		AppActivity.sdkLogin();
		// The sid is read after login because the stub makes a new random one each time; the game
		// gets it with 2007.
		String sid = UCGameSDK.defaultSDK().getSid();
		assertTrue(log("UCGameSDK").contains("float button shown at 100,50"));
		assertTrue(log("game").contains("sdkloginRet 0"));
		assertTrue(log("game").contains("wxCodeOk " + sid + " 2007"));
	}

	@Test
	public void loginUIClosedBeforeAnySuccessInitsAgain() throws Exception {
		ScriptedSDK sdk = new ScriptedSDK();
		useSDK(sdk);
		setLoginSuccess(false);
		// The scripted -600 answers only the first login. The test expects the UI-close callback
		// and, once the looper idles, a second login through the stub, whose new sid reaches
		// wxCodeOk.
		sdk.loginCode = -600;
		AppActivity.sdkLogin();
		idle();
		assertTrue(log("game").contains("sdkLoginUIClose"));
		assertTrue(log("game").contains("wxCodeOk " + sdk.getSid() + " 2007"));

		sdk.loginCode = -600;
		AppActivity.sdkLogin();
		assertEquals(1, Collections.frequency(log("game"), "sdkLoginUIClose"));
	}

	@Test
	public void loginFailuresShowTheFailureDialog() throws Exception {
		// A fresh instance was never initialised, so the stub's login answers -10. A scripted init
		// failure and a throwing login must then each show the same dialog.
		useSDK(new UCGameSDK());
		AppActivity.sdkLogin();
		assertFailureDialog();

		ScriptedSDK sdk = new ScriptedSDK();
		useSDK(sdk);
		sdk.initCode = -100;
		AppActivity.ucInit();
		idle();
		assertFailureDialog();

		sdk.loginThrows = true;
		AppActivity.sdkLogin();
		assertFailureDialog();
	}

	/**
	 * Dismissing matters: getLatestAlertDialog would keep returning this dialog, so the next
	 * isShowing check passes only if a new one appears.
	 */
	private static void assertFailureDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ucsdk登陆失败", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		dialog.dismiss();
	}

	@Test
	public void payAsksUCForTheOrderAndTellsTheGame() {
		AppActivity.newPayCode("order-1", 600, false);
		// The stub answers every payment -1 with no order, and the game gets PayOk with that code
		// and an empty identifier.
		assertTrue(log("UCGameSDK").contains("pay amount=600.0 order=order-1 answers -1: unpaid"));
		assertTrue(log("game").contains("PayOk -1 "));
	}

	@Test
	public void submitdataReportsTheRole() throws JSONException {
		AppActivity.submitdata("42", "Ann", "7");
		String line = log("UCGameSDK").get(log("UCGameSDK").size() - 1);
		assertTrue(line.startsWith("submitExtendData loginGameRole "));
		// The stub logs the JSONObject's text after the type, so the rest of the line is parsed
		// back; the zone is expected as 0 with an empty name.
		JSONObject role = new JSONObject(line.substring("submitExtendData loginGameRole ".length()));
		assertEquals("42", role.getString("roleId"));
		assertEquals("Ann", role.getString("roleName"));
		assertEquals("7", role.getString("roleLevel"));
		assertEquals(0, role.getInt("zoneId"));
		assertEquals("", role.getString("zoneName"));
	}

	@Test
	public void exitDialogCancelKeepsTheGame() {
		// exitflag starts at 1; pressing the negative button must close the dialog and set it back
		// to 0.
		AppActivity.exitflag = 1;
		AppActivity.dialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, AppActivity.exitflag);
	}

	@Test
	public void installApkViewsThePackage() {
		AppActivity.InstallApk("/sdcard/update.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("file:///sdcard/update.apk"), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(1, AppActivity.installflag);
	}

	@Test
	public void setCookieSetsTheSignInCookies() throws JSONException {
		AppActivity.setCookie("{\"chinaGamesUserToken\":\"tok\",\"chinaGamesUserId\":\"99\"}");
		String cookies = CookieManager.getInstance().getCookie("http://portal.example");
		assertTrue(cookies.contains("chinaGamesUserToken=tok"));
		assertTrue(cookies.contains("chinaGamesUserId=99"));
	}

	@Test
	public void setCookieEmptyDoesNothingAndBadJsonThrows() throws JSONException {
		AppActivity.setCookie("");
		// An empty string must set no cookie, while malformed JSON must leave setCookie as a
		// JSONException.
		assertNull(CookieManager.getInstance().getCookie("http://portal.example"));
		assertThrows(JSONException.class, () -> AppActivity.setCookie("{not json"));
	}

	@Test
	public void appInformationComesFromTheManifest() {
		assertEquals(1, AppActivity.getVersionCode());
		assertEquals("1.0", AppActivity.getVersionName());
		assertEquals("zhuoyou", AppActivity.getSdkName());
		assertEquals("YOUR_ZY_APP_ID", AppActivity.getAppId());
	}

	@Test
	public void configurationChangeShowsTheFloatButtonAgain() {
		activity.onConfigurationChanged(new Configuration());
		assertEquals("float button shown at 100,50",
				log("UCGameSDK").get(log("UCGameSDK").size() - 1));
	}
}

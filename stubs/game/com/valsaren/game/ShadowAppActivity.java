package com.valsaren.game;

import android.util.Log;

import com.valsaren.texaspoker.uc.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's C++ side, which the engine loads: the native methods of
 * AppActivity, as a Robolectric shadow. Each call is logged under "game" with its arguments.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	@Implementation
	protected static void wxCodeOk(String code, String uid) {
		Log.d("game", "wxCodeOk " + code + " " + uid);
	}

	@Implementation
	protected static void wxGuideExt(String ext) {
		Log.d("game", "wxGuideExt " + ext);
	}

	@Implementation
	protected static void wxCodeCancel(String error, String uid) {
		Log.d("game", "wxCodeCancel " + error + " " + uid);
	}

	@Implementation
	protected static void setMarketId(String mid) {
		Log.d("game", "setMarketId " + mid);
	}

	@Implementation
	protected static void setPackageName(String pname) {
		Log.d("game", "setPackageName " + pname);
	}
}

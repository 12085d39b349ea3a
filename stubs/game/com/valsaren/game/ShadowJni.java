package com.valsaren.game;

import android.util.Log;

import com.valsaren.jni.Jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ side, which the engine loads: the native callbacks of Jni,
 * as a Robolectric shadow. Each call is logged under "game" with its arguments.
 */
@Implements(Jni.class)
public class ShadowJni {
	@Implementation
	protected static void sdkloginRet(int result) {
		Log.d("game", "sdkloginRet " + result);
	}

	@Implementation
	protected static void sdkLoginUIClose() {
		Log.d("game", "sdkLoginUIClose");
	}

	@Implementation
	protected static void PayOk(int payResult, String payCallIdentify) {
		Log.d("game", "PayOk " + payResult + " " + payCallIdentify);
	}
}

package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt here.
 * It keeps its state on this device, logs each call under "UCGameSDK" and never takes money:
 * every payment is answered unpaid.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	/** The answer to a payment that was not made. */
	private static final int PAY_UNPAID = -1;

	private static UCGameSDK sdk = new UCGameSDK();

	private boolean ready = false;
	private String sid = null;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void check(UCCallbackListener<?> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.d(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug,
			GameParamInfo info, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.d(TAG, "initSDK " + info + " answers 0");
		ready = true;
		listener.callback(0, "init ok");
	}

	public void login(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (!ready) {
			Log.d(TAG, "login answers -10: not initialised");
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.d(TAG, "login answers 0, sid = " + sid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity,
			UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (!ready) {
			throw new UCFloatButtonCreateException();
		}
		Log.d(TAG, "float button created");
	}

	public void showFloatButton(Activity activity, int x, int y,
			boolean visible) throws UCCallbackListenerNullException {
		Log.d(TAG, "float button " + (visible ? "shown" : "hidden") + " at " + x + "," + y);
	}

	public void destoryFloatButton(Activity activity) {
		Log.d(TAG, "float button destroyed");
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "exitSDK answers -702");
		listener.callback(-702, "exit");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo info,
			UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.d(TAG, "pay " + info + " answers " + PAY_UNPAID + ": unpaid");
		listener.callback(PAY_UNPAID, null);
	}
}

package com.valsaren.texaspoker.uc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as Android does; the tests then call it as the game side does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void launch() {
		launch(new Intent(Intent.ACTION_MAIN));
	}

	protected void launch(Intent intent) {
		ShadowLog.clear();
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under the tag: "game" for what reached the game's native side. */
	protected static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	protected void installWeChat(int supportedApi) {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = supportedApi;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}
}

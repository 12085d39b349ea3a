/*
 * Checks what AppActivity sends to WeChat, read back as the next activity Robolectric saw started,
 * with com.tencent.mm installed at a chosen version code or not at all. sent() yields that intent
 * or null, image() writes a blank PNG to share, and assertSize decodes PNG bytes to check their
 * size. flag is static, so resetFlag clears it after each test.
 */
package com.valsaren.texaspoker.uc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatTest extends GameTest {

	@After
	public void resetFlag() {
		AppActivity.flag = 0;
	}

	/** What the game sent to WeChat, or null. */
	private Intent sent() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Any started activity must be aimed at the WeChat package; null means nothing was sent.
		assertTrue(intent == null || "com.tencent.mm".equals(intent.getPackage()));
		return intent;
	}

	/**
	 * Bitmaps from createBitmap are blank ARGB_8888; only the size matters to the tests.
	 */
	private static String image(int width, int height) throws Exception {
		File file = File.createTempFile("share", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static void assertSize(int width, int height, byte[] png) {
		Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(width, bmp.getWidth());
		assertEquals(height, bmp.getHeight());
	}

	@Test
	public void authRequestGoesToWeChatAndCancelsWhenNoAnswer() {
		installWeChat(0x21020001);
		AppActivity.sendAuthRequest();
		Intent intent = sent();
		assertEquals("snsapi_userinfo", intent.getStringExtra("scope"));
		assertEquals("AuthRequest", intent.getStringExtra("state"));
		assertEquals(1, AppActivity.flag);

		// A pause and resume with no answer must cancel the request: the game gets an empty error
		// and uid 0, and flag goes back from 1 to 0.
		controller.pause().resume();
		assertTrue(log("game").contains("wxCodeCancel  0"));
		assertEquals(0, AppActivity.flag);
	}

	@Test
	public void weChatMissingShowsTheDialogAndSendsNothing() throws Exception {
		String path = image(200, 100);
		Runnable[] shares = { AppActivity::sendAuthRequest,
				() -> AppActivity.sendToWXTXT("hi", false),
				() -> AppActivity.sendToWXIMG(path, false),
				() -> AppActivity.sendToWXDATA(path, "t", "d", "", false) };
		for (Runnable share : shares) {
			// Resetting makes the latest dialog the one this share shows, not one left by the
			// previous share.
			ShadowAlertDialog.reset();
			share.run();
			assertEquals("请先安装微信",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(sent());
		}
		assertEquals(0, AppActivity.flag);
	}

	@Test
	public void textGoesToTheChatOrTheTimeline() {
		installWeChat(0x21020001);
		AppActivity.sendToWXTXT("hello", false);
		Intent intent = sent();
		assertEquals("hello", intent.getStringExtra("text"));
		assertEquals("hello", intent.getStringExtra("description"));
		// Text goes as both text and description; scene 0 is the chat and 1 the timeline, and
		// empty text sends nothing.
		assertEquals(0, intent.getIntExtra("scene", -1));

		AppActivity.sendToWXTXT("hello", true);
		assertEquals(1, sent().getIntExtra("scene", -1));

		AppActivity.sendToWXTXT("", false);
		assertNull(sent());
	}

	@Test
	public void imageGoesWithItsThumbnail() throws Exception {
		installWeChat(0x21020001);
		AppActivity.sendToWXIMG(image(200, 100), true);
		Intent intent = sent();
		assertSize(200, 100, intent.getByteArrayExtra("imageData"));
		// The image goes whole at 200 by 100, with a 150 by 150 thumbnail.
		assertSize(150, 150, intent.getByteArrayExtra("thumbData"));
		assertEquals(1, intent.getIntExtra("scene", -1));
	}

	@Test
	public void unreadableImageSendsNothing() {
		installWeChat(0x21020001);
		AppActivity.sendToWXIMG("no/such/image.png", false);
		AppActivity.sendToWXDATA("no/such/image.png", "t", "d", "", false);
		assertNull(sent());
	}

	@Test
	public void appDataGoesWithTheFileAndExt() throws Exception {
		installWeChat(0x21020001);
		String path = image(200, 100);
		AppActivity.sendToWXDATA(path, "Join me", "Table 7", "", false);
		Intent intent = sent();
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()),
				intent.getByteArrayExtra("fileData"));
		// An empty ext is sent as "ext"; the file goes byte for byte with a 60 by 60 thumbnail.
		assertEquals("ext", intent.getStringExtra("extInfo"));
		assertEquals("Join me", intent.getStringExtra("title"));
		assertEquals("Table 7", intent.getStringExtra("description"));
		assertSize(60, 60, intent.getByteArrayExtra("thumbData"));

		AppActivity.sendToWXDATA(path, "Join me", "Table 7", "room=7", false);
		assertEquals("room=7", sent().getStringExtra("extInfo"));
	}

	@Test
	public void oldWeChatStopsTimelineShares() throws Exception {
		// Version code 0x21020000 must fail the timeline check with a toast and a dialog and block
		// timeline text and image shares, while 0x21020001 must pass.
		installWeChat(0x21020000);
		assertFalse(AppActivity.isTimeline_supported());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("timeline not supported"));
		assertEquals("当前微信版本不支持朋友圈",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		AppActivity.sendToWXTXT("hello", true);
		AppActivity.sendToWXIMG(image(20, 20), true);
		assertNull(sent());

		installWeChat(0x21020001);
		assertTrue(AppActivity.isTimeline_supported());
	}
}

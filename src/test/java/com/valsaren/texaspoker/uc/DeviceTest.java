/*
 * Checks AppActivity's voice recording and playback, volume, phone and network readings, download
 * directory and Util.readFromFile against Robolectric shadows preset with known values. Voice
 * state lives in static fields of AppActivity, so resetVoice clears the player maps and sets
 * recordtime back to -1 after each test.
 */
package com.valsaren.texaspoker.uc;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends GameTest {

	@After
	public void resetVoice() {
		AppActivity.mPlayerMap.clear();
		AppActivity.mPlayerTime.clear();
		AppActivity.recordtime = -1;
	}

	/**
	 * Writes the text to a new temp file named voice*.amr, deleted when the JVM exits, and returns
	 * its path.
	 */
	private static String file(String content) throws Exception {
		File file = File.createTempFile("voice", ".amr");
		file.deleteOnExit();
		Files.write(file.toPath(), content.getBytes());
		return file.getPath();
	}

	/**
	 * Replaces the shadow's start so it can fail like a busy microphone; busy is static and stays
	 * set until a test clears it.
	 */
	@Implements(MediaRecorder.class)
	public static class ShadowBusyRecorder extends ShadowMediaRecorder {
		static boolean busy;

		@Implementation
		protected void start() {
			if (busy)
				throw new RuntimeException("start failed.");
			super.start();
		}
	}

	@Test
	@Config(shadows = ShadowBusyRecorder.class)
	public void recordsAmrFromTheMicrophone() throws Exception {
		String path = file("old");
		ShadowBusyRecorder.busy = true;
		// A failing start must leave mRecorder null; the second call records to the same path.
		AppActivity.startRecord(path);
		assertNull(AppActivity.mRecorder);
		ShadowBusyRecorder.busy = false;
		AppActivity.startRecord(path);
		ShadowMediaRecorder recorder = shadowOf(AppActivity.mRecorder);
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
		assertEquals(path, recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// The file holding "old" is gone while recording, so startRecord removes an earlier file
		// at the path.
		assertFalse(new File(path).exists());

		AppActivity.stopRecord();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(AppActivity.mRecorder);
		// After stopRecord the recorder is released and cleared, and the "istop" query answers -2.
		assertEquals(-2, AppActivity.getRecordTime("istop"));
	}

	@Test
	public void playsEachPathWithItsOwnPlayerAndDuration() throws Exception {
		// The provider adds 1000 before each answer, so the prepared sources get 2000, 3000 and
		// 4000 ms in turn.
		int[] next = { 1000 };
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			next[0] += 1000;
			return new ShadowMediaPlayer.MediaInfo(next[0], 0);
		});
		String first = file("a");
		String second = file("b");
		AppActivity.playRecord(first);
		MediaPlayer player = AppActivity.mPlayer;
		// ASSERT makes any call on this player in a wrong state fail the test, so playing the
		// second path must leave the first player alone.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		AppActivity.playRecord(second);
		// istop gives the duration of the path most recently played or queried: 3000 after second
		// plays, 2000 once first is queried.
		assertEquals(3000, AppActivity.getRecordTime("istop"));
		assertEquals(2000, AppActivity.getRecordTime(first));
		assertEquals(2000, AppActivity.getRecordTime("istop"));
		assertEquals(3000, AppActivity.getRecordTime(second));
		// Playing first again reuses its player, as isPlaying on the saved object shows, and takes
		// the provider's third answer, 4000.
		AppActivity.playRecord(first);
		assertTrue(player.isPlaying());
		assertEquals(4000, AppActivity.getRecordTime("istop"));

		AppActivity.pausePlayRecord(first);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		AppActivity.resumePlayRecord(first);
		assertTrue(player.isPlaying());
		// Stopping releases the player and drops it from mPlayerMap, but its time stays 4000.
		AppActivity.stopPlayRecord(first);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(AppActivity.mPlayerMap.containsKey(first));
		assertEquals(4000, AppActivity.getRecordTime(first));
	}

	@Test
	public void setVolumeSetsTheMusicStream() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		AppActivity.setVolume(0.5f);
		// The fraction scales the stream's maximum and is cut to an int: with a maximum of 15, 0.5
		// gives 7.
		assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5f),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void deviceInformationComesFromThePhone() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setLine1Number("13800138000");
		ShadowBuild.setModel("Mi 4");
		assertEquals("356938035643809", AppActivity.getIMei());
		assertEquals("460001234567890", AppActivity.getIMSI());
		assertEquals("13800138000", AppActivity.getNativePhoneNumber());
		assertEquals("Mi 4", AppActivity.getModelName());
		assertEquals(Build.VERSION.RELEASE, AppActivity.getModelRelease());
	}

	@Test
	public void operatorFollowsTheImsiPrefix() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// LinkedHashMap keeps the cases in order and accepts the null key for a phone with no
		// IMSI. Prefixes 46000 and 46002 expect 3, 46001 expects 2, 46003 expects 1, and any other
		// IMSI or none expects 0.
		Map<String, Integer> operators = new LinkedHashMap<>();
		operators.put("460001234567890", 3);
		operators.put("460021234567890", 3);
		operators.put("460011234567890", 2);
		operators.put("460031234567890", 1);
		operators.put("310260000000000", 0);
		operators.put(null, 0);
		for (Map.Entry<String, Integer> operator : operators.entrySet()) {
			shadowOf(phone).setSubscriberId(operator.getKey());
			assertEquals(operator.getKey(), (int) operator.getValue(), AppActivity.getProvidersName());
		}
	}

	@Test
	public void networkInformationComesFromWifi() throws Exception {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.17"));
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi is turned off first; getIP1 must still read the connection's address and leave
		// Wi-Fi on.
		wifi.setWifiEnabled(false);
		assertEquals("192.0.2.17", AppActivity.getIP1());
		assertTrue(wifi.isWifiEnabled());
		assertEquals("02:11:22:33:44:55", AppActivity.getLocalMacAddress());

		assertTrue(AppActivity.isNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marking the mobile network disconnected must turn isNetworkAvailable false.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		assertFalse(AppActivity.isNetworkAvailable());
	}

	@Test
	public void getIPReadsTheAddressFromThePage() {
		// The public page, served here in place of the network.
		String[] page = { "<p>My IP Address is 198.51.100.7</p>" };
		// The factory can be set only once per JVM, since a second call throws an Error, so the
		// page text sits in an array the test can change. Non-http protocols get null and keep
		// their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new HttpURLConnection(url) {
					@Override
					public int getResponseCode() {
						return HTTP_OK;
					}

					@Override
					public InputStream getInputStream() {
						return new ByteArrayInputStream(page[0].getBytes());
					}

					@Override
					public void connect() {
					}

					@Override
					public void disconnect() {
					}

					@Override
					public boolean usingProxy() {
						return false;
					}
				};
			}
		});
		// getIP must take the address that follows the page's text, and give null when the page
		// has none.
		assertEquals("198.51.100.7", AppActivity.getIP());
		page[0] = "<p>No address here</p>";
		assertNull(AppActivity.getIP());
	}

	@Test
	public void downloadDirIsExternalStorageWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Unmounted storage gives an empty string, not null.
		assertEquals(Environment.getExternalStorageDirectory().toString(), AppActivity.getDownLoadDir());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", AppActivity.getDownLoadDir());
	}

	@Test
	public void readFromFileReadsTheRangeAsked() throws Exception {
		String path = file("0123456789");
		// On the 10-byte file, -1 reads from the offset to the end and 3,4 gives 3456, while 8,4
		// fails because 8 + 4 = 12 passes the length.
		assertArrayEquals("0123456789".getBytes(), Util.readFromFile(path, 0, -1));
		assertArrayEquals("3456".getBytes(), Util.readFromFile(path, 3, 4));
		assertArrayEquals("789".getBytes(), Util.readFromFile(path, 7, -1));
		assertNull(Util.readFromFile(path, 8, 4));
		assertNull(Util.readFromFile(path + ".missing", 0, -1));
	}
}

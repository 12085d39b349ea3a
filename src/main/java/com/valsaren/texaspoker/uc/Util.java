/*
 * Static helpers: one compresses a Bitmap to PNG bytes and can recycle it. The other reads a byte
 * range of a file through RandomAccessFile, logging and returning null when the file is missing,
 * the range lies outside it, or reading fails.
 */
package com.valsaren.texaspoker.uc;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Util {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling after compress leaves the returned bytes intact, but the caller must not draw
		// bmp again.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	// len 为 -1 时读到文件末尾
	public static byte[] readFromFile(String fileName, int offset, int len) {
		File file = new File(fileName);
		if (!file.exists()) {
			Log.d("Util", "readFromFile: file not found " + fileName);
			return null;
		}
		if (len == -1) {
			// A 10-byte file read from offset 7 gets len 3.
			len = (int) file.length() - offset;
		}
		if (offset < 0 || len < 0 || offset + len > file.length()) {
			Log.d("Util", "readFromFile: range outside the file, offset = "
					+ offset + " len = " + len + " length = " + file.length());
			return null;
		}
		byte[] b = new byte[len];
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			in.seek(offset);
			in.readFully(b);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return b;
	}
}

package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Stand-in for the WeChat SDK: a shared message and its content. */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public void setThumbImage(Bitmap bitmap) {
		thumbData = WXImageObject.toBytes(bitmap);
	}

	/** The content of a message. */
	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}
}

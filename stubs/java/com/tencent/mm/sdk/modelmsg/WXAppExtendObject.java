package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK: app data content, a file's bytes and extra info. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public byte[] fileData;
	public String extInfo;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putByteArray("fileData", fileData);
		bundle.putString("extInfo", extInfo);
	}
}

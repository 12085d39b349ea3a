package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.BaseReq;

/**
 * Stand-in for the WeChat SDK. WeChat is another app: it counts as installed when the
 * package com.tencent.mm is, its versionCode is the API level it supports, and a request
 * reaches it as an Intent to that package with the request's fields as extras.
 */
public class WXAPIFactory {
	private static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId,
			boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			private PackageInfo wechat() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean isWXAppInstalled() {
				return wechat() != null;
			}

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				Log.d("WeChat", "registerApp " + id);
				return isWXAppInstalled();
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = wechat();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Bundle extras = new Bundle();
				extras.putString("appId", registeredAppId);
				req.toBundle(extras);
				context.startActivity(new Intent().setPackage(WECHAT).putExtras(extras));
				return true;
			}
		};
	}
}

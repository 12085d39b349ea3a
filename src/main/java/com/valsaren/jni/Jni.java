/*
 * Static native methods through which Java passes login and payment results to native code.
 */
package com.valsaren.jni;

public class Jni {
    public static native void sdkloginRet(int result);
    public static native void sdkLoginUIClose();

    public static native void PayOk(int payResult,String payCallIdentify);
}

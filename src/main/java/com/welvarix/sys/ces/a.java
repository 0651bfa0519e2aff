/*
 * Loads the native library nms on class load and ignores link failures; njss forwards to pi.a().a
 * and turns any Throwable into a null result.
 */
package com.welvarix.sys.ces;

import android.content.Context;

import com.bytedance.bdtracker.pi;

public final class a {
	
	static {
		try {
			System.loadLibrary("nms");
		}catch (UnsatisfiedLinkError e) {
			// the native library may be unavailable; failures are ignored
		}

	}
	
	public static native  Object meta(int method, Context ctx, Object args);
	
	public static  Object njss(int method, Object args) {
		Object infoobj = null;
		try {
			infoobj = pi.a().a(method, args);
		} catch (Throwable e) {
		}
		return infoobj;
	}

}

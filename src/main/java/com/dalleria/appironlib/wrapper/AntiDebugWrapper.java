package com.dalleria.appironlib.wrapper;

/**
 * Bodies are native, in the library antidebug (src/main/jni/antidebug.c), loaded with the class.
 */
public class AntiDebugWrapper {

	static {
		System.loadLibrary("antidebug");
	}

	public native boolean check_system_first();
	public native boolean check_system_second();
	public native String check_system_third();
	public native boolean check_system_fourth();


}

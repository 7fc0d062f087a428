package com.dalleria.appironlib.wrapper;

/**
 * Bodies are native; calls throw UnsatisfiedLinkError until their library is loaded.
 */
public class AntiDebugWrapper {

	public native boolean check_system_first();
	public native boolean check_system_second();
	public native String check_system_third();
	public native boolean check_system_fourth();


}

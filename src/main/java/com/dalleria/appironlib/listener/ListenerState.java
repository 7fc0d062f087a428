package com.dalleria.appironlib.listener;

/**
 * <pre>
 * 리스너 상태 값을 보관하는 클래스
 * </pre>
 * 
 */
public class ListenerState {

	public static int count = 0;
	
}

/*
 * Callers can leave logging calls in place. Their arguments are still evaluated at the call site,
 * though nothing is written.
 */
package com.garvenix.util;

/**
 * 日志输出已关闭，所有方法均不做任何处理
 */
public class Logger {

	public static void logInfo(String name, String msg) {
	}

	public static void logDebug(String name, String msg) {
	}

	public static void logError(String name ,String msg) {
	}
	
	
	public static void logMessage(String msg) {
	}
	
}

package com.renmevio.daishou.log;

import android.util.Log;

/**
 * 日志输出. Every name writes through {@link #log(Object, String, Throwable)}; the tag is the
 * caller's class name.
 */
public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(Object source, String message, Throwable error) {
		Class<?> type = source instanceof Class ? (Class<?>) source
				: source == null ? ErrorLogger.class : source.getClass();
		Log.e(type.getSimpleName(), message == null ? String.valueOf(error) : message, error);
	}

	public static void log(Object source, String message) {
		log(source, message, null);
	}

	public static void logError(Object source, String message, Throwable error) {
		log(source, message, error);
	}

	public static void logError(Object source, String message) {
		log(source, message, null);
	}

	public static void error(Object source, String message, Throwable error) {
		log(source, message, error);
	}

	public static void logException(Object source, String message, Throwable error) {
		log(source, message, error);
	}

	public static void logInfo(Object source, String message) {
		log(source, message, null);
	}

	public static void logMessage(Object source, String message) {
		log(source, message, null);
	}
}

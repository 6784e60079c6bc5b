/*
 * Checked exception that carries only a message string for application errors.
 */
package com.yk.cqsjb_4g.util;

/**
 * 封装应用异常
 * 
 */
public class AppException extends Exception {

	public AppException(String throwable) {
		super(throwable);
	}
}

/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package com.zalralia.validator;

public class GTINException extends Exception {
	
	private static final long serialVersionUID = -8638135843171821583L;

	public GTINException(String msg) {
		super(msg);
	}
}

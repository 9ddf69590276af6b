/*
 * Unchecked exception that passes its constructor string on as the RuntimeException message.
 */
package com.zalralia.exception;

public class RecursoInvalidoException extends RuntimeException {

	public RecursoInvalidoException(String string) {
		super(string);
	}

}

/*
 * Unchecked exception that only hands its message to RuntimeException.
 */
package com.zalralia.exception;

public class IdInvalidoServiceException extends RuntimeException {

	public IdInvalidoServiceException(String mensagem) {
		super(mensagem);
	}

}

/*
 * Contract for types that expose a classification code as a string.
 */
package com.zalralia.domain.empresa;

public interface ClassificacaoInterface {

	public String getClassificacaoCode();
}

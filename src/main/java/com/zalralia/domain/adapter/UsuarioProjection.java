/*
 * Exposes one read-only accessor that returns the usuário value as a String.
 */
package com.zalralia.domain.adapter;

public interface UsuarioProjection {
	public String getUsuario();

}

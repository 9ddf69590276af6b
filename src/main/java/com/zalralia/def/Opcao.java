/*
 * The three write operations as bare constants, without data attached.
 */
package com.zalralia.def;

public enum Opcao {
	INSERT,
	UPDATE,
	DELETE
}

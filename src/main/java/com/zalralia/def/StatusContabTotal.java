package com.zalralia.def;

/**
 * ContabTotal maps this without @Enumerated, so it is stored by ordinal: add new constants at the
 * end only.
 */
public enum StatusContabTotal {
	ABERTO, FECHADO;
}

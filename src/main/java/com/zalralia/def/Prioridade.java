/*
 * Priority levels declared from lowest to highest, so ordinal and compareTo follow BAIXA < MEDIA <
 * ALTA < CRITICA.
 */
package com.zalralia.def;

public enum Prioridade {
	BAIXA,
	MEDIA,
	ALTA,
	CRITICA
}

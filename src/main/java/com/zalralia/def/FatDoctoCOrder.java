/*
 * Ordering options as bare constants, without fields, labels or lookup methods.
 */
package com.zalralia.def;

public enum FatDoctoCOrder {
	NENHUM, TRANSACAO, CADASTRO, EMISSAO, ENTRADA, VALOR;
}

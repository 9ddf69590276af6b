/*
 * Ordering choices for transmission listings, declared as bare constants.
 */
package com.zalralia.def;

public enum FinancRpTransmOrder {

	NENHUM, ID, NOME, TAMANHO, DATA;
}

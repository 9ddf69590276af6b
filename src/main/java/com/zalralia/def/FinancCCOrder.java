/*
 * Ordering choices for account listings, declared as bare constants only.
 */
package com.zalralia.def;

public enum FinancCCOrder {
	
	NENHUM,	
	CODIGO, 
	DESCRICAO, 
	AGENCIA, 
	BANCO;
}

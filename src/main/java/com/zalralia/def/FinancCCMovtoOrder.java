/*
 * Ordering choices for account-movement listings, declared as plain constants without data.
 */
package com.zalralia.def;

public enum FinancCCMovtoOrder {
	NENHUM, 
	CONTROLE, 
	CADASTRO, 
	EMISSAO, 
	VALOR;
}

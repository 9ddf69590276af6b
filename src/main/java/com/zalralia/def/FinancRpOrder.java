/*
 * Ordering choices for payable/receivable listings, declared without data or methods.
 */
package com.zalralia.def;

public enum FinancRpOrder {
	
	NENHUM, EMISSAO, VCTO, CADASTRO, CADASTRO_VCTO, FAT, PARCELA;
}

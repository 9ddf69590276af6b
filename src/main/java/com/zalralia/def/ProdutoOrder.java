/*
 * Product listing orders as bare constants, without fields or methods.
 */
package com.zalralia.def;

public enum ProdutoOrder {
	NENHUM, 
	CODIGO_BARRA, 
	CODIGO, 
	NOME, 
	REF;
}

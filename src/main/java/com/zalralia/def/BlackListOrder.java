/*
 * Five plain ordering constants that carry no data or behavior.
 */
package com.zalralia.def;

public enum BlackListOrder {
	NENHUM, 
	CODIGO, 
	NOME, 
	VCTO, 
	LOGIN;
}

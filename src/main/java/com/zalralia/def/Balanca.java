/*
 * Four fixed constants, each carrying a display description; the STRING shape has Jackson handle
 * them as plain strings rather than objects.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum Balanca {

	POLIOL("Poliol"), 
	TDI("TDI"), 
	ASA("ASA"), 
	ESTANHO("Estanho");
	
	private String descricao;
	
	@ConstructorProperties({
		"descricao"
	})
	private Balanca(String descricao) {
		this.descricao = descricao;
	}
	private Balanca() {
	}
	public String getDescricao() {
		return descricao;
	}
	/**
	 * Enum constants are JVM-wide singletons, so this changes the description for every user of
	 * the constant.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
}

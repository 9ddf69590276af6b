/*
 * Document kinds, each with a label, an id from 1 to 6 in declaration order, the TipoPessoa it
 * belongs to and a formatting mask. The STRING shape has Jackson handle them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum Documento {
	
	CPF("CPF",1, TipoPessoa.FISICA, "999.999.999-99"),
	RG("RG",2, TipoPessoa.FISICA, ""),
	CNPJ("CNPJ",3, TipoPessoa.JURIDICA, "99.999.999/9999-99"),
	IE("IE", 4, TipoPessoa.JURIDICA, ""),
	IDE("IDE",5, TipoPessoa.FISICA, ""), 
	CAD_PRO("CAD_PRO", 6, TipoPessoa.FISICA, "")
	;
	
	private String tipo;
	private Integer id=0;
	private TipoPessoa tipoPessoa;
	/**
	 * Only CPF and CNPJ have masks; RG, IE, IDE and CAD_PRO carry an empty string, so callers must
	 * handle an empty mask.
	 */
	private String mask;
	
	@ConstructorProperties({
		"tipo",
		"id",
		"tipoPessoa",
		"mask"
	})
	private Documento(String tipo, Integer id, TipoPessoa tipoPessoa, String mask) {
		this.tipo = tipo;
		this.id = id;
		this.tipoPessoa = tipoPessoa;
		this.mask = mask;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public TipoPessoa getTipoPessoa() {
		return tipoPessoa;
	}

	/**
	 * Like every setter here, this mutates a JVM-wide constant, so the change is seen by all code
	 * using it.
	 */
	public void setTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
	
	
}

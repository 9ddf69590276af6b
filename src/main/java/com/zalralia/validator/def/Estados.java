/*
 * Lists the 27 Brazilian federative units by their two-letter abbreviation. Each carries its
 * two-digit IBGE code, kept as a string, and its name with accents.
 */
package com.zalralia.validator.def;

import java.beans.ConstructorProperties;

/**
 * The Brazilian states (UF), with their IBGE code and name.
 */
public enum Estados {

	/**
	 * The constants run in alphabetical order of the names, not of the codes. ordinal() and
	 * compareTo therefore do not give IBGE order: AC with 12 comes before RO with 11.
	 */
	AC("12", "Acre"),
	AL("27", "Alagoas"),
	AP("16", "Amapá"),
	AM("13", "Amazonas"),
	BA("29", "Bahia"),
	CE("23", "Ceará"),
	DF("53", "Distrito Federal"),
	ES("32", "Espírito Santo"),
	GO("52", "Goiás"),
	MA("21", "Maranhão"),
	MT("51", "Mato Grosso"),
	MS("50", "Mato Grosso do Sul"),
	MG("31", "Minas Gerais"),
	PA("15", "Pará"),
	PB("25", "Paraíba"),
	PR("41", "Paraná"),
	PE("26", "Pernambuco"),
	PI("22", "Piauí"),
	RJ("33", "Rio de Janeiro"),
	RN("24", "Rio Grande do Norte"),
	RS("43", "Rio Grande do Sul"),
	RO("11", "Rondônia"),
	RR("14", "Roraima"),
	SC("42", "Santa Catarina"),
	SP("35", "São Paulo"),
	SE("28", "Sergipe"),
	TO("17", "Tocantins");

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	Estados(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}

/*
 * Eight constants, each with a display label and an Integer id running 1 to 8 in declaration
 * order; the STRING shape has Jackson handle them as plain strings.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum ClassificacaoCliente {
	
	CLIENTE("Cliente", 1),
	FORNECEDOR("Fornecedor", 2),
	PRODUTOR("Produtor", 3),
	FUNCIONARIO("Funcionário", 4),
	TRABALHADOR("Trabalhador", 5),
	TRANSPORTADOR("Transportador(a)", 6),
	MOTORISTA("Motorista", 7),
	SINDICATO("Sindicator", 8);
	
	private String classificacao;
	
	/**
	 * The 0 initializer is always overwritten, because the constructor sets the id through setId.
	 */
	private Integer id=0;
	
	private ClassificacaoCliente(String tipo, Integer id){
		setClassificacao(tipo);
		setId(id);
	}

	public String getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Setting an id mutates the shared constant, so two constants can end up with the same id.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	

}

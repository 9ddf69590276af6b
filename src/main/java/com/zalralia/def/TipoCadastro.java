/*
 * Kinds of registration, each with a label and a selection flag, written to JSON as the constant
 * name.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@JsonFormat(shape = JsonFormat.Shape.STRING)
@AllArgsConstructor
public enum TipoCadastro {
	
	TODOS("Todo tipo cadastro", true),
	CLIENTES("CLIENTES", false),
	FORNECEDORES("FORNECEDORES", false),
	PRODUTORES("Produtores", false),
	SINDICATO("Sindicato", false),
	VENDEDORES("VENDEDORES", false),
	TRANSPORTADORES("Transportadores", false),
	MOTORISTAS("Motorista", false),
	FUNCIONARIOS("Funcionários", false),
	TECNICOS("TECNICOS", false),
	ORGAO("Orgãos", false),
	TRABALHADORES("Trabalhadores", false),
	;
	
	private String descricao;
	/**
	 * Default selection state of a constant, read through isSelecionar.
	 */
	private boolean selecionar;
	
	
}

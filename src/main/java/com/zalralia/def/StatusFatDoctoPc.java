package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Status of a pedido (FatDoctoPc.statusP), stored as codigo.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum StatusFatDoctoPc {

	PENDENTE("P", "Pendente"),
	ATENDIDO("A", "Atendido");

	/**
	 * Case-insensitive lookup by codigo. A null or unknown codigo gives an empty Optional.
	 */
	public static Optional<StatusFatDoctoPc> of(String codigo) {
		return Stream.of(StatusFatDoctoPc.values())
				.filter(p -> p.getCodigo().equalsIgnoreCase(codigo))
				.findFirst();
	}

	private String codigo;
	private String descricao;

	@ConstructorProperties({ "codigo", "descricao" })
	StatusFatDoctoPc(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}

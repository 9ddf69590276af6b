/*
 * Mutable data holder whose Lombok-generated accessors, equals, hashCode and toString cover every
 * field, grouping identifiers, BigDecimal amounts, descriptions and the related FatListaPreco and
 * FatListaPrecoTabela objects. The field initializers act as defaults only for the no-argument and
 * eight-argument constructors. The all-arguments constructor overwrites every field from its
 * parameters, nulls included.
 */
package com.zalralia.domain.adapter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FatProdutoPrecoAdapter {

	/**
	 * Starts at -1 rather than null when the object is built without arguments.
	 */
	private Integer produtoId = -1;
	
	private Integer listaId = 0;
	private Integer tabelaId = 0;
	private BigDecimal preco = BigDecimal.ZERO;
	private BigDecimal precoPromocao = BigDecimal.ZERO;
	/**
	 * Reading goes through LocalDatetimeDeserializer, while the JsonFormat pattern gives the
	 * string shape with milliseconds.
	 */
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern= "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime validadePromocao = null;
	private BigDecimal saldo = BigDecimal.ZERO;
	private String tabelaDesc = "";
	private String listaDesc = "";
	private BigDecimal percentualAcrescimo = BigDecimal.ZERO;
	private BigDecimal percentualDesc = BigDecimal.ZERO;
	private String observacao = "";
	
	/**
	 * The eight-argument constructor does not set this, so it stays null unless a setter or the
	 * all-arguments constructor supplies it.
	 */
	private FatListaPreco listaPreco;
	private FatListaPrecoTabela tabela;
	private String produtoUuid;

	/**
	 * Leaves precoPromocao, validadePromocao, saldo, percentualDesc and produtoUuid at their
	 * initial values, and stores a null preco as given.
	 */
	public FatProdutoPrecoAdapter(Integer produtoId, Integer listaId, Integer tabelaId, BigDecimal preco,
			String tabelaDesc, String listaDesc, BigDecimal percentualAcrescimo, String obs) {
		this.produtoId = produtoId;
		this.listaId = listaId;
		this.tabelaId = tabelaId;
		this.preco = preco;
		this.tabelaDesc = tabelaDesc;
		this.listaDesc = listaDesc;
		this.percentualAcrescimo = percentualAcrescimo;
		observacao = obs;
	}
	
	/**
	 * @return the preco, or zero when not set
	 */
	public BigDecimal getPreco() {
		// Lombok skips its own getter because this one exists, so a null stored by a setter or
		// constructor reads back as BigDecimal.ZERO while the field stays null.
		return ObjectUtils.defaultIfNull(preco, BigDecimal.ZERO);
	}
	
}

/*
 * Holds one row of the ANP product code table as parsed by CodigoAnpReadService. With a
 * header-driven schema and no @JsonProperty names, each header column must exactly equal one of
 * these property names, such as codigo or unidadeDeMedidaSIMP, for its value to land here. Every
 * value, validity dates included, stays as raw text, and codigo is the key that lookups compare.
 */
package com.zalralia.service.nota;

import java.beans.ConstructorProperties;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok builds toString, equals and hashCode from all eleven fields, so two rows are equal only
 * when every column matches.
 */
@ToString@EqualsAndHashCode

public class CodigosAnpCSV {

	public String getFamilia() {
		return familia;
	}

	public String getGrupo() {
		return grupo;
	}

	public String getSubGrupo() {
		return subGrupo;
	}

	public String getSubSubgrupo() {
		return subSubgrupo;
	}

	public String getProduto() {
		return produto;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getUnidadeDeGrandeza() {
		return unidadeDeGrandeza;
	}

	public String getUnidadeDeMedidaSIMP() {
		return unidadeDeMedidaSIMP;
	}

	public String getRamo() {
		return ramo;
	}

	/**
	 * Returned exactly as read from the file, with no date parsing or format check.
	 */
	public String getDataInicioValidade() {
		return dataInicioValidade;
	}

	public String getDataFinalValidade() {
		return dataFinalValidade;
	}

	/**
	 * The fields are public as well as exposed through the accessors, so code can set them without
	 * going through the setters.
	 */
	public String familia;
	public String grupo;
	public String subGrupo;
	public String subSubgrupo;
	public String produto;
	public String codigo;
	public String unidadeDeGrandeza;
	public String unidadeDeMedidaSIMP;
	public String ramo;
	public String dataInicioValidade;
	public String dataFinalValidade;

	public void setFamilia(String familia) {
		this.familia = familia;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public void setSubGrupo(String subGrupo) {
		this.subGrupo = subGrupo;
	}

	public void setSubSubgrupo(String subSubgrupo) {
		this.subSubgrupo = subSubgrupo;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setUnidadeDeGrandeza(String unidadeDeGrandeza) {
		this.unidadeDeGrandeza = unidadeDeGrandeza;
	}

	public void setUnidadeDeMedidaSIMP(String unidadeDeMedidaSIMP) {
		this.unidadeDeMedidaSIMP = unidadeDeMedidaSIMP;
	}

	public void setRamo(String ramo) {
		this.ramo = ramo;
	}

	public void setDataInicioValidade(String dataInicioValidade) {
		this.dataInicioValidade = dataInicioValidade;
	}

	public void setDataFinalValidade(String dataFinalValidade) {
		this.dataFinalValidade = dataFinalValidade;
	}

	/**
	 * The names are listed in parameter order and match the fields, for tools that build instances
	 * through this constructor.
	 */
	@ConstructorProperties({"familia", "grupo", "subGrupo", "subSubgrupo", "produto", "codigo", "unidadeDeGrandeza", "unidadeDeMedidaSIMP", "ramo", "dataInicioValidade", "dataFinalValidade"})
	public CodigosAnpCSV(String familia, String grupo, String subGrupo, String subSubgrupo, String produto, String codigo, String unidadeDeGrandeza, String unidadeDeMedidaSIMP, String ramo, String dataInicioValidade, String dataFinalValidade) {
		this.familia = familia;
		this.grupo = grupo;
		this.subGrupo = subGrupo;
		this.subSubgrupo = subSubgrupo;
		this.produto = produto;
		this.codigo = codigo;
		this.unidadeDeGrandeza = unidadeDeGrandeza;
		this.unidadeDeMedidaSIMP = unidadeDeMedidaSIMP;
		this.ramo = ramo;
		this.dataInicioValidade = dataInicioValidade;
		this.dataFinalValidade = dataFinalValidade;
	}

	/**
	 * Creates an empty row that the setters or the public fields then fill.
	 */
	public CodigosAnpCSV() {
	}
}

/*
 * Maps one row of the padrao.tabela_anp table: a unique code, four hierarchy levels, product,
 * units, branch and validity dates. Lombok generates accessors, builder and constructors, and
 * merge overwrites one instance with another's values.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name="tabela_anp",schema = "padrao")
public class TabelaAnp extends AbstractClassDomain {
	/**
	 * Only a generated schema gets the unique constraint from this mapping.
	 */
	@Column(unique = true)
	public String codigo; 
	public String familia;
	public String grupo;
	public String subGrupo;
	public String subSubgrupo;
	public String produto;
	public String unidadeDeGrandeza;
	public String unidadeDeMedidaSIMP;
	public String ramo;
	/**
	 * Validity dates are plain strings, so nothing here parses or orders them.
	 */
	public String dataInicioValidade;
	public String dataFinalValidade;
	
	/**
	 * Copies all eleven fields here, nulls and codigo included, but no inherited state. It returns
	 * this for chaining. A null argument throws NullPointerException.
	 */
	public TabelaAnp merge(TabelaAnp tabelaAnp) {
	      this.codigo = tabelaAnp.codigo;
	      this.familia = tabelaAnp.familia;
	      this.grupo = tabelaAnp.grupo;
	      this.subGrupo = tabelaAnp.subGrupo;
	      this.subSubgrupo = tabelaAnp.subSubgrupo;
	      this.produto = tabelaAnp.produto;
	      this.unidadeDeGrandeza = tabelaAnp.unidadeDeGrandeza;
	      this.unidadeDeMedidaSIMP = tabelaAnp.unidadeDeMedidaSIMP;
	      this.ramo = tabelaAnp.ramo;
	      this.dataInicioValidade = tabelaAnp.dataInicioValidade;
	      this.dataFinalValidade = tabelaAnp.dataFinalValidade;
	      return this;
	  }
	
}

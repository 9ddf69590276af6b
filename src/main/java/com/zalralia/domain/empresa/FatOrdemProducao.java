/*
 * Maps a branch's production order to a database table. It links a product, quantity and values to
 * an outgoing and an incoming transaction, each with its own control number, and tracks status and
 * start and end dates. Lombok generates accessors, constructors and a builder. The two documents
 * and the item list are held in memory only, and merge copies editable state from another
 * instance.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.StatusOrdemProducao;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "fat_ordem_producao")
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatOrdemProducao extends AbstractFilialClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id = 0L;
	
	private String descricao;

	/**
	 * The status is stored as the enum constant's name, so renaming a constant leaves existing
	 * rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private StatusOrdemProducao statusOrdemProducao = StatusOrdemProducao.INICIADO;
	
	@ManyToOne
	private FatTransacao transacaoSaida;
	@ManyToOne	
	private FatTransacao transacaoEntrada;

	@ManyToOne	
	private FatProduto produto;
	private BigDecimal qtde = BigDecimal.ONE; 
	
	@Column
	private BigDecimal valor = BigDecimal.ZERO;

	@Column
	private BigDecimal valorTotal = BigDecimal.ZERO;

	private Long controleSaida;
	private Long controleEntrada;
	
	private LocalDate dataInicio = LocalDate.now();
	private LocalDate dataFim = LocalDate.now();

	
	/**
	 * These three fields are not persisted, so after a load through the no-args constructor saida
	 * and entrada are null and items is empty.
	 */
	@Transient
	private FatDoctoC saida; 
	@Transient
	private FatDoctoC entrada;
	@Transient
	private List<FatOrdemProducaoItem> items = new ArrayList<FatOrdemProducaoItem>();
	

	/**
	 * Overwrites branch, description, status, both transactions, both control numbers, product,
	 * quantity and both values from command. It leaves id, both dates and the transient fields
	 * unchanged, and returns this.
	 */
	public FatOrdemProducao merge(FatOrdemProducao command) {
		this.setFilial(command.getFilial());
		this.descricao = command.getDescricao();
		this.statusOrdemProducao = command.getStatusOrdemProducao();
		this.transacaoSaida = command.getTransacaoSaida();
		this.transacaoEntrada = command.getTransacaoEntrada();
		this.controleSaida = command.getControleSaida();
		this.controleEntrada = command.getControleEntrada();
		this.produto = command.getProduto();
		this.qtde = command.getQtde();
		this.valor = command.getValor();
		this.valorTotal = command.getValorTotal();
		return this;
	}
	

}

/*
 * JPA entity for table fat_docto_il that ties a document header, a product and a product lot to a
 * lot number, quantity, tipoLcto, manufacture and expiry dates and an aggregation code. The branch
 * (filial) lives in AbstractFilialClassDomain. merge copies a command's values onto an existing
 * instance, so its database id is kept when the row is saved.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "fat_docto_il")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FatDoctoILote extends AbstractFilialClassDomain{

	/**
	 * The database assigns this identity value on insert, so instances built here hold null until
	 * then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "fat_docto_c_controle")
	private FatDoctoC fatDoctoC;

	@ManyToOne
	@JoinColumn(name = "fat_produto_id")
	private FatProduto fatProduto;
	
	@ManyToOne
	@JoinColumn(name = "fat_produto_lote_id")
	private FatProdutoLote lote;
	
	@Column(name = "tipo_lcto")
	private String tipoLcto;
	
	private BigDecimal qtde;
	
	@Column(name = "numero_lote")
	private String numeroLote;
  
	/**
	 * The column keeps only the day, so any time of day is lost on save. JSON is written with the
	 * yyyy-MM-dd'T'HH:mm:ss pattern and read through CustomDateDeserializer.
	 */
	@JsonDeserialize(using= CustomDateDeserializer.class)
  @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss" )
	@Column(name = "data_fabricacao")
	@Temporal(TemporalType.DATE)
	private Date dataFabricacao;
	
  @JsonDeserialize(using= CustomDateDeserializer.class)
  @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss" )
	@Column(name = "data_validade")
	@Temporal(TemporalType.DATE)
	private Date dataValidade;
		
	@Column(name = "codigo_agregacao")
	private String codigoAgregacao;
	
	/**
	 * Copies every field except id, nulls included, so a command with a null qtde clears the
	 * stored quantity. It returns this so callers can save the same instance.
	 */
	public FatDoctoILote merge(FatDoctoILote command) {

		// Filial is held by the superclass, so it is copied through the inherited accessors.
		this.setFilial(command.getFilial());
		this.fatDoctoC = command.getFatDoctoC();
		this.fatProduto = command.getFatProduto();
		this.lote = command.getLote();
		this.tipoLcto = command.getTipoLcto();
		this.qtde = command.getQtde();
		this.numeroLote = command.getNumeroLote();
		this.dataFabricacao = command.getDataFabricacao();
		this.dataValidade = command.getDataValidade();
		this.codigoAgregacao = command.getCodigoAgregacao();
		
		return this;
		
	}		

}

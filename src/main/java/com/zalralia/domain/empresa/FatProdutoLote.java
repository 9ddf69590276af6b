/*
 * Maps one row of fat_produto_lote, a product batch for a branch with its dates and quantity
 * counters. The product is referenced only by its numeric id. merge copies an incoming command
 * onto a managed instance. A transient JavaFX BooleanProperty mirrors the open-batch flag so a UI
 * can bind to it. That property is built lazily and is separate from the persisted field.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;

@Entity
@Table(name = "fat_produto_lote")
@EqualsAndHashCode(callSuper=true, onlyExplicitlyIncluded=true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class FatProdutoLote extends AbstractFilialClassDomain {

	  @Id
	  @GeneratedValue(strategy = GenerationType.IDENTITY)
	  private @Getter @Setter Long id;
	  @Column(name = "codigo_agregacao")
	  private @Getter @Setter String codigoAgregacao;
	  @Column(name = "data_certificacao")
	  @Temporal(javax.persistence.TemporalType.DATE)
	  private @Getter @Setter Date dataCertificacao;
	  @Column(name = "data_fabricacao")
	  @Temporal(javax.persistence.TemporalType.DATE)
	  private @Getter @Setter Date dataFabricacao;
	  @Column(name = "data_validade")
	  @Temporal(javax.persistence.TemporalType.DATE)
	  private @Getter @Setter Date dataValidade;
	  @Column(name = "fat_docto_c_controle")
	  private @Getter @Setter Long fatDoctoCControle;
	  /**
	   * Held as a plain column value rather than a mapped relation, so loading a batch doesn't
	   * load the product.
	   */
	  @Column(name = "fat_produto_id")
	  private @Getter @Setter Integer fatProdutoId;
	  private @Getter @Setter String lote;
	  @Column(name = "loteemaberto")
	  private @Getter @Setter Boolean loteEmAberto;
	  private @Getter @Setter BigDecimal qtde;
	  @Column(name = "qtde_atual")
	  private @Getter @Setter BigDecimal qtdeAtual;
	  @Column(name = "qtde_cancelada")
	  private @Getter @Setter BigDecimal qtdeCancelada;
	  @Column(name = "qtde_saida")
	  private @Getter @Setter BigDecimal qtdeSaida;
	  
	  /**
	   * Calls the no-arg superclass constructor and then sets the branch through the setter,
	   * whereas the two-argument constructor passes the branch to the superclass constructor.
	   */
	  public FatProdutoLote(CadFilial cadFilial) {
		  super();
	    this.setFilial(cadFilial);
	  }
	  
	  
	  public FatProdutoLote(CadFilial cadFilial, Integer fatProdutoId) {
		  super(cadFilial);
			this.fatProdutoId = fatProdutoId;
	  }


	  /**
	   * Copies every persisted field except id from command, nulls included, and returns this. It
	   * doesn't touch loteEmAbertoProperty, so a property that was already created keeps its old
	   * value after a merge.
	   */
	  public FatProdutoLote merge(FatProdutoLote command) {
		this.setFilial(command.getFilial());
		this.codigoAgregacao = command.getCodigoAgregacao();
		this.dataCertificacao = command.getDataCertificacao();
		this.dataFabricacao = command.getDataFabricacao();
		this.dataValidade  = command.getDataValidade();
		this.fatDoctoCControle = command.getFatDoctoCControle();
		this.fatProdutoId = command.getFatProdutoId();
		this.lote = command.getLote();
		this.loteEmAberto = command.getLoteEmAberto();
		this.qtde = command.getQtde();
		this.qtdeAtual = command.getQtdeAtual();
		this.qtdeCancelada = command.getQtdeCancelada();
		this.qtdeSaida = command.getQtdeSaida();
	    
	    return this;
	  }

	  /**
	   * Not persisted and kept out of JSON; stays null until first requested through
	   * getLoteEmAbertoProperty.
	   */
	  @JsonIgnore
	  private @Getter @Setter @Transient BooleanProperty loteEmAbertoProperty=null;

	  /**
	   * Goes through the lazy getter, so it never meets a null property, and a null loteEmAberto
	   * reads as false.
	   */
	  public boolean isLoteEmAbertoProperty(){
	      return getLoteEmAbertoProperty().get();
	  }
	  

	  /**
	   * Builds the property once, on first call, from the current loteEmAberto, with null treated
	   * as false. Later changes to loteEmAberto don't reach an existing property, and values set
	   * on the property are never written back to the field.
	   */
	  public BooleanProperty getLoteEmAbertoProperty() {
		  if (this.loteEmAbertoProperty==null)
			  this.loteEmAbertoProperty = new SimpleBooleanProperty( ObjectUtils.defaultIfNull(this.loteEmAberto, false));
	    return loteEmAbertoProperty;
	  }

}

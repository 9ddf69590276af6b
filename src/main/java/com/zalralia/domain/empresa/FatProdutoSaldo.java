/*
 * JPA entity holding one row of fat_produto_saldo, keyed by the same fat_produto_id that links it
 * one-to-one to a FatProduto, with many-to-one links to a CadFilial and a FatAlmoxarifado. Most
 * fields are BigDecimal amounts that start at zero; the rest are dates, times and user strings.
 * Lombok generates the accessors, the constructors and the builder. Relations and audit fields
 * carry JsonIgnore, so JSON output shows only the key, the amounts and the last entry, exit and
 * movement dates. saldo and saldo2 have no Column annotation, so their column names come from the
 * persistence provider's default naming.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Objects built through the all-args constructor do not get the BigDecimal.ZERO field defaults;
 * the no-arg constructor applies them, and the builder starts every amount at zero through the
 * fields declared in its builder class. No field is marked for inclusion, so equals and
 * hashCode come only from the superclass.
 */
@AllArgsConstructor
@Builder
@Data
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(name="fat_produto_saldo")
public class FatProdutoSaldo extends AbstractUUIDClassDomain {

	/**
	 * JPA instantiates the entity through this constructor when loading a row, then overwrites the
	 * fields with column values. Because Id sits on a field, the provider uses field access, so a
	 * NULL column replaces the zero default with null.
	 */
	public FatProdutoSaldo() {
	}

	/**
	 * Builder completed by Lombok; the amounts start at zero as in the no-arg constructor.
	 */
	public static class FatProdutoSaldoBuilder {
		/**
		 * Lombok keeps builder fields that are already declared and only adds the missing ones, so
		 * these initializers become the defaults for any amount the caller never sets. For
		 * example, FatProdutoSaldo.builder().saldo(BigDecimal.TEN).build() yields saldo 10, every
		 * other amount listed here 0, and dates, times, strings and relations null. An amount
		 * field added to the entity but not to this list would build as null.
		 */
		private BigDecimal comDefeito = BigDecimal.ZERO;
		private BigDecimal consertoCliente = BigDecimal.ZERO;
		private BigDecimal consertoFornecedor = BigDecimal.ZERO;
		private BigDecimal consginacaoCliente = BigDecimal.ZERO;
		private BigDecimal consignacaoFornecedor = BigDecimal.ZERO;
		private BigDecimal custoDigitado = BigDecimal.ZERO;
		private BigDecimal custoDigitadoLiquido = BigDecimal.ZERO;
		private BigDecimal custoMedio = BigDecimal.ZERO;
		private BigDecimal custoMedioTotal = BigDecimal.ZERO;
		private BigDecimal custoNF = BigDecimal.ZERO;
		private BigDecimal custoReal = BigDecimal.ZERO;
		private BigDecimal custoMedioLiquido = BigDecimal.ZERO;
		private BigDecimal demonstracaoCliente = BigDecimal.ZERO;
		private BigDecimal demonstracaoFornecedor = BigDecimal.ZERO;
		private BigDecimal entregaFuturaCliente = BigDecimal.ZERO;
		private BigDecimal entregaFuturaFornecedor = BigDecimal.ZERO;
		private BigDecimal orcamentoCliente = BigDecimal.ZERO;
		private BigDecimal orcamentoFornecedor = BigDecimal.ZERO;
		private BigDecimal pedidoCliente = BigDecimal.ZERO;
		private BigDecimal pedidoFornecedor = BigDecimal.ZERO;
		private BigDecimal reservaCliente = BigDecimal.ZERO;
		private BigDecimal reservaFornecedor = BigDecimal.ZERO;
		/**
		 * saldo and saldo2 follow the same zero default as the mapped amount columns, so
		 * builder-made objects never carry null in them unless the caller passes null explicitly.
		 */
		private BigDecimal saldo = BigDecimal.ZERO;
		private BigDecimal saldo2 = BigDecimal.ZERO;
		private BigDecimal saldoInventario = BigDecimal.ZERO;
	}

  /**
   * This Integer is the only writable copy of fat_produto_id, because the fatProduto association
   * below maps the same column with insertable and updatable set to false. To link a balance to a
   * product you set this value; assigning fatProduto alone leaves the stored key unchanged.
   */
  @Id
  @Setter
  @Getter
  @Column(name = "fat_produto_id")
  private Integer fatProdutoId;
	
	
  /**
   * Read-only view of the product sharing this row's key. The provider resolves it from
   * fat_produto_id on load and ignores it on insert and update. JsonIgnore keeps it out of
   * serialized output, so writing a balance to JSON does not pull in the product and its own
   * relations.
   */
  @Setter
  @Getter
  @JsonIgnore
  @OneToOne
  @JoinColumn(name = "fat_produto_id", insertable = false, updatable = false)
  private FatProduto fatProduto;
  
  /**
   * Unlike fatProduto, this association owns its cad_filial_id column, so the column is written
   * from this reference and a null reference stores NULL. Many balance rows can point to the same
   * CadFilial. The reference is hidden from JSON like the other relations.
   */
  @ManyToOne
  @JoinColumn(name = "cad_filial_id") @JsonIgnore
  @Getter @Setter
  private CadFilial cadFilial;

	  // [COMDEFEITO]
	  @Setter
	  @Getter
	  @Column(name = "comdefeito")
	  private BigDecimal comDefeito =  BigDecimal.ZERO ;

	  // [CONSERTOCLIENTE]
	  @Setter
	  @Getter
	  @Column(name = "consertocliente") 
	  private BigDecimal consertoCliente =  BigDecimal.ZERO ;
	
	  // [CONSERTOFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "consertofornecedor")
	  private BigDecimal consertoFornecedor =  BigDecimal.ZERO ;

	  // [CONSIGNACAOCLIENTE]
	  @Setter
	  @Getter
	  @Column(name = "consignacaoCliente")
	  private BigDecimal consginacaoCliente =  BigDecimal.ZERO ;

	  // [CONSIGNACAOFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "consignacaofornecedor")
	  private BigDecimal consignacaoFornecedor =  BigDecimal.ZERO;

	  // [CUSTODIGITADO]
	  @Setter
	  @Getter
	  @Column(name = "custodigitado")
	  private BigDecimal custoDigitado =  BigDecimal.ZERO ;

	  // CUSTO_DIGITADO_LIQUIDO
	  @Setter
	  @Getter
	  @Column(name = "custo_digitado_liquido")
	  private BigDecimal custoDigitadoLiquido =  BigDecimal.ZERO ;

	  // [CUSTOMEDIO]
	  @Setter
	  @Getter
	  @Column(name = "customedio")
	  private BigDecimal custoMedio =  BigDecimal.ZERO ;

	  // [CUSTOMEDIOTOTAL]
	  @Setter
	  @Getter
	  @Column(name = "customediototal")
	  private BigDecimal custoMedioTotal =  BigDecimal.ZERO ;

	  // CUSTONF
	  @Setter
	  @Getter
	  @Column(name = "custonf")
	  private BigDecimal custoNF =  BigDecimal.ZERO ;

	  // CUSTOREAL
	  @Setter
	  @Getter
	  @Column(name = "custoreal")
	  private BigDecimal custoReal =  BigDecimal.ZERO ;

	  // CUSTO_MEDIO_LIQUIDO
	  @Setter
	  @Getter
	  @Column(name = "custo_medio_liquido")
	  private BigDecimal custoMedioLiquido =  BigDecimal.ZERO;

	  // DATAALTERACAO
	  @Setter
	  @Getter
	  @Column(name = "dataalteracao")
	  @Temporal(TemporalType.DATE)
	  @JsonIgnore
	  private Date dataAlteracao;

	  // DATAINCLUSAO
	  @Setter
	  @Getter
	  @Column(name = "datainclusao")
	  @Temporal(TemporalType.DATE)
	  @JsonIgnore
	  private Date dataInclusao;

	  // DEMONSTRACAOCLIENTE
	  @Setter
	  @Getter
	  @Column(name = "demonstracaocliente")
	  private BigDecimal demonstracaoCliente =  BigDecimal.ZERO ;

	  // [DEMONSTRACAOFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "demonstracaofornecedor")
	  private BigDecimal demonstracaoFornecedor =  BigDecimal.ZERO ;

	  // [ENTREGAFUTURACLIENTE]
	  @Setter
	  @Getter
	  @Column(name = "entregafuturacliente")
	  private BigDecimal entregaFuturaCliente =  BigDecimal.ZERO ;

	  // [ENTREGAFUTURAFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "entregafuturafornecedor")
	  private BigDecimal entregaFuturaFornecedor =  BigDecimal.ZERO ;

	  // FAT_ALMOXARIFADO_ID
	  @Setter
	  @Getter
	  @ManyToOne
	  @JoinColumn(name = "fat_almoxarifado_id")
	  @JsonIgnore
	  private FatAlmoxarifado fatAlmoxarifadoId;
	  
	  // [HORAALTERACAO]
	  @Setter
	  @Getter
	  @JsonIgnore
	  @Column(name = "horaalteracao")
	  private Time horaAlteracao;

	  // [HORAINCLUSAO]
	  @Setter
	  @Getter
	  @JsonIgnore
	  @Column(name = "horainclusao")
	  private Time horaInclusao;

	  // ORCAMENTOCLIENTE
	  @Setter
	  @Getter
	  @Column(name = "orcamentocliente")
	  private BigDecimal orcamentoCliente =  BigDecimal.ZERO ;

	  // [ORCAMENTOFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "orcamentofornecedor")
	  private BigDecimal orcamentoFornecedor =  BigDecimal.ZERO ;

	  // PEDIDOCLIENTE
	  @Setter
	  @Getter
	  @Column(name = "pedidocliente")
	  private BigDecimal pedidoCliente =  BigDecimal.ZERO ;

	  // [PEDIDOFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "pedidofornecedor")
	  private BigDecimal pedidoFornecedor =  BigDecimal.ZERO ;

	  // [RESERVACLIENTE]
	  @Setter
	  @Getter
	  @Column(name = "reservacliente")
	  private BigDecimal reservaCliente =  BigDecimal.ZERO ;

	  // [RESERVAFORNECEDOR]
	  @Setter
	  @Getter
	  @Column(name = "reservafornecedor")
	  private BigDecimal reservaFornecedor =  BigDecimal.ZERO ;

	  // [SALDO]
	  @Setter
	  @Getter
	  private BigDecimal saldo =  BigDecimal.ZERO ;

	  // [SALDO2]
	  @Setter
	  @Getter
	  private BigDecimal saldo2 =  BigDecimal.ZERO ;

	  // [SALDOINVENTARIO]
	  @Setter
	  @Getter
	  @Column(name = "saldoinventario")
	  private BigDecimal saldoInventario =  BigDecimal.ZERO ;

	  
	  // [ULTIMAENTRADA]
	  @Setter
	  @Getter
	  @Column(name = "ultimaentrada")
	  @Temporal(TemporalType.DATE)
	  private Date ultimaEntrada;

	  // [ULTIMASAIDA]
	  @Setter
	  @Getter
	  @Column(name = "ultimasaida")
	  @Temporal(TemporalType.DATE)
	  private Date ultimaSaida;

	  // ULTIMOMOVTO
	  @Setter
	  @Getter
	  @Column(name = "ultimomovto")
	  @Temporal(TemporalType.DATE)
	  private Date ultimoMovto;

	  
	  // [ULTIMAALTERACAO]
	  @Setter
	  @Getter
	  @JsonIgnore
	  @Column(name = "ultimaalteracao")
	  private String usuarioAlteracao;
	
	  // USUARIOINCLUSAO
	  @Setter
	  @Getter
	  @JsonIgnore
	  @Column(name = "usuarioinclusao")
	  private String usuarioInclusao;

}

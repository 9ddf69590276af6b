/*
 * Maps one stock movement row of table fat_produto_movto as a JPA entity. Each row links a
 * product, a document (FatDoctoC), a branch, a registration, a transaction and origin and
 * destination warehouses, and holds quantity, value, cost and balance figures. Lombok generates
 * the accessors, constructors and builder, while the hand-written is methods turn null flags into
 * false. Jackson writes the scalar fields and fatTransacao, skips the other associations, and
 * shows the registration and the document through adapter objects instead.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.adapter.CadCadastroAdapter;
import com.zalralia.domain.adapter.FatDoctoCAdapter;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.math.BigDecimal;
import java.sql.Time;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The composite index on branch, product and date fits queries that scan one product's movements
 * in one branch in date order. The single-column indexes cover lookups on each of those columns
 * and on the document control key. With onlyExplicitlyIncluded and no field marked for inclusion,
 * equals and hashCode add no field of this class and rely on the superclass.
 */
@Entity
@ToString
@Table(name = "fat_produto_movto", indexes = {
                                                @Index(name = "fat_produto_movto_index_id", columnList= "id"),
                                                @Index(name = "fat_produto_movto_index_controle", columnList= "fat_docto_c_controle"),
                                                @Index(name = "fat_produto_movto_index_data_movto", columnList= "datamovto"),
                                                @Index(name = "fat_produto_movto_index_produto", columnList= "fat_produto_id"),
                                                @Index(name = "fat_produto_movto_index_filial", columnList= "cad_filial_id"),
                                                @Index(name = "fat_produto_movto_index_movto", columnList = "cad_filial_id,fat_produto_id,datamovto")
                                                }
)


@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Data 
@Builder
public class FatProdutoMovto extends AbstractFilialClassDomain {

  
  @Id
  @GeneratedValue(strategy=GenerationType.IDENTITY)
  private Integer id=0;
  
  // Like the other @JsonIgnore associations, the product is left out of JSON output, so the
  // serializer does not walk into the related entity.
  @ManyToOne @JsonIgnore
  @JoinColumn(name="fat_produto_id")
  private FatProduto fatProduto;
  
  // Deleting this movement leaves the FatDoctoC it points to in place, and @OnDelete asks the schema
  // for an ON DELETE CASCADE foreign key, so deleting the document row removes its movement rows
  // in the database.
  @ManyToOne @JsonIgnore
  @OnDelete(action = OnDeleteAction.CASCADE)
  @JoinColumn(name="fat_docto_c_controle")
  private FatDoctoC fatDoctoC;  
  
  @ManyToOne @JsonIgnore
  @JoinColumn(name="cad_filial_id")
  private CadFilial cadFilial;

  @Column(name="serie_id")
  private String serieId; 
  
  
  @DataTypes.Number
  @Column(name="numero_docto")
  private Long numeroDocto; 
  
  // The registration is hidden here and reaches JSON only in adapter form through cadastro().
  @ManyToOne @JsonIgnore
  @JoinColumn(name="cad_cadastro_id")
  private CadCadastro cadCadastro;

  // This association has no @JsonIgnore, so the whole FatTransacao is written as a nested JSON
  // object.
  @ManyToOne
  @JoinColumn(name="fat_transacao_id")
  private FatTransacao fatTransacao;
  
  // The column is stored as DATE, so the time of day is dropped when the row is saved, even though
  // the JSON pattern carries hours, minutes and seconds. Incoming text is parsed by
  // CustomDateDeserializer.
  @DataTypes.Date
  @Temporal(TemporalType.DATE)
  @Column(name = "datamovto")
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private java.util.Date dataMovto;
  
  @DataTypes.String
  @Column(name="natureza")
  private String natureza;
  
  @Column(name="devolucao")
  private Boolean devolucao;
  
  // null is treated as false
  public Boolean isDevolucao() {
	 // @Data still generates getDevolucao, which returns the raw value, so callers that need null
	 // read as false must use this method.
	 return ObjectUtils.defaultIfNull(devolucao, false);
  }

  @Column(name="atualizaestoque")
  private Boolean atualizaEstoque;

  public Boolean isAtualizaEstoque() {
		 // The stock-update flag follows the same rule: a row saved with a null column reads as
		 // false here but as null through getAtualizaEstoque.
		 return ObjectUtils.defaultIfNull(atualizaEstoque, false);
	  }

 
  
  @Column(name="alteracustomedio")
  private Boolean alteraCustoMedio;
  
  public Boolean isAlteraCustoMedio() {
		 return ObjectUtils.defaultIfNull(alteraCustoMedio, false);
	  }

  
  

  @Column(name="alteracustoultimacompra")
  private Boolean alteraCustoUltimaCompra;
  
  public Boolean isAlteraCustoUltimaCompra() {
		 return ObjectUtils.defaultIfNull(alteraCustoUltimaCompra, false);
	  }

  
  
  // Origin and destination are separate foreign keys to the same warehouse table, and either may
  // be null at the mapping level.
  @ManyToOne @JsonIgnore
  @JoinColumn(name="fat_almoxarifado_id_origem")
  private FatAlmoxarifado fatAlmoxarifadoIdOrigem;
  
  @ManyToOne @JsonIgnore
  @JoinColumn(name="fat_almoxarifado_id_destino")
  private FatAlmoxarifado fatAlmoxarifadoIdDestino;

  
  // With the no-arg constructor, qtde, valorUnitario and valorTotal start at zero, while the cost
  // and balance fields below start null.
  @DataTypes.Number
  private BigDecimal qtde = BigDecimal.ZERO;

  
  @DataTypes.Number
  @Column(name="valorunitario")
  private BigDecimal valorUnitario= BigDecimal.ZERO ;
  
  @DataTypes.Number
  @Column(name="valortotal")
  private BigDecimal valorTotal = BigDecimal.ZERO;

  @Column(name="custoinventario")
  private BigDecimal custoInventario;
  
  @Column(name="custoinventariototal")
  private BigDecimal custoInventarioTotal;

  @DataTypes.Number
  @Column(name="custonf")
  private BigDecimal custoNf;

  @DataTypes.Number
  @Column(name="custodigitado")
  private BigDecimal  custoDigitado;
  
  @DataTypes.Number
  @Column(name="custo_digitado_liquido")  
  private BigDecimal custoDigitadoLiquido;
  
  @DataTypes.Number
  @Column(name="custoreal")
  private BigDecimal custoReal;
  
  @DataTypes.Number
  @Column(name="customedio")
  private BigDecimal  custoMedio;
  
  @DataTypes.Number
  @Column(name="custo_medio_liquido")  
  private BigDecimal  custoMedioLiquido;

  @DataTypes.Number
  @Column(name="customediototal")
  private BigDecimal  custoMedioTotal;

  
  
  @DataTypes.Number
  @Column(name="saldo")  
  private BigDecimal saldo;
  
  
  @DataTypes.Number
  @Column(name="saldo2")  
  private BigDecimal saldo2;
  
  
  @Column(name="saldoinventario")  
  private BigDecimal saldoInventario;
  
  
  // The audit fields are all kept out of JSON. Dates are stored as DATE, and the time of day lives
  // in the separate horaAlteracao and horaInclusao columns.
  @JsonIgnore
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  @Column(name="dataalteracao")
  private java.util.Date dataAlteracao;

  @JsonIgnore
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  @Column(name="datainclusao")
  private java.util.Date dataInclusao;

  @JsonIgnore
  @Column(name="horaalteracao")
  private Time horaAlteracao; 
  
  @JsonIgnore
  @Column(name = "horainclusao")
  private Time horaInclusao; 
  
  @JsonIgnore
  @Column(name="usuarioalteracao")
  private String usuarioAlteracao;
  
  @JsonIgnore
  @Column(name="usuarioinclusao")
  private String usuarioInclusao;

  @Column(name="tipomovto")
  private String tipoMovto;


 
  // Because it carries a Jackson annotation, Jackson treats this non-getter method as a property
  // named cadastro. The output therefore holds the adapter view in place of the ignored
  // cadCadastro.
  @JsonSerialize
  public CadCadastroAdapter cadastro () {
 	return CadCadastroAdapter.of(this.getCadCadastro());
  }

  
  // In the same way, the ignored document appears in JSON as the property lcto, built by
  // FatDoctoCAdapter.of from fatDoctoC.
  @JsonSerialize
  public FatDoctoCAdapter lcto () {
 	return FatDoctoCAdapter.of(this.getFatDoctoC());
  }

}

/*
 * Maps one product price row of table fat_produto_preco, identified by an embedded composite key
 * of product, list table and price list, with the branch held by the superclass. A named native
 * query looks up every price of one product in one branch and returns its rows as
 * FatProdutoPrecoAdapter objects through the constructor mapping above it. merge copies a
 * command's state onto a loaded entity, and refreshToCopy gives the entity a new uuid.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Shape;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.time.LocalDateTime;
import java.util.Date;

import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedNativeQuery;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
// equality relies on the superclass only
@EqualsAndHashCode(callSuper=true, onlyExplicitlyIncluded=true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity
@Table(name = "fat_produto_preco")

@SqlResultSetMapping(name = "FatProdutoPreco.findByFilialIdAndProdutoId", classes = {
  @ConstructorResult(targetClass = FatProdutoPrecoAdapter.class,
                     columns = {
                       @ColumnResult(name = "produtoId"),
                       @ColumnResult(name = "listaId"),
                       @ColumnResult(name = "tabelaId"),
                       @ColumnResult(name = "preco"),
                       @ColumnResult(name = "tabelaDesc"),
                       @ColumnResult(name = "listaDesc"),
                       @ColumnResult(name = "percentualAcrescimo"),
                       @ColumnResult(name = "observacao")}
  )}
)

@NamedNativeQuery(
  name="FatProdutoPreco.findByFilialIdAndProdutoId",
  resultSetMapping = "FatProdutoPreco.findByFilialIdAndProdutoId",
  query=
  "SELECT" +
  " fpp.fat_produto_id as \"produtoId\", " +
  " lp.id as \"listaId\"," +
  " tp.tabela_id as \"tabelaId\"," +
  " fpp.preco as preco, " +
  " tp.descricao as \"tabelaDesc\"," +
  " lp.descricao as \"listaDesc\"," +
  " tp.percentualacrescimo as \"percentualAcrescimo\"," +
  " fpp.observacao as observacao " +
  "FROM fat_produto_preco fpp," +
  " fat_listapre lp," +
  " fat_listapre_tabela  tp," +
  " fat_produto prod  " +
  "WHERE " +
  "prod.filial_id = ?1 AND fpp.fat_produto_id = ?2 AND " +
  "prod.id = ?2  AND " +
  "fpp.fat_listapre_tabela_fat_listapre_id = lp.id AND " +
  "tp.fat_listapre_id = lp.id AND tp.tabela_id = fpp.fat_listapre_tabela_tabela_id "
)

public class FatProdutoPreco extends AbstractFilialClassDomain{

  private Integer id = 0;

  // The composite key is the entity identity; the id field above is not part of it.
  @EmbeddedId
  private FatProdutoPrecoPK pk;

  // Both dates default to the moment of construction; TemporalType.DATE keeps only the date part
  // when stored.
  @Temporal(TemporalType.DATE)
  private Date dataalteracao = new Date();

  @Temporal(TemporalType.DATE)
  private Date datainclusao = new Date();

  // The time fields have no default and stay null until set.
  private Time horaalteracao;
  private Time horainclusao;
  private String observacao;
  // Money fields start at zero, so a new price never carries null amounts.
  private BigDecimal preco = BigDecimal.ZERO;
  private BigDecimal precoPromocaoPerc = BigDecimal.ZERO;
  private BigDecimal precoPromocaoValor = BigDecimal.ZERO;
  // The validity defaults to construction time and is read and written as local date-time text
  // with no zone.
  @JsonFormat(shape = Shape.STRING,
            pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  private LocalDateTime precoPromocaoValidade = LocalDateTime.now();
  private String usuarioalteracao;
  private String usuarioinclusao;

  // Field defaults still apply; pk stays null until set.
  public FatProdutoPreco(CadFilial filial){
    super(filial);
  }

  // The branch is left as the superclass default.
  public FatProdutoPreco(FatProdutoPrecoPK pk){
    this.pk = pk;
  }

  // Readies a loaded price to be saved as a copy: it gets a uuid of its own.
  public void refreshToCopy(){
    // The uuid is cleared first so initializeUUID works from null rather than the loaded value.
    this.setUuid(null);
    this.initializeUUID();
  }
  // Copies every field but id, including pk, uuid and branch, so this entity takes on the
  // command's identity. Date references are shared with the command, not cloned. It returns this
  // for chaining.
  public FatProdutoPreco merge(FatProdutoPreco command){
    this.pk = command.getPk();
    this.setUuid(command.getUuid());
    this.setFilial(command.getFilial());
    this.dataalteracao = command.getDataalteracao();
    this.datainclusao = command.getDatainclusao();
    this.horaalteracao = command.getHoraalteracao();
    this.horainclusao = command.getHorainclusao();
    this.observacao = command.getObservacao();
    this.preco = command.getPreco();
    this.usuarioalteracao = command.getUsuarioalteracao();
    this.usuarioinclusao = command.getUsuarioinclusao();
    this.precoPromocaoPerc = command.getPrecoPromocaoPerc();
    this.precoPromocaoValidade = command.getPrecoPromocaoValidade();
    this.precoPromocaoValor = command.getPrecoPromocaoValor();

    return this;
  }
  // Replaces the Lombok setter and repeats the JSON annotations, so setter-based deserialization
  // also uses the custom deserializer.
  @JsonFormat(shape = Shape.STRING,
          pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @JsonDeserialize(using = LocalDatetimeDeserializer.class)
  public void setPrecoPromocaoValidade(LocalDateTime precoPromocaoValidade) {
    this.precoPromocaoValidade = precoPromocaoValidade;
  }

}

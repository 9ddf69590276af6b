/*
 * JPA entity for a product group row in fat_grupoprodutos, linked to another group through the
 * self-referencing root field. Persisted fields hold the names, classification code, audit dates,
 * times and users, flags and image location strings. Transient fields carry data that is never
 * stored, such as the price range, product image adapters, counts, a detail map and the image
 * list. Lombok generates the accessors, builder and equals/hashCode. The merge method copies an
 * incoming command's values onto this instance.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.adapter.FatProdutoImageAdapter;
import com.zalralia.domain.adapter.FatProdutoPrecoMinMax;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.sql.Time;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@ToString
@EqualsAndHashCode
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "fat_grupoprodutos", uniqueConstraints = { @UniqueConstraint(columnNames = {"root_id","classificacaoCode"})})
public class FatGrupoProduto extends AbstractFilialClassDomain implements ClassificacaoInterface{

  private static final long serialVersionUID = 1L;

  @Id
  @SequenceGenerator(name = "fat_grupoprodutos_id_seq", sequenceName = "fat_grupoprodutos_id_seq", allocationSize = 1 )
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "fat_grupoprodutos_id_seq")
  private Integer id = 0;

  private String classificacao;

  // TemporalType.DATE keeps only the calendar date in the column, while JSON input goes through
  // the custom deserializer and output uses the given string pattern.
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date dataalteracao;

  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Temporal(TemporalType.DATE)
  private Date datainclusao;

  private Boolean desativado;
  private String descricao;
  // Audit times are stored as java.sql.Time, separate from the date-only fields above.
  private Time horaalteracao;
  private Time horainclusao;
  private String ordemlistapreco;
  private String sequencia;
  private String usuarioalteracao;

  private String usuarioinclusao;

  // JsonIgnore keeps serialization from following this link into the root group. Its default join
  // column is root_id, so the unique constraint makes classificacaoCode unique among groups under
  // the same root.
  @JsonIgnore
  @ManyToOne
  private com.zalralia.domain.empresa.FatGrupoProduto root;
  private String classificacaoCode;

  // Primitive flags never hold null, and the column default fills in false for rows inserted
  // without a value.
  @DataTypes.CheckBox
  @Column(columnDefinition = "boolean default false")
  private boolean parent = false;

  @DataTypes.CheckBox
  @Column(columnDefinition = "boolean default false")
  private boolean ecommerce = false;

  private String cores;
  private String tamanhos;

  // Both URI columns allow up to 2000 characters and start as empty strings.
  @Column(length = 2000)
  private String localUri = "";
  @Column(length = 2000)
  private String remoteUri = "";

  private String cadArquivoUUID;

  // Not persisted; it starts as an empty array, so reading it never gives null unless it is set to
  // null.
  @Transient
  private String[] images= new String[0];

  // Not persisted or serialized, and merge does not copy it.
  @Transient
  @JsonIgnore
  private Optional<CadArquivo> cadArquivo;

    // Uses the same text for both the classification and the description.
    public FatGrupoProduto(String desc) {
        this.setClassificacao(desc);
        this.setDescricao(desc);
    }

    // Sets only the id, leaving every other field at its initial value.
    public FatGrupoProduto(Integer id) {
      this.id = id;
  }

    public FatGrupoProduto(CadFilial cadFilial){
    this.setFilial(cadFilial);
  }

  // Overwrites every persisted field except id with the command's values, nulls included, so
  // this is a full replacement, not a partial patch. Returns this for chaining.
  public FatGrupoProduto merge(FatGrupoProduto command) {
    this.setUuid(command.getUuid());
    this.classificacao = command.getClassificacao(); 
    this.dataalteracao = command.getDataalteracao(); 
    this.datainclusao = command.getDatainclusao(); 
    this.desativado = command.getDesativado(); 
    this.descricao = command.getDescricao(); 
    this.horaalteracao = command.getHoraalteracao(); 
    this.horainclusao = command.getHorainclusao(); 
    this.ordemlistapreco = command.getOrdemlistapreco(); 
    this.sequencia = command.getSequencia(); 
    this.usuarioalteracao = command.getUsuarioalteracao(); 
    this.usuarioinclusao = command.getUsuarioinclusao(); 
    this.setFilial(command.getFilial());
    this.ecommerce = command.isEcommerce();
    this.root = command.getRoot();
    this.parent = command.isParent();
    // StringUtils.trim returns null for null, so " 01 " becomes "01" and a null code stays null.
    this.classificacaoCode = StringUtils.trim(command.getClassificacaoCode());
    this.cores = command.getCores();
    this.tamanhos = command.getTamanhos();
    this.localUri = command.getLocalUri();
    this.remoteUri = command.getRemoteUri();
    this.cadArquivoUUID = command.getCadArquivoUUID();
    this.cadArquivoImage = command.isCadArquivoImage();
    return this;
}
  
  @Override
  public String toString() {
    // Overrides Lombok's generated toString, so only the id and description print, for example "7
    // - Bebidas".
    return this.id + " - " + this.descricao;
  }

  // Maps to the column named image, not to the field name.
  @Column(name = "image", columnDefinition = "boolean default false")
  private boolean cadArquivoImage = false;

  @Transient
  private Map detalhes;

  @Transient
  private FatProdutoPrecoMinMax precos = new FatProdutoPrecoMinMax();

  @Transient
  List<FatProdutoImageAdapter> produtos;

  // Not persisted; both counts stay 0 until something sets them.
  @Transient
  private long totalProdutos = 0; 

  @Transient
  private long totalSubGrupos = 0; 

}

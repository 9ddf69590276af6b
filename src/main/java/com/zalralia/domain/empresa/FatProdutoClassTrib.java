/*
 * Maps one row of fat_produto_classtrib, which holds a branch's tax classification settings for a
 * product in one federative unit. The unique constraint allows at most one row per product and UF
 * pair. Callers update a managed instance by passing a command object to merge. The two lookup
 * getters turn the stored classification codes back into CST_ICMS values.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonProperty.Access;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.def.CST_ICMS;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "fat_produto_classtrib",
uniqueConstraints={
        @UniqueConstraint(
                columnNames={"fat_produto_id", "uf"})
		})
@EqualsAndHashCode(callSuper=true, onlyExplicitlyIncluded=true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class FatProdutoClassTrib extends AbstractFilialClassDomain {

  // Starts at 0 rather than null, so a new instance has a non-null id before the database assigns
  // one through its identity column.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
	private @Getter @Setter Integer id=0;

  // Jackson accepts this from JSON input but never writes it to JSON output, so serializing a row
  // doesn't walk back into the owning product.
  @JsonProperty(access = Access.WRITE_ONLY)
  @ManyToOne
  @JoinColumn(name = "fat_produto_id")
	private @Getter @Setter FatProduto fatProduto;

  // Stored as the enum constant's name, and a new instance defaults to PR until set.
  @Column
  @Enumerated(EnumType.STRING)
  private @Getter @Setter DFUnidadeFederativa uf = DFUnidadeFederativa.PR;

  @Column(name = "classtributaria_id")
  private @Getter @Setter String classtributariaId;

  @Column(name = "classtributaria_ncontrib_id")
  private @Getter @Setter String classtributariaNaoContribuinteId;

  // Each FCP rate starts at zero, so an unset rate reads as 0 rather than null; merge can still
  // replace it with null if the command holds null.
  @Column(name = "fcp_aliquota")
  private @Getter @Setter BigDecimal fcpAliquota = BigDecimal.valueOf(0);

  @Column(name = "fcp_subst_aliquota")
  private @Getter @Setter BigDecimal fcpSubstAliquota = BigDecimal.valueOf(0);

  
  @Column(name = "fcp_subst_anterior_aliquota")
	private @Getter @Setter BigDecimal fcpSubstAnteriorAliquota = BigDecimal.valueOf(0);

  
  public FatProdutoClassTrib(CadFilial cadFilial) {
		super(cadFilial);
	}

  // Copies every persisted field except id from command onto this instance, nulls included, and
  // returns this, so the existing identity is kept while the incoming values replace the current
  // ones.
  public FatProdutoClassTrib merge(FatProdutoClassTrib command) {
    this.setFilial(command.getFilial());
    
    this.setClasstributariaId(command.getClasstributariaId());
    this.setClasstributariaNaoContribuinteId(command.getClasstributariaNaoContribuinteId());

    this.setFatProduto(command.getFatProduto());

    this.setUf(command.getUf());

    this.fcpAliquota = command.getFcpAliquota();
    this.fcpSubstAliquota = command.getFcpSubstAliquota();
    this.fcpSubstAnteriorAliquota = command.getFcpSubstAnteriorAliquota();

    return this;
  }

  // Resolves the stored contributor code on every call, without caching; the non-contributor
  // getter below does the same with its own column.
  public CST_ICMS getClassTributaria(){
      return CST_ICMS.getByJkaw3Cod(this.getClasstributariaId());
  }

  public CST_ICMS getClassTributariaNaoContribuinte(){
    return CST_ICMS.getByJkaw3Cod(this.getClasstributariaNaoContribuinteId());
  }

}

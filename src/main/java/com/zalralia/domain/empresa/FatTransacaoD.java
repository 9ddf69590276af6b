/*
 * Maps one row of fat_transacao_d, which links a transaction to a directive under a two-column
 * composite key. The key object owns both columns. The two many-to-one references read the same
 * columns but are marked non-insertable and non-updatable, so changing a row's links means
 * changing id. Equality and hashing go through the inherited getUuid value rather than the key.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.padrao.FatDiretiva;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.beans.ConstructorProperties;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Data
@Builder
@NoArgsConstructor
@Entity
@Table(name = "fat_transacao_d")
public class FatTransacaoD extends AbstractUUIDClassDomain  {

  /**
   * Points the key's two properties at the same non-null columns that the join columns below read.
   */
  @EmbeddedId @AttributeOverrides({
          @AttributeOverride(name = "fatTransacaoId",
                  column = @Column(name = "fat_transacao_id",
                          nullable = false)),
          @AttributeOverride(name = "fatDiretivaId",
                  column = @Column(name = "fat_diretiva_id",
                          nullable = false)) })
  private FatTransacaoDId id;
  /**
   * Loaded lazily and left out of JSON output; NO_CONSTRAINT keeps schema generation from creating
   * a foreign key for this link.
   */
  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "fat_transacao_id",
          insertable = false, updatable = false,
          nullable = false,
          foreignKey = @ForeignKey(name = "none",
                  value = ConstraintMode.NO_CONSTRAINT))
  private FatTransacao fatTransacao;


  /**
   * Uses the JPA default eager fetch for many-to-one, so the directive is loaded with the row and,
   * unlike the transaction, is serialized.
   */
  @ManyToOne
  @JoinColumn(name = "fat_diretiva_id",
          insertable = false, updatable = false,
         nullable = false,
          foreignKey = @ForeignKey(name = "none",
                  value = ConstraintMode.NO_CONSTRAINT))
  private FatDiretiva fatDiretiva;
  @Column(name = "observacao")
  private String observacao;

  /**
   * Names the parameters so bean-aware tools can match them to properties by name.
   */
  @ConstructorProperties({"id", "fatTransacao", "fatDiretiva", "observacao"})
  public FatTransacaoD(FatTransacaoDId id, FatTransacao fatTransacao, FatDiretiva fatDiretiva, String observacao) {
    this.id = id;
    this.fatTransacao = fatTransacao;
    this.fatDiretiva = fatDiretiva;
    this.observacao = observacao;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      FatTransacaoD that = (FatTransacaoD) o;
      return new EqualsBuilder().append(getUuid(), that.getUuid()).isEquals();
    }
    return false;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(getUuid()).toHashCode();
  }

}

/*
 * Maps one row of fat_transacao_dr, a rule entry under a transaction's directive, keyed by
 * FatTransacaoDrPK. The key holds the transaction reference and the directive and rule ids. The
 * directive rule is joined eagerly and read-only through two of those key columns. A transient
 * transaction id serves only as a fallback when the key has no transaction. Equality uses the
 * inherited getUuid value, unlike the key, which compares its columns.
 */
package com.zalralia.domain.empresa;

import com.zalralia.domain.padrao.FatDiretivaRegra;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Data
@Builder
@NoArgsConstructor
@Entity
@Table(name = "fat_transacao_dr")
public class FatTransacaoDr extends AbstractFilialClassDomain {

  @EmbeddedId
  private FatTransacaoDrPK id;
  @Column(name = "diretiva_regra_propriedade")
  private String diretivaRegraPropriedade;

  /**
   * Not persisted, so after loading it stays 0 unless set; getFatTransacaoId only returns it when
   * the key path cannot supply an id.
   */
  @Transient
  private int fatTransacaoId;

  /**
   * Matches the rule by the key's directive column against fat_diretiva_id and its rule column
   * against id; both columns are written through the key, never through this reference.
   */
  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumns(value = {
          @JoinColumn(name = "fat_transacao_d_fat_diretiva_id",
                  insertable = false, updatable = false,
                  referencedColumnName = "fat_diretiva_id",
                  nullable = false,
                  foreignKey = @ForeignKey(name = "none",
                          value = ConstraintMode.NO_CONSTRAINT))
          ,
          @JoinColumn(name = "diretiva_regra_id",
                  insertable = false, updatable = false,
                  referencedColumnName = "id",
                  nullable = false,
                  foreignKey = @ForeignKey(name = "none",
                          value = ConstraintMode.NO_CONSTRAINT))
  }, foreignKey = @ForeignKey(name = "none",
          value = ConstraintMode.NO_CONSTRAINT)
  )
  private FatDiretivaRegra fatDiretivaRegra;

  @ConstructorProperties({"id", "diretivaRegraPropriedade", "fatTransacaoId", "fatDiretivaRegra"})
  public FatTransacaoDr(FatTransacaoDrPK id, String diretivaRegraPropriedade, int fatTransacaoId,
          FatDiretivaRegra fatDiretivaRegra) {
    this.id = id;
    this.diretivaRegraPropriedade = diretivaRegraPropriedade;
    this.fatTransacaoId = fatTransacaoId;
    this.fatDiretivaRegra = fatDiretivaRegra;
  }

  // Prefers the id of the transaction linked through the key, falling back to the stored value
  public int getFatTransacaoId() {
    // A null id or a null key transaction makes the lambda throw, which is the case orElse covers.
    return Try.ofFailable(() -> this.id.getFatTransacao().getId()).orElse(this.fatTransacaoId);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      FatTransacaoDr that = (FatTransacaoDr) o;
      return new EqualsBuilder().append(getUuid(), that.getUuid()).isEquals();
    }
    return false;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(getUuid()).toHashCode();
  }
}

/*
 * Embeddable key for the transaction rule rows: a transaction reference plus directive and rule
 * ids, with a random uuid and a display label kept out of the table. equals and hashCode both read
 * the transaction through fatTransacaoId(), so two different transaction objects with the same id
 * match. Keys without a transaction compare that part as null.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.monads.Try;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Embeddable;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key fields are the transaction, the directive and the rule. Equality is by these key fields.
 */
@Data
@ToString
@Builder
@NoArgsConstructor
@Embeddable
public class FatTransacaoDrPK implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Each instance built through the no-args constructor gets a fresh upper-case random UUID; the
   * all-args constructor replaces it with the given value, including null.
   */
  @Transient
  String uuid = StringUtils.upperCase(UUID.randomUUID().toString());


  /**
   * The transaction column is written through this reference, which is left out of JSON output and
   * created without a foreign key constraint.
   */
  @JsonIgnore
  @ManyToOne
  @JoinColumn(name = "fat_transacao_d_fat_transacao_id",
          foreignKey = @ForeignKey(name = "none",
                  value = ConstraintMode.NO_CONSTRAINT))
  private FatTransacao fatTransacao;

  @Column(name = "fat_transacao_d_fat_diretiva_id")
  private Integer fatTransacaoDFatDiretivaId;

  @Column(name = "diretiva_regra_id")
  private Integer diretivaRegraId;

  @Transient
  private String transacao;

  @ConstructorProperties({"uuid", "fatTransacao", "fatTransacaoDFatDiretivaId", "diretivaRegraId", "transacao"})
  public FatTransacaoDrPK(String uuid, FatTransacao fatTransacao, Integer fatTransacaoDFatDiretivaId,
          Integer diretivaRegraId, String transacao) {
    this.uuid = uuid;
    this.fatTransacao = fatTransacao;
    this.fatTransacaoDFatDiretivaId = fatTransacaoDFatDiretivaId;
    this.diretivaRegraId = diretivaRegraId;
    this.transacao = transacao;
  }

  /**
   * Ignores the transacao field and builds the label from the linked transaction, e.g. id 5 with
   * descricao Venda gives 5 - Venda; with no transaction the lambda throws and the result is
   * empty.
   */
  public String getTransacao() {

      return Try.ofFailable(()-> fatTransacao.getId() + " - "+  fatTransacao.getDescricao()  ).orElse("");

  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      FatTransacaoDrPK that = (FatTransacaoDrPK) o;
      // Keys with identical column values are equal, whatever their uuids.
      return new EqualsBuilder().append(fatTransacaoId(), that.fatTransacaoId())
              .append(fatTransacaoDFatDiretivaId, that.fatTransacaoDFatDiretivaId)
              .append(diretivaRegraId, that.diretivaRegraId).isEquals();
    }
    return false;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(fatTransacaoId()).append(fatTransacaoDFatDiretivaId)
            .append(diretivaRegraId).toHashCode();
  }

  /**
   * Null when no transaction is linked; EqualsBuilder and HashCodeBuilder accept null, so such
   * keys still compare and hash consistently.
   */
  private Object fatTransacaoId() {
    return fatTransacao == null ? null : fatTransacao.getId();
  }
}

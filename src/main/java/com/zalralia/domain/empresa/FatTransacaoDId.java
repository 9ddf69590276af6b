/*
 * Value-type composite key holding a transaction id and a directive id; two keys are equal exactly
 * when both ints match.
 */
package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class FatTransacaoDId implements Serializable {

  private int fatTransacaoId;

  private int fatDiretivaId;

  /**
   * Needed by JPA; leaves both ids at 0.
   */
  public FatTransacaoDId() {
  }

  public FatTransacaoDId(int fatTransacaoId, int fatDiretivaId) {
    this.fatTransacaoId = fatTransacaoId;
    this.fatDiretivaId = fatDiretivaId;
  }

  @Column(name = "fat_transacao_id", nullable = false)
  public int getFatTransacaoId() {
    return this.fatTransacaoId;
  }

  public void setFatTransacaoId(int fatTransacaoId) {
    this.fatTransacaoId = fatTransacaoId;
  }


  @Column(name = "fat_diretiva_id", nullable = false)
  public int getFatDiretivaId() {
    return this.fatDiretivaId;
  }

  public void setFatDiretivaId(int fatDiretivaId) {
    this.fatDiretivaId = fatDiretivaId;
  }


  @Override
  public boolean equals(Object other) {
    if ((this == other))
      return true;
    if ((other == null))
      return false;
    // Uses instanceof rather than getClass, so a subclass instance with the same ids also counts
    // as equal.
    if (!(other instanceof FatTransacaoDId))
      return false;
    FatTransacaoDId castOther = (FatTransacaoDId) other;

    return (this.getFatTransacaoId() == castOther.getFatTransacaoId())
            && (this.getFatDiretivaId() == castOther.getFatDiretivaId());
  }

  @Override
  public int hashCode() {
    // Mixes both ids with prime 37 so equal keys hash equal; for (1, 2) it is 17*37+1 = 630, then
    // 630*37+2 = 23312, and large ids wrap silently in int arithmetic.
    int result = 17;
    result = 37 * result + this.getFatTransacaoId();
    result = 37 * result + this.getFatDiretivaId();
    return result;
  }

}

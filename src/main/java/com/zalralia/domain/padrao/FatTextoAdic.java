package com.zalralia.domain.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Additional text of a filial for documents; the directive's default text (d151) fills the
 * invoice's dadosadicionais.
 */
@Entity
@Table(name = "fat_texto_adic", schema = "padrao")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatTextoAdic extends AbstractFilialClassDomain {

  private static final long serialVersionUID = 1L;

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  private String descricao;

  @Column(columnDefinition = "TEXT")
  private String texto;

  public FatTextoAdic(CadFilial filial) {
    super(filial);
  }

  /**
   * Copies descricao, texto and filial from command, nulls included; id and uuid stay. Returns
   * this.
   */
  public FatTextoAdic merge(FatTextoAdic command) {
    this.descricao = command.getDescricao();
    this.texto = command.getTexto();
    this.setFilial(command.getFilial());
    return this;
  }
}

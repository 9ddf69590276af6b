/*
 * Data holder implementing ClassificacaoABCProjection, whose getters, setters, equals, hashCode,
 * builder and empty and all-fields constructors are all generated by Lombok.
 */
package com.zalralia.domain.adapter;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class DTOClassificacaoABC implements ClassificacaoABCProjection {
  private Integer posicao;
  private Integer id;
  private String descricao;
  private String unidade;
  /**
   * BigDecimal keeps quantities and percentages as exact decimal values rather than binary
   * floating point.
   */
  private BigDecimal qtdevendido;
  private BigDecimal percacum;
  private BigDecimal percabc;
  private String classificacao;
}

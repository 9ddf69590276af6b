/*
 * JPA entity grouping a romaneio's documents by federative unit together with their weight and
 * invoice totals. It also references the document generated for that group. Both romaneio and
 * mdfeGerado are non-null columns, and neither constructor sets mdfeGerado, so callers assign it
 * before persisting.
 */
package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "fat_romaneio_mdfe")
@Builder
public class FatRomaneioMDFE
  extends AbstractUUIDClassDomain
{
  @Id
  @GeneratedValue(strategy=GenerationType.IDENTITY)
  private Integer id = 0;
  @Enumerated(EnumType.STRING)
  private DFUnidadeFederativa unidadeFederativa;
  /**
   * The documents covered by this group, one unit's share of the romaneio.
   */
  @OneToMany
  private Set<FatDoctoC> lctos;
  /**
   * These totals start at zero when the no-argument or two custom constructors are used.
   */
  private BigDecimal pesoBruto = BigDecimal.ZERO;
  private BigDecimal pesoLiquido = BigDecimal.ZERO;
  private BigDecimal valorTotalNotas = BigDecimal.ZERO;
  @ManyToOne
  @JoinColumn(nullable = false)
  private FatRomaneio romaneio;
  @ManyToOne
  @JoinColumn(nullable = false)
  private FatDoctoC mdfeGerado;
  
  /**
   * Leaves romaneio unset, and it must be assigned before saving because its join column is
   * non-null.
   */
  public FatRomaneioMDFE(DFUnidadeFederativa unidadeFederativa, Set<FatDoctoC> lctos) {
    this.unidadeFederativa = unidadeFederativa;
    this.lctos = lctos;
  }
  
  public FatRomaneioMDFE(FatRomaneio fatRomaneio, DFUnidadeFederativa unidadeFederativa, Set<FatDoctoC> lctos) {
    this.romaneio = fatRomaneio;
    this.unidadeFederativa = unidadeFederativa;
    this.lctos = lctos;
  }
  
  
}

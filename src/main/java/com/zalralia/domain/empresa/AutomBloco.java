/*
 * Maps one row of table autom_bloco as a JPA entity: integer speeds, decimal times, dimensions and
 * indices, three enums stored by name, and many-to-one links to a product and a colour. Lombok
 * generates the accessors, builder and constructors, and merge copies another instance's persisted
 * values onto this one for updates. Equality and hashing depend only on the UUID from the
 * superclass, so the database id plays no part in identity.
 */
package com.zalralia.domain.empresa;

import static java.math.BigDecimal.ZERO;

import com.zalralia.def.StatusBloco;
import com.zalralia.def.TipoBloco;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "autom_bloco")
@Builder @Data
       @NoArgsConstructor
@AllArgsConstructor
public class AutomBloco extends AbstractUUIDClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * The schema rejects a second row with the same codigo when it is flushed, so callers must pick
   * distinct values.
   */
  @Column(unique = true)
  private Integer codigo;
  private Boolean ativo;
  private String descricao;
  private String referencia;

  /**
   * Stored as the constant's name, so renaming an enum constant leaves existing rows unreadable;
   * the default here applies to both the builder and the no-arg constructor.
   */
  @Enumerated(EnumType.STRING)
  @Builder.Default private StatusBloco statusBloco = StatusBloco.EM_ANALISE;

  @Enumerated(EnumType.STRING)
  @Builder.Default private TipoBloco tipoBloco = TipoBloco.CINCO_METROS;

  @Enumerated(EnumType.STRING)
  @Builder.Default private UnidadeProducao unidadeProducao = UnidadeProducao.UNIDADE_PRODUCAO_1;

  /**
   * Neither association sets a cascade, so the referenced product and colour must already be
   * persistent when this block is saved.
   */
  @ManyToOne private FatProduto produto;
  @ManyToOne private AutomCor corBloco;

  /**
   * Not persisted or loaded by JPA and not copied by merge, so whoever needs the composition must
   * fill this list separately; it starts empty rather than null.
   */
  @Builder.Default @Transient private List<AutomBlocoComposicao> items = new ArrayList<>();

  /**
   * Numeric fields start at zero for new instances, but merge can still set them to null when the
   * source holds null.
   */
  @Builder.Default private Integer rpmBatida1 = 0;
  @Builder.Default private Integer rpmBatida2 = 0;
  @Builder.Default private Integer rpmBatida3 = 0;
  @Builder.Default private Integer rpmBatida4 = 0;
  @Builder.Default private Integer rpmBatidaRetorno = 0;

  @Builder.Default private BigDecimal tempoBatida1 = ZERO;
  @Builder.Default private BigDecimal tempoBatida2 = ZERO;
  @Builder.Default private BigDecimal tempoBatida3 = ZERO;
  @Builder.Default private BigDecimal tempoBatida4 = ZERO;
  @Builder.Default private BigDecimal tempoInicioBatida3 = ZERO;
  @Builder.Default private BigDecimal tempoBatRetornoLigado = ZERO;
  @Builder.Default private BigDecimal tempoCreme = ZERO;
  @Builder.Default private BigDecimal tempoExpansao = ZERO;
  @Builder.Default private BigDecimal tempoCura = ZERO;
  @Builder.Default private BigDecimal tempoCuraLaminacao = ZERO;
  @Builder.Default private BigDecimal tempoAberturaGavetaBatedor = ZERO;
  @Builder.Default private BigDecimal tempoAberturaGavetatdi = ZERO;
  @Builder.Default private BigDecimal tempoAberturaGavetaReservatorioPoliol = ZERO;

  @Builder.Default private BigDecimal alturaBloco = ZERO;
  @Builder.Default private BigDecimal comprimentoBloco = ZERO;
  @Builder.Default private BigDecimal larguraBloco = ZERO;
  @Builder.Default private BigDecimal relaxamento = ZERO;
  @Builder.Default private BigDecimal baseCalculoPphp = ZERO;
  @Builder.Default private BigDecimal alturaTampa = ZERO;
  @Builder.Default private BigDecimal contraPesoTampa = ZERO;
  @Builder.Default private BigDecimal agua = ZERO;
  @Builder.Default private BigDecimal indiceTdi = ZERO;
  @Builder.Default private BigDecimal indiceExpansao = ZERO;
  @Builder.Default private BigDecimal pesoEspumado = ZERO;
  @Builder.Default private BigDecimal densidadeBloco = ZERO;
  @Builder.Default private BigDecimal nohMedio = ZERO;
  @Builder.Default private BigDecimal aguaTotal = ZERO;
  @Builder.Default private BigDecimal tempBloco = ZERO;
  @Builder.Default private BigDecimal pesoBloco = ZERO;
  @Builder.Default private BigDecimal densidadeTeorica = ZERO;
  @Builder.Default private BigDecimal densidadeTeoricaFinal = ZERO;
  @Builder.Default private BigDecimal volumeBloco = ZERO;
  @Builder.Default private BigDecimal tempoRecolherTampaNiveladora = ZERO;

  /**
   * Unlike the fields above, densidade has no default and may be null.
   */
  private String densidade;

  /**
   * Overwrites every persisted field except id, the superclass UUID and the transient items with
   * the argument's values, nulls included. For example, a command whose alturaBloco is null leaves
   * this.alturaBloco null. It returns this so the updated entity can be saved directly.
   */
  public AutomBloco merge(AutomBloco command) {
    this.codigo = command.getCodigo();
    this.ativo = command.getAtivo();
    this.descricao = command.getDescricao();
    this.referencia = command.getReferencia();
    this.statusBloco = command.getStatusBloco();
    this.tipoBloco = command.getTipoBloco();
    this.corBloco = command.getCorBloco();
    this.rpmBatida1 = command.getRpmBatida1();
    this.rpmBatida2 = command.getRpmBatida2();
    this.rpmBatida3 = command.getRpmBatida3();
    this.rpmBatida4 = command.getRpmBatida4();
    this.rpmBatidaRetorno = command.getRpmBatidaRetorno();
    this.tempoBatida1 = command.getTempoBatida1();
    this.tempoBatida2 = command.getTempoBatida2();
    this.tempoBatida3 = command.getTempoBatida3();
    this.tempoBatida4 = command.getTempoBatida4();
    this.tempoInicioBatida3 = command.getTempoInicioBatida3();
    this.tempoBatRetornoLigado = command.getTempoBatRetornoLigado();
    this.tempoCreme = command.getTempoCreme();
    this.tempoExpansao = command.getTempoExpansao();
    this.tempoCura = command.getTempoCura();
    this.tempoCuraLaminacao = command.getTempoCuraLaminacao();
    this.tempoAberturaGavetaBatedor = command.getTempoAberturaGavetaBatedor();
    this.tempoAberturaGavetatdi = command.getTempoAberturaGavetatdi();
    this.tempoAberturaGavetaReservatorioPoliol =
        command.getTempoAberturaGavetaReservatorioPoliol();
    this.alturaBloco = command.getAlturaBloco();
    this.comprimentoBloco = command.getComprimentoBloco();
    this.larguraBloco = command.getLarguraBloco();
    this.relaxamento = command.getRelaxamento();
    this.baseCalculoPphp = command.getBaseCalculoPphp();
    this.alturaTampa = command.getAlturaTampa();
    this.contraPesoTampa = command.getContraPesoTampa();
    this.agua = command.getAgua();
    this.indiceTdi = command.getIndiceTdi();
    this.indiceExpansao = command.getIndiceExpansao();
    this.pesoEspumado = command.getPesoEspumado();
    this.densidadeBloco = command.getDensidadeBloco();
    this.nohMedio = command.getNohMedio();
    this.aguaTotal = command.getAguaTotal();
    this.tempBloco = command.getTempBloco();
    this.pesoBloco = command.getPesoBloco();
    this.densidadeTeorica = command.getDensidadeTeorica();
    this.densidadeTeoricaFinal = command.getDensidadeTeoricaFinal();
    this.volumeBloco = command.getVolumeBloco();
    this.tempoRecolherTampaNiveladora = command.getTempoRecolherTampaNiveladora();
    this.produto = command.getProduto();
    this.densidade = command.getDensidade();
    this.unidadeProducao = command.getUnidadeProducao();


    return this;
  }


  /**
   * Two instances are equal exactly when their UUIDs are equal. EqualsBuilder treats two null
   * references as equal, so two instances that both lack a UUID compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // getClass is used instead of instanceof, so an instance of any subclass, such as a runtime
    // proxy, never equals a plain AutomBloco.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AutomBloco that = (AutomBloco) o;

    return new EqualsBuilder().append(this.getUuid(), that.getUuid()).isEquals();
  }

  @Override
  public int hashCode() {
    // This hash is consistent with equals because both use only the UUID. With the seeds 17 and
    // 37, a null UUID gives 17 × 37 = 629, and a non-null one gives 629 plus the UUID's own hash.
    return new HashCodeBuilder(17, 37).append(this.getUuid()).toHashCode();
  }

}

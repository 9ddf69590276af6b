/*
 * Persists one production-block record as a JPA entity with Lombok-generated accessors and
 * builder, and folds an incoming copy of the same record into a stored one. mergePesagem and
 * mergeBatido each copy only the fields of their own step, while merge copies nearly every field;
 * all three return this so calls can be chained. Several flags latch: once pesado, batido,
 * emitidoEtiqueta or a descarregado flag is true, no merge clears it, and some timestamps keep
 * their first non-null value. pesado and batido are mirrored into JavaFX BooleanProperty objects
 * that their getters resynchronise on every read, and equals and hashCode depend only on the
 * inherited uuid.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.CaixaBatida;
import com.zalralia.def.StatusBloco;
import com.zalralia.def.TipoBloco;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Lombok skips generating any method the class already declares, so the hand-written equals,
 * hashCode, setPesado, setBatido and property getters below are the ones in effect, not the
 * generated versions.
 */
@Entity
@Table(name="autom_bloco_producao")
@Data
@EqualsAndHashCode(callSuper=false, of="uuid")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AutomBlocoProducao extends AbstractUUIDClassDomain {

	/**
	 * The database generates this key on insert (IDENTITY strategy).
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY )
	private Integer id = 0;
	
	private Integer classificacao = 0;
	private LocalDate dataProducao = LocalDate.now();
	@ManyToOne
	private AutomBloco bloco;
	private Boolean ativo;
	private String descricao;
	private String referencia;
	private String referencia2;
	/**
	 * Enums are stored by constant name, so renaming a constant leaves existing rows holding a
	 * value that no longer maps.
	 */
	@Enumerated(EnumType.STRING)
	private StatusBloco statusBlocoProducao = StatusBloco.EM_ANALISE ;
	@Enumerated(EnumType.STRING)
	private TipoBloco tipoBlocoProducao = TipoBloco.CINCO_METROS  ;
	@ManyToOne
	private FatProduto produto;
	@ManyToOne
	private AutomCor corBlocoProducao;
	private Integer rpmBatida1 = 0;
	private Integer rpmBatida2 = 0;
	private Integer rpmBatida3 = 0;
	private Integer rpmBatida4 = 0;
	private Integer rpmBatidaRetorno = 0;
	private BigDecimal tempoBatida1 = BigDecimal.ZERO;
	private BigDecimal tempoBatida2 = BigDecimal.ZERO;
	private BigDecimal tempoBatida3 = BigDecimal.ZERO;
	private BigDecimal tempoBatida4 = BigDecimal.ZERO;
	private BigDecimal tempoInicioBatida3 = BigDecimal.ZERO;
	private BigDecimal tempoBatRetornoLigado = BigDecimal.ZERO;
	private BigDecimal tempoCreme = BigDecimal.ZERO;
	private BigDecimal tempoExpansao = BigDecimal.ZERO;
	private BigDecimal tempoCura= BigDecimal.ZERO;
	private BigDecimal tempoCuraLaminacao  = BigDecimal.ZERO;
	private BigDecimal tempoAberturaGavetaBatedor= BigDecimal.ZERO;
	private BigDecimal tempoAberturaGavetatdi    = BigDecimal.ZERO;
	private BigDecimal tempoAberturaGavetaReservatorioPoliol    = BigDecimal.ZERO;
	private BigDecimal alturaBlocoProducao          = BigDecimal.ZERO;
	private BigDecimal comprimentoBlocoProducao     = BigDecimal.ZERO;
	private BigDecimal larguraBlocoProducao         = BigDecimal.ZERO;
	private BigDecimal relaxamento                  = BigDecimal.ZERO;
	private BigDecimal baseCalculoPphp              = BigDecimal.ZERO;
	private BigDecimal alturaTampa                  = BigDecimal.ZERO;
	private BigDecimal contraPesoTampa              = BigDecimal.ZERO;
	private BigDecimal agua                         = BigDecimal.ZERO;
	private BigDecimal indiceTdi                    = BigDecimal.ZERO;
	private BigDecimal indiceExpansao               = BigDecimal.ZERO;
	private BigDecimal pesoEspumado                 = BigDecimal.ZERO;
	private BigDecimal densidadeBlocoProducao       = BigDecimal.ZERO;
	private BigDecimal nohMedio                     = BigDecimal.ZERO;
	private BigDecimal aguaTotal                    = BigDecimal.ZERO;
	private BigDecimal tempBlocoProducao            = BigDecimal.ZERO;
	private BigDecimal pesoBlocoProducao            = BigDecimal.ZERO;
	private BigDecimal densidadeTeorica             = BigDecimal.ZERO;
	private BigDecimal densidadeTeoricaFinal        = BigDecimal.ZERO;
	private BigDecimal volumeBlocoProducao          = BigDecimal.ZERO;
	private BigDecimal tempoRecolherTampaNiveladora = BigDecimal.ZERO;
	private BigDecimal temperaturaAmb = BigDecimal.ZERO;
	private BigDecimal temperaturaPoliol = BigDecimal.ZERO;
	private BigDecimal temperaturaTdi = BigDecimal.ZERO;
	private BigDecimal umidadeAr = BigDecimal.ZERO;
	private String cliente = "";
	private LocalDate laminacaoData;
	/**
	 * Serialised as a string with millisecond precision in the given pattern; parsing is handed to
	 * the custom deserializer.
	 */
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime laminacaoDataCalc;
	private BigDecimal laminacaoAltura = BigDecimal.ZERO;
	private Boolean laminacaoTampaNiveladora;
	private Boolean laminacaoBlocoRachado;
	private Boolean laminacaoColapso;
	private Boolean laminacaoBlocoFechado;
	private LocalDate laminacaoDataProducao;
	/**
	 * TEXT column type, so the notes are not held to the default string column length.
	 */
	@Column(columnDefinition = "TEXT")
	private String laminacaoObs = "";
	
	@Builder.Default
	private Boolean pesado = false;
	@Builder.Default
	private Boolean batido = false;
	
	@Builder.Default
	private Boolean emitidoEtiqueta = false;
	/**
	 * Every merge method overwrites this with the command's value, including null.
	 */
	@Enumerated(EnumType.STRING)
	private CaixaBatida caixa;
	
	/**
	 * Not persisted; exists so JavaFX controls can bind to the pesado state.
	 */
	@Transient
	@Builder.Default
	private BooleanProperty pesadoProperty = new SimpleBooleanProperty(false);
	@Transient
	@Builder.Default
	private BooleanProperty batidoProperty = new SimpleBooleanProperty(false);
	
	/**
	 * mergePesagem keeps the first non-null start time, but merge overwrites it with whatever the
	 * command holds.
	 */
	@Column
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime iniciadoEm;
	@Column
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime terminadoEm;
	private String densidade;
	@Enumerated(EnumType.STRING)
	private UnidadeProducao unidadeProducao; 
	/**
	 * Only mergePesagem writes these flags; once one is true it stays true there, and merge leaves
	 * all five untouched.
	 */
	private Boolean descarregadoPoliol = false;
	private Boolean descarregadoTDI = false;
	private Boolean descarregadoASA = false;
	private Boolean descarregadoASAReservatorio = false;
	private Boolean descarregadoEstanho = false;
	@ManyToOne
	private AutomBlocoStatus status;
	
	/**
	 * Not persisted and not touched by any merge method, so callers must fill it themselves.
	 */
	@Transient
	private List<AutomBlocoProducaoComposicao> items = new ArrayList<>();

	/**
	 * Applies the weighing step: copies caixa, latches pesado and the five descarregado flags, and
	 * sets iniciadoEm only if it is still null.
	 */
	public AutomBlocoProducao mergePesagem(AutomBlocoProducao command) {
		// The condition unboxes this.pesado, so it must be non-null here; if it is already true it
		// stays true, otherwise the command's value (possibly false or null) is taken.
		this.pesado = this.pesado?this.pesado:command.getPesado();
		this.caixa = command.getCaixa();
		this.iniciadoEm = this.iniciadoEm !=null?this.iniciadoEm:command.getIniciadoEm();
		
		// A null local flag counts as false here, so it takes the command's value; e.g. local null
		// with command true gives true, and local true with command false stays true.
		this.descarregadoPoliol = ObjectUtils.defaultIfNull(this.descarregadoPoliol, false)?this.descarregadoPoliol:command.getDescarregadoPoliol();
		this.descarregadoTDI = ObjectUtils.defaultIfNull(this.descarregadoTDI, false)?this.descarregadoTDI:command.getDescarregadoTDI();
		this.descarregadoASA = ObjectUtils.defaultIfNull(this.descarregadoASA, false)?this.descarregadoASA:command.getDescarregadoASA();
		this.descarregadoASAReservatorio = ObjectUtils.defaultIfNull(this.descarregadoASAReservatorio, false)?this.descarregadoASAReservatorio:command.getDescarregadoASAReservatorio();
		this.descarregadoEstanho = ObjectUtils.defaultIfNull(this.descarregadoEstanho, false)?this.descarregadoEstanho:command.getDescarregadoEstanho();
		this.iniciadoEm = this.iniciadoEm !=null?this.iniciadoEm:command.getIniciadoEm();
		
		return this;
	}

	/**
	 * Applies the mixing step: rpm and timing values are copied unconditionally, even when null in
	 * the command, while batido latches and terminadoEm keeps its first non-null value.
	 */
	public AutomBlocoProducao mergeBatido(AutomBlocoProducao command) {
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
		this.batido = this.batido?this.batido:command.getBatido();
		this.caixa = command.getCaixa();
		// Reads the command's field directly instead of its getter; the result is the same as
		// getTerminadoEm.
		this.terminadoEm = this.terminadoEm !=null?this.terminadoEm:command.terminadoEm;
		return this;
	}
	
	/**
	 * Overwrites this record with nearly every field of the command; id, uuid, items and the
	 * descarregado flags are not copied.
	 */
	public AutomBlocoProducao merge(AutomBlocoProducao command) {
		// These plain assignments take the command's value even when it is null, so a partial
		// command blanks the fields it omits.
		this.bloco = command.getBloco();
		this.classificacao = command.getClassificacao(); 
		this.dataProducao = command.getDataProducao(); 
		this.tempoCuraLaminacao = command.getTempoCuraLaminacao();
		// Reads tempoCuraLaminacao after the line above copied it from the command, so this order must
		// stay. The hours are truncated by longValue: terminadoEm 10:00 plus 36.7 gives 22:00 the
		// next day. A null cure time adds 0 hours. A null terminadoEm leaves the result null.
		this.laminacaoDataCalc = Try.ofFailable(() -> command.getTerminadoEm().plusHours(Try.ofFailable(()->tempoCuraLaminacao.longValue()).orElse(0L))).orElse(command.getTerminadoEm());
		this.ativo = command.getAtivo(); 
		this.descricao = command.getDescricao(); 
		this.referencia = command.getReferencia(); 
		this.referencia2 = command.getReferencia2(); 
		this.statusBlocoProducao = command.getStatusBlocoProducao(); 
		this.tipoBlocoProducao = command.getTipoBlocoProducao(); 
		this.corBlocoProducao = command.getCorBlocoProducao(); 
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
		this.tempoCura= command.getTempoCura();
		this.tempoAberturaGavetaBatedor= command.getTempoAberturaGavetaBatedor();
		this.tempoAberturaGavetatdi    = command.getTempoAberturaGavetatdi();
		this.tempoAberturaGavetaReservatorioPoliol    = command.getTempoAberturaGavetaReservatorioPoliol();
		this.alturaBlocoProducao          = command.getAlturaBlocoProducao();
		this.comprimentoBlocoProducao     = command.getComprimentoBlocoProducao();
		this.larguraBlocoProducao         = command.getLarguraBlocoProducao();
		this.relaxamento                  = command.getRelaxamento();
		this.baseCalculoPphp              = command.getBaseCalculoPphp();
		this.alturaTampa                  = command.getAlturaTampa();
		this.contraPesoTampa              = command.getContraPesoTampa();
		this.agua                         = command.getAgua();
		this.indiceTdi                    = command.getIndiceTdi();
		this.indiceExpansao               = command.getIndiceExpansao();
		this.pesoEspumado                 = command.getPesoEspumado();
		this.densidadeBlocoProducao       = command.getDensidadeBlocoProducao();
		this.nohMedio                     = command.getNohMedio();
		this.aguaTotal                    = command.getAguaTotal();
		this.tempBlocoProducao            = command.getTempBlocoProducao();
		this.pesoBlocoProducao            = command.getPesoBlocoProducao();
		this.densidadeTeorica             = command.getDensidadeTeorica();
		this.densidadeTeoricaFinal        = command.getDensidadeTeoricaFinal();
		this.volumeBlocoProducao          = command.getVolumeBlocoProducao();
		this.tempoRecolherTampaNiveladora = command.getTempoRecolherTampaNiveladora();
		this.produto = command.getProduto();
		this.temperaturaAmb = command.getTemperaturaAmb();
		this.temperaturaPoliol = command.getTemperaturaPoliol();
		this.temperaturaTdi = command.getTemperaturaTdi();
		this.umidadeAr = command.getUmidadeAr();
		this.cliente = command.getCliente();
		
		this.laminacaoData = command.getLaminacaoData();
		this.laminacaoAltura = command.getLaminacaoAltura();
		this.laminacaoTampaNiveladora = command.getLaminacaoTampaNiveladora();
		this.laminacaoBlocoRachado = command.getLaminacaoBlocoRachado();
		this.laminacaoColapso = command.getLaminacaoColapso();
		this.laminacaoBlocoFechado = command.getLaminacaoBlocoFechado();
		this.laminacaoDataProducao = command.getLaminacaoDataProducao();
		this.laminacaoObs = command.getLaminacaoObs();
		
		// Each of these unboxes the local flag, so it must be non-null; a true local value
		// survives any command value.
		this.pesado = this.pesado?this.pesado:command.getPesado();
		this.batido = this.batido?this.batido:command.getBatido();
		this.emitidoEtiqueta = this.emitidoEtiqueta?this.emitidoEtiqueta:command.getEmitidoEtiqueta();
		this.caixa = command.getCaixa();
		
		// Unlike mergePesagem and mergeBatido, merge replaces both timestamps outright, so a null
		// in the command clears them.
		this.setIniciadoEm(command.getIniciadoEm());
		this.setTerminadoEm(command.getTerminadoEm());
		this.densidade= command.getDensidade();
		// The production unit is set only once: a non-null local value is kept and the command's
		// value is ignored.
		this.unidadeProducao = this.unidadeProducao!= null? this.unidadeProducao:command.getUnidadeProducao();

		// Replaced unconditionally, including with null.
		this.status = command.getStatus();
		
		
		return this;
	}
	
	/**
	 * Writes the field and pushes the same value into the JavaFX property so bound listeners see
	 * the change at once; the merge methods assign the field directly and skip this.
	 */
	public void setPesado(Boolean pesado) {
		this.pesado = pesado;
		this.getPesadoProperty().setValue(pesado);
	}
	/**
	 * Same as setPesado, for the batido flag and its property.
	 */
	public void setBatido(Boolean batido) {
		this.batido = batido;
		this.getBatidoProperty().setValue(batido);
	}
	
	/**
	 * Refreshes the property from the field before returning it, with null mapped to false, so
	 * direct field writes in the merge methods reach the property the next time this getter runs.
	 */
	public BooleanProperty getPesadoProperty() {
			pesadoProperty.setValue(ObjectUtils.defaultIfNull(this.pesado, false));
		return pesadoProperty;
	}
	/**
	 * Same resynchronisation as getPesadoProperty, for batido.
	 */
	public BooleanProperty getBatidoProperty() {
			batidoProperty.setValue(ObjectUtils.defaultIfNull(this.batido, false));
		return batidoProperty;
	}
	
	/**
	 * Two records are equal only if they have exactly the same runtime class and equal uuids; a
	 * subclass instance is never equal, and two records whose uuids are both null compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AutomBlocoProducao that = (AutomBlocoProducao) o;
		return new EqualsBuilder()
				.append(getUuid(), that.getUuid())
				.isEquals();
	}
	
	/**
	 * Built from the uuid alone, matching equals; with a null uuid the builder appends 0, giving
	 * 17 * 37 + 0 = 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getUuid())
				.toHashCode();
	}
	
}

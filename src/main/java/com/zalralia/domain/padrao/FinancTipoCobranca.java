/*
 * Maps a row of padrao.financ_tipocobranca, a per-branch record of penalty, interest, surcharge,
 * discount and credit settings, with defaults set on new instances. The merge method copies an
 * incoming instance onto this one. It overwrites the settings but keeps the existing creation
 * audit values and ocorrencia when the source lacks them. toString returns a short label built
 * from id and descricao.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.def.DefinirJuros;
import com.zalralia.def.TipoJuro;
import com.zalralia.def.TipoTaxa;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * The unique constraint lets the same codigo repeat across branches but not within one branch;
 * codigo and descricao each get their own index.
 */
@Entity
@Table(name = "financ_tipocobranca", schema = "padrao", indexes = { @Index(name = "financ_tipocobranca_index_ccodigo", columnList = "codigo"), @Index(name = "financ_tipocobranca_index_descricao", columnList = "descricao") }, uniqueConstraints = {
        @UniqueConstraint(columnNames = { "codigo", "filialId" }) })
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FinancTipoCobranca extends AbstractFilialClassDomain {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;   
    @Column
    private Integer codigo;
    private Boolean desativado = false;
    private String descricao;
    // Interest and rate kinds are stored as the enum description text; new instances default to
    // POR_DENTRO and SIMPLES.
    private String tipoJuro = TipoJuro.POR_DENTRO.getDescricao();
    private String tipoTaxa = TipoTaxa.SIMPLES.getDescricao();
    // Percentages default to zero rather than null; the Java names differ from the shorter column
    // names they map to.
    @Column(name = "multa")
    private BigDecimal percMulta = BigDecimal.ZERO;
    @Column(name = "juro")
    private BigDecimal percJuro = BigDecimal.ZERO;
    @Column(name = "acrescimo")
    private BigDecimal percAcrescimo = BigDecimal.ZERO;
    @Column(name = "carencia")
    private Integer diasCarencia = 0;
    @Column(name = "desconto")
    private BigDecimal percDesconto = BigDecimal.ZERO;
    @Column(name = "desc_ate")
    private Integer diasDescontoAte = 0;

    // Kept out of JSON output; merge replaces it only with a non-empty value.
    @JsonIgnore
    private String ocorrencia = "";
    @Column(name = "bloqcred")
    private Integer valorBloquearCredito = 0;
    @Column(name = "restrcred")
    private Integer diasRestringirCredito = 0;
    @Column(name = "manter_juro")
    private Boolean manterJuros = false;
    @Column(name = "desc_ant")
    private BigDecimal percDescontoPgtoAntecipado = BigDecimal.ZERO;
    @Column(name = "def_juros")
    private String definicaoJuros = DefinirJuros.PARAMETRO_FINANC.getDescricao();
    // Audit fields are hidden from JSON; the DATE mapping stores no time of day, which is held in
    // the separate Time fields.
    @JsonIgnore
    @Temporal(TemporalType.DATE)
    @Column(name = "dataalteracao")
    private Date dataAlteracao;
   
    @JsonIgnore
    @Temporal(TemporalType.DATE)
    @Column(name = "dataInclusao")
    private Date dataInclusao;

    @JsonIgnore
    @Column(name = "horaAlteracao")
    private Time horaAlteracao;
    
    @JsonIgnore
    @Column(name = "horaInclusao")
    private Time horaInclusao;
    
    @JsonIgnore
    @Column(name = "usuarioAlteracao")
    private String usuarioAlteracao;

    @JsonIgnore
    @Column(name = "usuarioInclusao")
    private String usuarioInclusao;

    /**
     * Copies every field except the id from the given instance; creation fields and an ocorrencia
     * unset there are kept.
     * 
     * @param command source of the values
     * @return this instance
     */
    public FinancTipoCobranca merge(FinancTipoCobranca command) {
        // uuid and filial come from the superclass and are copied as well, so merging can move
        // this record to the source's branch.
        this.setUuid(command.getUuid());
        this.setFilial(command.getFilial());

        // These settings are overwritten unconditionally, so a null in the source replaces the
        // current value.
        this.codigo = command.getCodigo();
        this.desativado = command.getDesativado();
        this.descricao = command.getDescricao();
        this.tipoJuro = command.getTipoJuro();
        this.tipoTaxa = command.getTipoTaxa();
        this.percMulta = command.getPercMulta();
        this.percJuro = command.getPercJuro();
        this.percAcrescimo = command.getPercAcrescimo();
        this.diasCarencia = command.getDiasCarencia();
        this.percDesconto = command.getPercDesconto();
        this.diasDescontoAte = command.getDiasDescontoAte();
        // isNotEmpty is false for both null and empty text, so either case leaves the current
        // ocorrencia.
        if (StringUtils.isNotEmpty(command.getOcorrencia())) {
            this.ocorrencia = command.getOcorrencia();
        }
        this.valorBloquearCredito = command.getValorBloquearCredito();
        this.diasRestringirCredito = command.getDiasRestringirCredito();
        this.manterJuros = command.getManterJuros();
        this.percDescontoPgtoAntecipado = command.getPercDescontoPgtoAntecipado();
        this.definicaoJuros = command.getDefinicaoJuros();
        // Alteration audit values are taken as given, even when null, while each inclusion value
        // is copied only when present, so a source built without creation data keeps this
        // record's.
        this.dataAlteracao = command.getDataAlteracao();        
        if (command.getDataInclusao() != null) {
            this.dataInclusao = command.getDataInclusao();
        }
        this.horaAlteracao = command.getHoraAlteracao();        
        if (command.getHoraInclusao() != null) {
            this.horaInclusao = command.getHoraInclusao();
        }
        this.usuarioAlteracao  = command.getUsuarioAlteracao();
        if (command.getUsuarioInclusao() != null) {
            this.usuarioInclusao  = command.getUsuarioInclusao();
        }
        // Returns this same instance so calls can be chained.
        return this;
    }

    // Replaces the Lombok-generated version; for example, id 3 and descricao Boleto give "3 -
    // Boleto", and a null descricao prints as "null".
    @Override
    public String toString() {
        return this.id + " - " + descricao;
    }

    // Sets the branch through the superclass; all other fields keep their declared defaults.
    public FinancTipoCobranca(CadFilial cadFilial) {
        super(cadFilial);
    }
}

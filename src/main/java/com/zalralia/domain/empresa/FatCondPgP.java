/*
 * JPA entity for one installment of a payment condition, stored in table fat_condpg_p, with each
 * row linked to its parent FatCondPg plus optional portador, cobrança type and classification
 * references. Its own fields are loaded by JPA or copied in bulk from another instance through
 * merge, and the audit fields are kept out of JSON output.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.FinancPortador;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * The unique constraint lets each parcela number appear only once per parent condition, so saving
 * a second installment 2 for the same fat_condpg_id fails in the database.
 */
@Entity
@Table(name = "fat_condpg_p", uniqueConstraints = { @UniqueConstraint(columnNames = { "fat_condpg_id", "parcela" }) })
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Builder
public class FatCondPgP extends AbstractFilialClassDomain {

    // The database assigns the real key on insert, and the no-arg constructor starts it at 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    // JsonBackReference leaves this link out of serialization, so writing the parent and its
    // installments does not loop, and OnDelete lets the database remove these rows when the parent
    // is deleted.
    @JsonBackReference
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JoinColumn(name = "fat_condpg_id")
    private FatCondPg fatCondPg;

    @Getter
    @NotNull(message = "Parcela não pode ser vazio")
    private Integer parcela;

    // Starts at 30 days after emission and 100 percent when built through the no-arg constructor.
    @Getter
    @Column(name = "diasemissao")
    private Integer diasEmissao = 30;

    @Getter
    private BigDecimal percentual = new BigDecimal(100);

    @ManyToOne
    @JoinColumn(name = "financ_portador_id")
    private FinancPortador financPortador;

    @ManyToOne
    @JoinColumn(name = "financ_tipocobranca_id")
    private FinancTipoCobranca financTipoCobranca;

    // TemporalType.DATE keeps only the calendar date; the time of day is held separately in
    // horaAlteracao and horaInclusao.
    @JsonIgnore
    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
    @Column(name = "dataalteracao")
    private Date dataAlteracao;

    @JsonIgnore
    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
    @Column(name = "datainclusao")
    private Date dataInclusao;

    @JsonIgnore
    @Column(name = "horaalteracao")
    private Time horaAlteracao;

    @JsonIgnore
    @Column(name = "horainclusao")
    private Time horaInclusao;

    @JsonIgnore
    @Column(name = "usuarioalteracao")
    private String usuarioAlteracao;

    @JsonIgnore
    @Column(name = "usuarioinclusao")
    private String usuarioInclusao;

    @ManyToOne
	@JoinColumn(name = "financ_classificacao_g_id")
	private FinancClassificacaoGerencial financClassificacaoG;

    // Overwrites every field except id with the command's values, nulls included, so the managed
    // row keeps its key; returns this for chaining.
    public FatCondPgP merge(FatCondPgP command) {

        // uuid and filial belong to the base class, so they are copied through its setters.
        setUuid(command.getUuid());
        setFilial(command.getFilial());
        this.fatCondPg = command.getFatCondPg();
        this.parcela = command.getParcela();
        this.diasEmissao = command.getDiasEmissao();
        this.percentual = command.getPercentual();
        this.financPortador = command.getFinancPortador();
        this.financTipoCobranca = command.getFinancTipoCobranca();
        this.dataAlteracao = command.getDataAlteracao();
        this.dataInclusao = command.getDataInclusao();
        this.horaAlteracao = command.getHoraAlteracao();
        this.horaInclusao = command.getHoraInclusao();
        this.usuarioAlteracao = command.getUsuarioAlteracao();
        this.usuarioInclusao = command.getUsuarioInclusao();
        this.financClassificacaoG = command.getFinancClassificacaoG();

        return this;
    }

    // JPA needs a no-arg constructor, and Lombok does not generate one here because
    // @AllArgsConstructor is declared.
    public FatCondPgP() {
        this.id = 0;
    }
}

/*
 * JPA entity for a management financial classification that belongs to a branch (filial), mapped
 * to table financ_classificacao_g, with branch handling inherited from AbstractFilialClassDomain.
 * Callers create instances through the branch constructor, the builder or the no-argument
 * constructor, then update them in place with merge. Audit dates, times and user names are stored
 * in columns but left out of JSON output.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.beans.ConstructorProperties;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Rows are looked up by codigo and descricao through their indexes, and the unique constraint lets
 * a codigo repeat only across different filialId values. Equality comes from the superclass alone,
 * because no field here is explicitly included.
 */
@Entity
@Table(name = "financ_classificacao_g"
        , indexes = {
        @Index(name="financ_classificacao_g_index_codigo",  columnList="codigo")
        , @Index(name="financ_classificacao_g_index_descricao", columnList="descricao")}
,uniqueConstraints = @UniqueConstraint(columnNames = {"codigo", "filialId"})
)
@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class FinancClassificacaoGerencial extends AbstractFilialClassDomain{

    // Ids come from a dedicated sequence with allocation size 1, so each insert draws one value.
    // The initializer gives a no-argument instance id 0 rather than null.
    @Id
    @SequenceGenerator(name = "financ_classificacao_g_id_seq",  sequenceName = "financ_classificacao_g_id_seq", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator ="financ_classificacao_g_id_seq")
    private Integer id = 0;

    @Column
    private Integer codigo;

    @DataTypes.CheckBox
    @Column(name = "atualizarregimecaixa")
    private Boolean atualizarRegimeCaixa;

    @DataTypes.CheckBox
    @Column(name = "atualizarregimecompetencia")
    private Boolean atualizarRegimeCompetencia;

    @DataTypes.String
    @Column(name = "classificacao_g")
    private String classificacao;

    @DataTypes.CheckBox
    @Column(name = "custovariavel")
    private Boolean custoVariavel;

    @DataTypes.CheckBox
    private Boolean desativado;

    @DataTypes.String
    private String descricao;

    @DataTypes.String
    private String natureza;

    @DataTypes.CheckBox
    @Column(name = "despesafixa")
    private Boolean despesaFixa;

    // TemporalType.DATE keeps only the calendar day in the column. Time of day is held separately
    // in horaalteracao and horainclusao.
    @JsonIgnore
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date dataalteracao;

    @JsonIgnore
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date datainclusao;

    // Like the other audit fields below, this is hidden from JSON output but still persisted and
    // copied by merge.
    @JsonIgnore
    private Time horaalteracao;

    @JsonIgnore
    private Time horainclusao;

    @JsonIgnore
    private String usuarioalteracao;

    @JsonIgnore
    private String usuarioinclusao;

    // Copies branch, flags, text fields and all audit fields from command onto this instance and
    // returns this for chaining. id and codigo are not copied, so an existing row keeps its
    // identity and code. Null values in command overwrite current values rather than being
    // skipped.
    public FinancClassificacaoGerencial merge(FinancClassificacaoGerencial command){
        this.setFilial(command.getFilial());
        this.atualizarRegimeCaixa = command.getAtualizarRegimeCaixa();
        this.atualizarRegimeCompetencia = command.getAtualizarRegimeCompetencia();
        this.classificacao = command.getClassificacao();
        this.custoVariavel = command.getCustoVariavel();
        this.desativado = command.getDesativado();
        this.descricao = command.getDescricao();
        this.natureza = command.getNatureza();
        this.despesaFixa = command.getDespesaFixa();
        this.dataalteracao = command.getDataalteracao();
        this.datainclusao = command.getDatainclusao();
        this.horaalteracao = command.getHoraalteracao();
        this.horainclusao = command.getHorainclusao();
        this.usuarioalteracao = command.getUsuarioalteracao();
        this.usuarioinclusao = command.getUsuarioinclusao();
        this.setFilial(command.getFilial());
        return this;
    }



    // Sets only the branch through the superclass. All other fields stay null except id, which
    // starts at 0.
    public FinancClassificacaoGerencial(CadFilial filial) {
        super(filial);
    }

    // The builder goes through this constructor, which never sets a branch, so callers must set
    // the filial afterwards. Any builder argument left unset arrives as null, including id, which
    // replaces the field's default of 0.
    @Builder
    @ConstructorProperties({"id", "codigo", "atualizarRegimeCaixa", "atualizarRegimeCompetencia", "classificacao", "custoVariavel", "desativado", "descricao", "natureza", "despesaFixa", "dataalteracao", "datainclusao", "horaalteracao", "horainclusao", "usuarioalteracao", "usuarioinclusao"})
    public FinancClassificacaoGerencial(Integer id, Integer codigo, Boolean atualizarRegimeCaixa, Boolean atualizarRegimeCompetencia, String classificacao, Boolean custoVariavel, Boolean desativado, String descricao, String natureza, Boolean despesaFixa, Date dataalteracao, Date datainclusao, Time horaalteracao, Time horainclusao, String usuarioalteracao, String usuarioinclusao) {
        this.id = id;
        this.codigo = codigo;
        this.atualizarRegimeCaixa = atualizarRegimeCaixa;
        this.atualizarRegimeCompetencia = atualizarRegimeCompetencia;
        this.classificacao = classificacao;
        this.custoVariavel = custoVariavel;
        this.desativado = desativado;
        this.descricao = descricao;
        this.natureza = natureza;
        this.despesaFixa = despesaFixa;
        this.dataalteracao = dataalteracao;
        this.datainclusao = datainclusao;
        this.horaalteracao = horaalteracao;
        this.horainclusao = horainclusao;
        this.usuarioalteracao = usuarioalteracao;
        this.usuarioinclusao = usuarioinclusao;
    }
}

/*
 * JPA entity for the padrao.fat_classtipi table, with Lombok supplying accessors, equality, a
 * builder and constructors. It holds a unique code and description, NCM and CEST codes, invoice
 * abbreviation, units, tax rates split into national, state, municipal and import shares, a
 * validity window and a deactivation flag. The merge method copies an incoming instance onto a
 * loaded one so its values can be saved.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractUUIDClassDomain;
import com.zalralia.utils.DataTypes;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(schema = "padrao", name = "fat_classtipi")
public class FatClassTipi extends AbstractUUIDClassDomain {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the key on insert through an identity column; merge never copies it, so
     * the target keeps its own row identity.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    /**
     * Unique in the schema, so merging in a code another row already uses makes the flush fail
     * with a constraint violation; codigoNcm behaves the same way.
     */
    @DataTypes.Number
    @Column(unique = true)
    private Integer codigo;

    @DataTypes.String
    @Type(type = "org.hibernate.type.TextType")
    private String descricao;

    @DataTypes.String
    @Column(name = "codigoncm", unique = true)
    private String codigoNcm;

    @DataTypes.String
    private String cest;

    @Column(name = "abreviaturanf")
    private String abreviaturaNf;

    @Column(name = "unidadepadrao")
    private String unidadePadrao;

    @Column(name = "unidadedigitacao")
    private String unidadeDigitacao;

    private String chave;

    /**
     * Mapped to versao_ rather than versao.
     */
    @Column(name = "versao_")
    private String versao;

    private String fonte;

    private BigDecimal fator;

    private BigDecimal aliquota;

    @Column(name = "reducaobase")
    private BigDecimal reducaoBase;

    @Column(name = "preimpresso")
    private Boolean preImpresso;

    private String ex;

    private String tabela;

    @Column(name = "aliqnac")
    private BigDecimal aliqNac;

    @Column(name = "aliqest")
    private BigDecimal aliqEst;

    @Column(name = "aliqmun")
    private BigDecimal aliqMun;

    @Column(name = "aliqimp")
    private BigDecimal aliqImp;

    @Column(name = "aliq_dest_id")
    private Integer aliqDestId;

    @Column(name = "vigencia_inicio")
    private java.util.Date vigenciaInicio;

    @Column(name = "vigencia_fim")
    private java.util.Date vigenciaFim;

    /**
     * False in objects made with the no-argument constructor, and false by default in the column
     * definition.
     */
    @Column(columnDefinition = "boolean default false")
    private Boolean desativado = false;

    /**
     * Stored without a time of day; the time goes in horaalteracao, and datainclusao pairs with
     * horainclusao the same way.
     */
    @Temporal(TemporalType.DATE)
    private java.util.Date dataalteracao;

    @Temporal(TemporalType.DATE)
    private java.util.Date datainclusao;

    private java.sql.Time horaalteracao;

    private java.sql.Time horainclusao;

    /**
     * Overwrites this instance field by field with command's values, nulls included, and returns
     * this for chaining; id, fator, aliquota and aliqDestId keep their current values.
     */
    public FatClassTipi merge(FatClassTipi command) {
        this.codigo = command.getCodigo();
        this.dataalteracao = command.getDataalteracao();
        this.datainclusao = command.getDatainclusao();
        this.descricao = command.getDescricao();
        this.horaalteracao = command.getHoraalteracao();
        this.horainclusao = command.getHorainclusao();
        this.codigoNcm = command.getCodigoNcm();
        this.cest = command.getCest();
        this.abreviaturaNf = command.getAbreviaturaNf();
        this.unidadePadrao = command.getUnidadePadrao();
        this.unidadeDigitacao = command.getUnidadeDigitacao();
        this.chave = command.getChave();
        this.versao = command.getVersao();
        this.fonte = command.getFonte();
        this.reducaoBase = command.getReducaoBase();
        this.preImpresso = command.getPreImpresso();
        this.ex = command.getEx();
        this.tabela = command.getTabela();
        this.aliqNac = command.getAliqNac();
        this.aliqEst = command.getAliqEst();
        this.aliqMun = command.getAliqMun();
        this.aliqImp = command.getAliqImp();
        this.vigenciaInicio = command.getVigenciaInicio();
        this.vigenciaFim = command.getVigenciaFim();
        this.desativado = command.getDesativado();
        return this;
    }

}

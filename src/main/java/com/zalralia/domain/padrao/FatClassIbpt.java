/*
 * JPA entity for the padrao.fat_class_ibpt table. Each row holds federal (national and imported),
 * state and municipal BigDecimal rates with a validity period, linked to a FatClassTipi and a
 * CadEstado. Lombok generates the accessors, constructors and builder. Rows are filled from a
 * parsed CSV record through fillWithIbpt or copied from another instance through merge; both
 * change this object in place and return it for chaining.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.zalralia.domain.adapter.IbptCVS;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "fat_class_ibpt", schema = "padrao")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FatClassIbpt extends AbstractUUIDClassDomain{

    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Integer id = 0;

    /**
     * Bean Validation rejects a null here. fillWithIbpt does not set tipi or estado, so callers
     * must set both separately.
     */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "fat_classtipi_id")
    private FatClassTipi tipi;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "estado_id")
    private CadEstado estado;

    String ex;

    Integer tipo;

    String descricao;

    BigDecimal nacionalFederal;

    BigDecimal importadosFederal;

    BigDecimal estadual;

    BigDecimal municipal;

    /**
     * Serialized to and from JSON as a day/month/year string, for example 05/03/2021.
     */
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="dd/MM/yyyy")
    Date vigenciaInicio;

    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="dd/MM/yyyy")
    Date vigenciaFim;

    String chave;

    String versao;

    String fonte;

    /**
     * Copies every CSV column except tipi, estado and id, and a null getter value overwrites the
     * current one.
     */
    public FatClassIbpt fillWithIbpt(IbptCVS ibptCsv){
        this.ex = ibptCsv.getEx();
        this.tipo = ibptCsv.getTipo();
        this.descricao = ibptCsv.getDescricao();
        this.nacionalFederal = ibptCsv.getNacionalfederal();
        this.importadosFederal = ibptCsv.getImportadosfederal();
        this.estadual = ibptCsv.getEstadual();
        this.municipal = ibptCsv.getMunicipal();
        this.vigenciaInicio = ibptCsv.getVigenciainicio();
        this.vigenciaFim = ibptCsv.getVigenciafim();
        this.chave = ibptCsv.getChave();
        this.versao = ibptCsv.getVersao();
        this.fonte = ibptCsv.getFonte();

        return this;

    }


    /**
     * Overwrites every field except id, nulls included, so a partial command clears fields.
     * Keeping id makes the row update in place rather than be replaced.
     */
    public FatClassIbpt merge(FatClassIbpt command) {
        this.tipi = command.getTipi();
        this.estado = command.getEstado();
        this.ex = command.getEx();
        this.tipo = command.getTipo();
        this.descricao = command.getDescricao();
        this.nacionalFederal = command.getNacionalFederal();
        this.importadosFederal = command.getImportadosFederal();
        this.estadual = command.getEstadual();
        this.municipal = command.getMunicipal();
        this.vigenciaInicio = command.getVigenciaInicio();
        this.vigenciaFim = command.getVigenciaFim();
        this.chave = command.getChave();
        this.versao = command.getVersao();
        this.fonte = command.getFonte();
        return this;
    }

}

/*
 * Stores an agenda group with a description, classification and color per filial, under the
 * default table name.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table()
public class CadAgendaGrupo extends AbstractFilialClassDomain {


    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    private String descricao;

    private String classificacao;

    private String color;

    /**
     * Transient, so it is never written to or read from the table. It stays 0 until code sets it,
     * and merge does not copy it.
     */
    @Transient
    private long totalOfGrupo;

    public CadAgendaGrupo(CadFilial cadFilial) {
        setFilial(cadFilial);
    }

    /**
     * Copies filial, classificacao, descricao and color from the command, nulls included, and
     * keeps id and totalOfGrupo.
     */
    public CadAgendaGrupo merge(CadAgendaGrupo command) {
        setFilial(command.getFilial());
        this.classificacao = command.getClassificacao();
        this.descricao = command.getDescricao();
        this.color = command.color;
        return this;
    }
}

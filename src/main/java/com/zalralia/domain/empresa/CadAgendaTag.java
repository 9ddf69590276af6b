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

/**
 * A named, coloured label of one filial that an agenda entry (CadAgenda.cadAgendaTag) may carry.
 */
@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table()
public class CadAgendaTag extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    private String name;

    private String color;

    /**
     * Not persisted and not copied by merge, so it stays 0 unless set after loading.
     */
    @Transient
    private long totalOfAgenda;

    /**
     * Sets only the filial. The other fields stay null and id stays 0.
     */
    public CadAgendaTag(CadFilial cadFilial) {
        setFilial(cadFilial);
    }

    /**
     * Copies the command's values, nulls included. id and totalOfAgenda are left untouched.
     */
    public CadAgendaTag merge(CadAgendaTag command) {
        setFilial(command.getFilial());
        this.name = command.getName();
        this.color = command.getColor();
        return this;
    }
}

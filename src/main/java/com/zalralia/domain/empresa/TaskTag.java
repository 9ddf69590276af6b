package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A named label of one filial that TaskTagJoinTable links to tasks.
 */
@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table()
public class TaskTag extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    private String name;

    /**
     * Sets only the filial. name stays null and id stays 0.
     */
    public TaskTag(CadFilial cadFilial) {
        setFilial(cadFilial);
    }

    /**
     * Copies the command's filial and name, nulls included. id is left untouched.
     */
    public TaskTag merge(TaskTag command) {
        setFilial(command.getFilial());
        this.name = command.getName();
        return this;
    }
}

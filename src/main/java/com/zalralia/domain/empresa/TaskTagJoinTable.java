/*
 * Maps a many-to-many link between tasks and tags as its own entity, where each row ties exactly
 * one Task to one TaskTag through two required many-to-one references.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class TaskTagJoinTable extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    /**
     * Nothing here stops duplicate pairs, so the same task and tag can be linked by more than one
     * row.
     */
    @ManyToOne
    @NotNull
    private Task task;

    @ManyToOne
    @NotNull
    private TaskTag taskTag;


}

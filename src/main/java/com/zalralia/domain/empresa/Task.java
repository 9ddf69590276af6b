package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import java.util.List;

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
 * A to-do item of one filial, with read/important/starred/done/selected flags. Its tags live in
 * TaskTagJoinTable; the tags field is filled only by the query services.
 */
@Entity
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table()
public class Task extends AbstractFilialClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    private String title;

    private String note;

    private boolean read;

    private boolean important;

    private boolean starred;

    private boolean done;

    private boolean selected;

    /**
     * Not persisted and not copied by merge; loaded from the join table after a query.
     */
    @Transient
    private List<TaskTag> tags;

    /**
     * Sets only the filial. The other fields keep their defaults and id stays 0.
     */
    public Task(CadFilial cadFilial) {
        setFilial(cadFilial);
    }

    /**
     * Copy used by the "select new Task(t.task)" queries of TaskTagJoinTableRepository: same id,
     * uuid, filial and values; tags stay null.
     */
    public Task(Task task) {
        this.id = task.getId();
        setUuid(task.getUuid());
        merge(task);
    }

    /**
     * Copies the command's values, nulls included. id and tags are left untouched.
     */
    public Task merge(Task command) {
        setFilial(command.getFilial());
        this.title = command.getTitle();
        this.note = command.getNote();
        this.read = command.isRead();
        this.important = command.isImportant();
        this.starred = command.isStarred();
        this.done = command.isDone();
        this.selected = command.isSelected();
        return this;
    }
}

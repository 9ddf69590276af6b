/*
 * JPA entity stored in table fat_mdfeutils that records one access key and protocol pair, with the
 * processing timestamp and free-text observation, log and status. merge copies the persisted
 * fields from another instance onto this one and returns this one, so a loaded row can be updated
 * from incoming data.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The database rejects a second row with the same chave_acesso and protocolo pair, so a duplicate
 * insert fails on flush.
 */
@Entity
@Table(name = "fat_mdfeutils", uniqueConstraints={
@UniqueConstraint(columnNames={"chave_acesso", "protocolo"})})
@AllArgsConstructor
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper=true, onlyExplicitlyIncluded=true)
@ToString
@Builder
public class MdfeUtils extends AbstractUUIDClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_processo")
    private Date dataProcesso;
    
    @NotNull(message = "Chave de Acesso não pode ser nula")
    @Size(max=100)
    @Column(name = "chave_acesso", length = 100)
    private String chaveAcesso;

    @NotNull(message = "Protocolo não pode ser nulo")
    @Size(max=50)
    @Column(name = "protocolo", length = 50)
    private String protocolo;


    @Type(type="org.hibernate.type.TextType")
    private String obs;

    @Type(type="org.hibernate.type.TextType")
    private String log;

    private String status;

    // não persistente
    @Transient
    private long controleLcto=0;

    // Copies every field except id and controleLcto, including null values, so a partial command
    // clears fields; command itself must not be null.
    public MdfeUtils merge(MdfeUtils command) {
        this.dataProcesso = command.getDataProcesso();
        this.chaveAcesso = command.getChaveAcesso();
        this.protocolo = command.getProtocolo();
        this.obs = command.getObs();
        this.log = command.getLog();
        this.status = command.getStatus();
        return this;
    }

}

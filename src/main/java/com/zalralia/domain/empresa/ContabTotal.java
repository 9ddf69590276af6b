/*
 * Maps a stored pair of debit and credit totals for one accounting account of a filial, keyed by a
 * period tipo and a date and carrying a status. The unique constraint allows at most one row for
 * each such key, and merge overwrites every field but id from an incoming command.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.StatusContabTotal;
import com.zalralia.def.TipoContabTotal;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row per filial, account, tipo and data. The index serves lookups by the same columns.
 */
@AllArgsConstructor
@Builder
@NoArgsConstructor
@Data
@Entity
@Table(name = "contab_total", 
indexes =@Index(name = "contab_total_index_filial_conta_tipo_data", columnList = "filialId,contaContabilId,tipo,data"),
uniqueConstraints =
		@UniqueConstraint(columnNames = { "filialId", "contaContabilId", "tipo", "data"})
)
public class ContabTotal extends AbstractFilialClassDomain {
	
	// Same id rule as ContabLcto: 0 from the no-arg constructor, null from the builder, assigned
	// by the database on insert.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id = 0L;	
	
	// Its join column name is the one listed in the unique constraint and the index.
	@ManyToOne
	@JoinColumn(name="contaContabilId")
	private ContabConta contaContabil;
	
    // Stored by constant name, so renaming a TipoContabTotal constant leaves existing rows
    // unreadable. The builder also defaults to DIA.
    @Builder.Default
    @Enumerated(EnumType.STRING)
    @Column(columnDefinition = "character varying(64) NOT NULL DEFAULT 'DIA'")
    private TipoContabTotal tipo = TipoContabTotal.DIA;
    
	// Kept as a SQL DATE, so totals for two times on the same day share one key and collide on the
	// unique constraint.
	@Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd'T'HH:mm:ss")	
	private Date data;
	
    private BigDecimal totalDebito;
    private BigDecimal totalCredito;
    
    
    private StatusContabTotal status;
    
	
	// Copies nulls as well, so a partial command clears fields; the key columns change too, which
	// can make this row collide with another on save.
	public ContabTotal merge(ContabTotal command) {
		this.setFilial(command.getFilial());
		this.contaContabil = command.getContaContabil();
		this.tipo = command.getTipo();
		this.data = command.getData();
		this.totalDebito = command.getTotalDebito();
		this.totalCredito = command.getTotalCredito();				
		this.status = command.getStatus();
		return this;
	}

}

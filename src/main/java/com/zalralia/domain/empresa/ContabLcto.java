/*
 * Maps a persisted accounting entry that moves valor from a debit account to a credit account on a
 * date, with lote, free text and optional links to a FatTransacao, FatDoctoC or FinancCcMovto. The
 * two unique constraints allow at most one row per linked FatDoctoC, or per linked FinancCcMovto,
 * for each debit and credit account pair. Entries come from the Lombok constructors, the filial
 * constructor or the builder, and merge overwrites an existing entity from an incoming one.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.TipoContabLcto;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Builder
@NoArgsConstructor
@Data
@Entity
@Table(name = "contab_lcto", uniqueConstraints = { 
		@UniqueConstraint(columnNames = { "fat_docto_c_controle", "conta_debito_id" , "conta_credito_id"}),
		@UniqueConstraint(columnNames = { "financ_cc_movto_controle", "conta_debito_id" , "conta_credito_id"})
})
public class ContabLcto extends AbstractFilialClassDomain {

	// The no-arg constructor starts id at 0, but the builder ignores this initializer because the
	// field lacks Builder.Default, so built entries get null; the database assigns the real value
	// on insert.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id = 0L;
	
	private String lote;
	
	// Stored as a SQL DATE, so any time of day in the JSON value is lost once persisted and read
	// back.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_lcto")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd'T'HH:mm:ss")	
	private Date dataLcto;
	
	// The column carries no foreign key constraint, and NotFound IGNORE loads an id with no
	// matching row as null instead of failing.
	@ManyToOne
	@JoinColumn(name = "fat_transacao_id", foreignKey = @ForeignKey(name = "none", value=ConstraintMode.NO_CONSTRAINT))
	@NotFound(action = NotFoundAction.IGNORE)
	private FatTransacao fatTransacao;
	
	@ManyToOne
	@JoinColumn(name = "conta_debito_id")
	private ContabConta contaDebito;
	
	@ManyToOne
	@JoinColumn(name = "conta_credito_id")
	private ContabConta contaCredito;
	
	@Column(columnDefinition = "TEXT")
	private String historicoLcto;
	
	
	// Part of the first unique constraint; NotFound IGNORE turns a missing referenced row into
	// null on load.
	@ManyToOne
	@JoinColumn(name="fat_docto_c_controle", foreignKey=@ForeignKey(name="none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private FatDoctoC fatDoctoC;
	
	@ManyToOne
	@JoinColumn(name="financ_cc_movto_controle", foreignKey=@ForeignKey(name="none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private FinancCcMovto financCcMovto;
	
	
	// The no-arg and filial constructors and the Lombok builder apply this default unless tipo
	// is set.
	@Builder.Default
	@Column(columnDefinition = "character varying(64) NOT NULL DEFAULT 'A'")
	private String tipo = TipoContabLcto.AUTOMATICO.getType();
	
	private BigDecimal valor;
	
	// Builder.Default moves the tipo initializer out of the field, so this constructor must set
	// tipo itself.
	public ContabLcto(CadFilial filial) {
		super(filial);
		this.tipo = TipoContabLcto.AUTOMATICO.getType();
	}
	
	// Copies every mapped field except id from command, nulls included, so an incomplete command
	// clears values here; returns this for chaining.
	public ContabLcto merge(ContabLcto command) {
		this.setFilial(command.getFilial());
		this.lote = command.getLote();			
		this.dataLcto = command.getDataLcto();			
		this.fatTransacao = command.getFatTransacao();
		this.contaDebito = command.getContaDebito();
		this.contaCredito = command.getContaCredito();
		this.historicoLcto = command.getHistoricoLcto();
		this.fatDoctoC = command.getFatDoctoC();
		this.financCcMovto = command.getFinancCcMovto();
		this.tipo = command.getTipo();
		this.valor = command.getValor();
		return this;
	}	
}

/*
 * JPA entity stored in table financ_rp_cl that records a dated value with type, nature and cash or
 * accrual regime flags for a branch set through the superclass, linked to a management
 * classification and a parent FinancRp. Edits are applied to a loaded instance by copying another
 * one in with merge.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "financ_rp_cl")
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Builder
public class FinancRpCl extends AbstractFilialClassDomain{
	/**
	 * Filled by the database identity column on insert and null before that. No field here is
	 * marked for equality, so equals and hashCode use only superclass state.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;	
	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;
	/**
	 * JSON input goes through the custom deserializer. TemporalType.DATE keeps only the day, so a
	 * time sent in the pattern is lost when saved.
	 */
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date datalcto;
	private String natureza;
	private Boolean regimecaixa;
	private Boolean regimecompetencia;
	private String tipo;
	private BigDecimal valor;
	
	@ManyToOne
	@JoinColumn(name = "financ_classificacao_g_id")
	private FinancClassificacaoGerencial financClassificacaoG;
	
	/**
	 * OnDelete asks Hibernate schema generation for ON DELETE CASCADE on financ_rp_id, so deleting
	 * the parent row deletes these rows in the database.
	 */
	@ManyToOne
	@JoinColumn(name = "financ_rp_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FinancRp financRp;

	public FinancRpCl(CadFilial filial) {
		super(filial);
	}

	
	/**
	 * Copies every field except id, including nulls, onto this instance and returns it.
	 */
	public FinancRpCl merge(FinancRpCl financRpCl) {
		this.setFilial(financRpCl.getFilial());
		this.cadCadastroId = financRpCl.getCadCadastroId();
		this.datalcto = financRpCl.getDatalcto();
		this.natureza = financRpCl.getNatureza();
		this.regimecaixa = financRpCl.getRegimecaixa();
		this.regimecompetencia = financRpCl.getRegimecompetencia();
		this.tipo = financRpCl.getTipo();
		this.valor = financRpCl.getValor();
		this.financClassificacaoG = financRpCl.getFinancClassificacaoG();
		this.financRp = financRpCl.getFinancRp();
		return this;
	}

}

/*
 * Links a transmission record to an online file attachment, with free-text notes, a type string
 * and a separately held integer financRpId. The table's unique constraint lets a given file be
 * attached to a given transmission only once. merge copies the linked and descriptive fields from
 * another instance and returns this.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

/**
 * Equality compares this class's own fields only, ignoring the inherited ones.
 */
@Entity
@Table(name="financ_rp_transm_anexos_online",
uniqueConstraints={ 
		@UniqueConstraint(columnNames={"financ_rp_transm_id", "cad_arquivo_online_id"})
	} 
)
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
public class FinancRpTransmAnexoOnline extends AbstractFilialClassDomain{
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id = 0;
	
	// Nullable and with no database foreign key, so an attachment can exist without a
	// transmission; the field is left out of JSON.
	@ManyToOne
	@JsonIgnore
	@JoinColumn(name="financ_rp_transm_id", nullable = true, foreignKey=@ForeignKey(name="none",
			value=ConstraintMode.NO_CONSTRAINT))
	private FinancRpTransm financRpTransm; 
	
	@ManyToOne
	private CadArquivoOnline cadArquivoOnline;
	
	@Type(type = "org.hibernate.type.TextType")
	private String observacao;
	
	private String tipo;

	// A plain integer column, not an association, so nothing checks it against another table.
	private Integer financRpId;

	// Leaves id and the inherited filial unchanged.
	public FinancRpTransmAnexoOnline merge(FinancRpTransmAnexoOnline command) {
		this.financRpTransm=command.getFinancRpTransm(); 
		this.cadArquivoOnline = 	command.getCadArquivoOnline();
		this.observacao=command.getObservacao();
		this.tipo=command.getTipo();
		this.financRpId = command.getFinancRpId();
		return this;
	}

}

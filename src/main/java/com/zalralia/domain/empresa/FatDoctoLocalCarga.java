/*
 * JPA entity for table fat_docto_loccarga that links a document header to the municipality in
 * municipioCarga, with the branch kept by AbstractFilialClassDomain. The header is hidden from
 * JSON, so clients see it only as the controle returned by getControle. merge updates only the
 * header and municipality links.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.service.AbstractFilialClassDomain;

import java.util.Optional;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "fat_docto_loccarga")
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class FatDoctoLocalCarga extends AbstractFilialClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@ManyToOne
	@JsonIgnore
	@JoinColumn(name = "fat_docto_c_controle")
	private FatDoctoC fatDoctoC;
	
	@ManyToOne()
	@JoinColumn(name="cad_mun_id")	
	private CadMun municipioCarga;

	@Transient
	private Long controle = 0L;
	
	public FatDoctoLocalCarga(CadFilial filial) {
		super(filial);
	}
	
	// Falls back to the transient value when no document is linked
	public Long getControle(){
		// With a linked header whose controle is 42, this returns 42 whatever the field holds.
		// Without a header it returns the field, which is 0 by default.
		return Optional.ofNullable(this.getFatDoctoC())
				.map(r -> r.getControle()).orElse(this.controle);
	}

	public FatDoctoLocalCarga(FatDoctoC fatDoctoC, CadMun municipioCarga) {
		super();
		this.fatDoctoC = fatDoctoC;
		this.municipioCarga = municipioCarga;
	}
	
	/**
	 * The id, the filial and the transient controle are left unchanged, and null values from the
	 * command overwrite both links.
	 */
	public FatDoctoLocalCarga merge(FatDoctoLocalCarga command) {

		this.fatDoctoC = command.getFatDoctoC();
		this.municipioCarga = command.getMunicipioCarga();
		return this;		
	}

}

/*
 * Composite key that links one CadEmail to one CadArquivo, identifying one attachment of a message
 * by that pair.
 */
package com.zalralia.domain.empresa;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode @ToString @AllArgsConstructor @NoArgsConstructor
@Embeddable
public class CadEmailAnexosPK implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The cad_email_id column is read-only through this mapping, so Hibernate never writes it from
	 * this reference.
	 */
	@ManyToOne
	@JoinColumn(name="cad_email_id", insertable=false, updatable=false)
	@Getter 
	@Setter
	private CadEmail cadEmail;

	@ManyToOne
	@JoinColumn(name="cad_arquivos_id")
	@Getter 
	@Setter
	private CadArquivo cadArquivo;	
	  
}

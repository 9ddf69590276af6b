/*
 * JPA entity that stores a numeric start-to-stop range with a control number, an issue date, a
 * status and an XML text in a TEXT column, plus an in-memory selection flag for JavaFX. merge
 * copies the persisted data fields from another instance onto this one, which keeps its own
 * identity.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper=false)
@Entity
public class SaltoNumeroDocto extends AbstractUUIDClassDomain {
	
	/**
	 * Starts at 0 in Java, and the database assigns the real value through an identity column.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id=0;
	private long controle;
	private Date emissao;
	private long start;
	private long stop;
	private  Integer status; 
	@Column(columnDefinition = "TEXT")
	private String xmlRetorno; 
	@Transient
	private BooleanProperty selected=new SimpleBooleanProperty(false);

	/**
	 * Overwrites every field except id and selected with the command's values and returns this. A
	 * null command throws NullPointerException on the first getter.
	 */
	public SaltoNumeroDocto merge(SaltoNumeroDocto command){
		
		this.controle = command.getControle(); 
		this.emissao = command.getEmissao(); 
		this.start = command.getStart(); 
		this.stop = command.getStop(); 
		this.status = command.getStatus(); 
		this.xmlRetorno = command.getXmlRetorno();		
		
		return this;
		
	}
	
}

/*
 * Embeddable composite key that pairs a document header with a product, and it implements
 * Serializable as JPA key classes must. The header reference is read-only in this mapping and
 * hidden from JSON, so getFatDoctoCControle gives the header's controle, or the transient fallback
 * when no header is set.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@Embeddable
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FatDoctoIPK implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@ManyToOne
	@OnDelete(action= OnDeleteAction.CASCADE)
	@JoinColumn(name="fat_docto_c_controle",insertable = false, updatable = false)
	private FatDoctoC fatDoctoCId;
	
	/**
	 * This value is not persisted. It can only be set through the Lombok all-args constructor or
	 * the builder.
	 */
	@Transient 
	private Long fatDoctoCControle;

	@ManyToOne
	@JoinColumn(name="fat_produto_id")
	private FatProduto fatProduto;
  
	public FatDoctoIPK(FatDoctoC fatDoctoCId, FatProduto fatProduto) {
		super();
		this.fatDoctoCId = fatDoctoCId;
		this.fatProduto = fatProduto;
	}

		
	public FatDoctoC getFatDoctoCId() {
		return fatDoctoCId;
	}
	
	public void setFatDoctoCId(FatDoctoC fatDoctoCId) {
		this.fatDoctoCId = fatDoctoCId;
	}
	
	public FatProduto getFatProduto() {
		return fatProduto;
	}
	
	public void setProduto(FatProduto produto) {
		this.fatProduto = produto;
	}

	// Uses the document's controle when the document is set, otherwise the transient value
	public Long getFatDoctoCControle() {
		return (fatDoctoCId!=null?fatDoctoCId.getControle():fatDoctoCControle);
	}
	
}

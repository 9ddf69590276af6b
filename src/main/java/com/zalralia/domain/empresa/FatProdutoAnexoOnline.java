/*
 * Links a product to an online file record, with a free-text note, as a branch-scoped JPA entity.
 * The table allows one row per product and online file pair. merge copies the editable
 * associations and note onto a stored instance.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Entity;
import javax.persistence.FetchType;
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

@Entity
@Table(name = "fat_produto_anexo_online",
uniqueConstraints = {@UniqueConstraint(columnNames = {"fat_produto_id","cad_arquivo_online_id"})})
@Data @EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class FatProdutoAnexoOnline extends AbstractFilialClassDomain {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Builder.Default 
	private Integer id = 0;

	// Loaded lazily and left out of JSON output, so serializing this entity does not include the
	// product.
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonIgnore
	@JoinColumn(name = "fat_produto_id")
	private FatProduto fatProduto;
	
	@ManyToOne
	private CadArquivoOnline cadArquivoOnline;
	
	@Type(type = "org.hibernate.type.TextType")
    private String observacao; 

	// Copies product, online file and note; id and the branch from the superclass stay as they
	// are.
	public FatProdutoAnexoOnline merge(FatProdutoAnexoOnline command){
		this.fatProduto = command.getFatProduto();
		this.cadArquivoOnline = command.getCadArquivoOnline();
		this.observacao = command.getObservacao();
		return this;
	}

}

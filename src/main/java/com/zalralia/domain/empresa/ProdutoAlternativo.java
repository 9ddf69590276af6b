/*
 * JPA entity that maps an alternative product code and barcode, taken from an invoice item, to one
 * of the company's own products within a branch. The invoice item is kept as XML text in
 * itemNaNota; getItem parses it back into an NFNotaInfoItem when no parsed item is held. Every
 * declared constructor assigns a UUID through initializeUUID, and the full constructor also
 * derives the item number and a fallback description. merge copies the persistent fields from
 * another instance onto this one.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Entity
@Builder
@Table(name = "fat_produto_alternativo", 
uniqueConstraints={@UniqueConstraint(columnNames="codigoAlternativo")})
public class ProdutoAlternativo extends AbstractFilialClassDomain{
	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	// Defaults to the moment the object is created, and is serialised as a string with millisecond
	// precision.
	@Column()
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime issueDate = LocalDateTime.now();

	// Not persisted and not set by any code here.
	@Transient
	private Date emissao;
	
	@Transient
	private String chaveAcesso = "";
	
	@NotNull(message = "Produto correspondente precisa ser preenchido")
	@ManyToOne()
	private FatProduto produto;

	@NotNull(message = "Código alternativo precisa ser preenchido")
	private String codigoAlternativo;

	private String codigoDeBarras;
	
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	@Transient
	private NFNotaInfoItem  item;

	// Set from the invoice item's number in the full constructor; stays 0 when no item is given.
	private Integer nrItem = 0;
	
	// Stored as unbounded text so the whole item XML fits.
	@Type(type = "org.hibernate.type.TextType")
	private String itemNaNota;
	
	private String produtoDesc = "";

	// Transient marker for lookups done by barcode; nothing here sets it.
	@Transient
	private boolean foundByCodigoDeBarras = false;
	
	
	// Used by JPA and callers without a branch; a UUID is still assigned.
	public ProdutoAlternativo() {
		this.initializeUUID();
	}
	
	public ProdutoAlternativo( CadFilial cadFilial) {
		this.setFilial(cadFilial);
		this.initializeUUID();
	}

	// Copies branch, uuid, product, codes, XML, date and description, but not id, nrItem or
	// transient fields.
	public ProdutoAlternativo merge(ProdutoAlternativo command) {
		this.setFilial(command.getFilial());
		this.setUuid(command.getUuid());
		this.setProduto(command.getProduto());
		this.setCodigoAlternativo(command.getCodigoAlternativo());
		this.setCodigoDeBarras(command.getCodigoDeBarras());
		this.setItemNaNota(command.getItemNaNota());
		this.setIssueDate(command.getIssueDate());
		this.produtoDesc = command.getProdutoDesc();
		return this;
	}
	
	public ProdutoAlternativo(FatProduto produto,
							String codigoAlternativo,
							String codigoDeBarras,
							NFNotaInfoItem item,
							String itemNaNota,
							String produtoDesc,
							CadFilial cadFilial) {
		super();
		this.produto = produto;
		this.codigoAlternativo = codigoAlternativo;
		this.codigoDeBarras = codigoDeBarras;
		this.item = item;
		this.nrItem = item!=null?item.getNumeroItem().intValue(): 0;
		// In the next line StringUtils.length counts null as 0, so a null description also falls
		// back, as do "" and "A".
		this.itemNaNota = itemNaNota;
		// a description of at most one character falls back to the product's own description
		this.produtoDesc = StringUtils.length(produtoDesc)<=1?produto.getDescricao():produtoDesc;
		this.setFilial(cadFilial);
		this.initializeUUID();
	}

	// Written by hand so the setter returns this for chaining.
	public ProdutoAlternativo setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
		return this;
	}

	// when no item is held, it is parsed from the stored XML of the invoice item
	public NFNotaInfoItem getItem() {
		// The parse result is not stored, so each call on an instance without an item re-reads the
		// XML; any parse failure yields null.
		return this.item==null?Try.ofFailable(
				()->
						new DFPersister(false)
								.read(NFNotaInfoItem.class, this.itemNaNota))
				.orElse(this.item):this.item;
	}

}

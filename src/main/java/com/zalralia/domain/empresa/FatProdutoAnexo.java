/*
 * Links a product to a stored file, with local and remote URIs, an external id and flags for image
 * and upload state. The table allows each file to be attached to a product only once. A transient
 * JavaFX property mirrors the image flag for UI binding. The listener registered in the no-arg
 * constructor writes property changes back into the field, and getImageProperty pushes the field
 * into the property.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.Type;

@Entity
@Table(
		name = "fat_produto_anexo",
	    uniqueConstraints = {
    	        @UniqueConstraint(columnNames = {"fat_produto_id", "cad_arquivo_id"})
    	    }
		)
@Data @EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@AllArgsConstructor
@Builder
public class FatProdutoAnexo extends AbstractUUIDClassDomain {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	
	@ManyToOne
	@JoinColumn(name = "fat_produto_id")
	private FatProduto fatProduto;
	
	@ManyToOne
	@JoinColumn(name = "cad_arquivo_id")
	private CadArquivo cadArquivo;
	
	@Column(length=2000)
	private String localUri = "";

	@Column(length=2000)
	private String remoteUri = "";

	private String mlbId = "";

	@Column(name = "image", columnDefinition = "boolean default false")
    private boolean image = false;
	
	@Column(name = "uploaded", columnDefinition = "boolean default false")
    private boolean uploaded = false;

	@Type(type = "org.hibernate.type.TextType")
    private String observacao; 

	// Not persisted; it is created from image's value at construction time, which is false.
	@Transient
	private BooleanProperty imageProperty = new SimpleBooleanProperty(
			this.image);
	

	// The listener is registered only here; the builder and the all-args constructor don't run
	// this body.
	public FatProdutoAnexo(){
		// keeps the image flag in sync with the property
		imageProperty.addListener((observable, oldValue, newValue) -> {
			// A null new value is stored as false so the primitive field always gets a value.
			this.image = ObjectUtils.defaultIfNull(newValue, false);
		});
	}

	// Copies the link, URIs, external id and both flags; id, observacao and the property object
	// are left unchanged.
	public FatProdutoAnexo merge(FatProdutoAnexo command){
		this.fatProduto = command.getFatProduto();
		this.cadArquivo = command.getCadArquivo();
		this.localUri = command.getLocalUri();
		this.remoteUri = command.getRemoteUri();
		this.mlbId = command.getMlbId();
		this.image = command.isImage();
		this.uploaded = command.isUploaded();
		return this;
	}

	public BooleanProperty getImageProperty() {
		// Recreates the property if it is null, as it can be after the builder or the all-args
		// constructor.
		this.imageProperty = (Objects.isNull(this.imageProperty)
				? new SimpleBooleanProperty(this.image)
				: this.imageProperty);
		// The field wins on every call: with image true and the property false, the property
		// becomes true, and the listener then writes the same value back.
		this.imageProperty.setValue(this.image);
		return this.imageProperty;
	}

}

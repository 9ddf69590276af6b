/*
 * JPA entity for a banner row in web_banner, holding a title, a subtitle, three URLs and two
 * flags, with the filial held by its superclass. merge copies all of a command's editable values
 * onto this instance and keeps the id.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "web_banner")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class Banner extends AbstractFilialClassDomain {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	private String titulo;
	private String subTitulo;
	private String url;
	private String urlLogo;
	private String urlQRCode;

	/**
	 * The database also defaults the column to false, and the primitive type means the value is
	 * never null here.
	 */
	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default false")
	private boolean empresa=false;

	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default false")
	private boolean desativado=false;


	/**
	 * Returns this instance rather than a copy, so the caller can chain or save it directly.
	 */
	public Banner merge(Banner command) {
		// The filial lives in the superclass, so it is set through its accessor.
		this.setFilial(command.getFilial());
		this.titulo = command.getTitulo();
		this.subTitulo = command.getSubTitulo();
		this.url = command.getUrl();
		this.urlLogo = command.getUrlLogo();
		this.urlQRCode = command.getUrlQRCode();

		this.desativado = command.isDesativado();
		this.empresa = command.isEmpresa();
		return this;
	}

}

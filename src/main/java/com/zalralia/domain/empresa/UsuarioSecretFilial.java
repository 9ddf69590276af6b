package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * A filial a user may work in; with an empresaRemota, the link gives access to that remote
 * company. lastLogin picks the most recent link. The roles of the link are UsuarioSecretRoles.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "usuario_secret_filial")
public class UsuarioSecretFilial implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "usuario_id")
	private UsuarioSecret usuario;

	@ManyToOne
	@JoinColumn(name = "filial_id")
	private CadFilial filial;

	@ManyToOne
	@JoinColumn(name = "empresa_remota_id", foreignKey = @ForeignKey(name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private CadCadastro empresaRemota;

	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime lastLogin;

	@Column(columnDefinition = "boolean default true")
	private boolean accountNonLocked = true;

	/**
	 * Holds only the user; used by the JPQL constructor expressions of
	 * UsuarioSecretFilialRepository.
	 */
	public UsuarioSecretFilial(UsuarioSecret usuario) {
		this.usuario = usuario;
	}
}

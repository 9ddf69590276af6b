/*
 * Composite key pairing a UsuarioSecretFilial with a Role through two non-null foreign key
 * columns.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class UsuarioSecretRoleId extends AbstractUUIDClassDomain {

	@ManyToOne
	@NotNull
	@JoinColumn(name = "usuario_secret_filial_id", nullable = false)
	private UsuarioSecretFilial usuarioSecretFilial;
	
	@ManyToOne
	@NotNull
	@JoinColumn(name = "role_id", nullable = false)
	private Role role;
	
}

/*
 * JPA entity linking one Notificacao to one BlackList entry held in the cliente field, so that one
 * notification can relate to many such entries. It inherits filial scoping from its base class.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table
@EqualsAndHashCode(callSuper = false)
@ToString
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Builder
@Getter @Setter
public class NotificacaoBlackListJoinTable extends AbstractFilialClassDomain{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(columnDefinition="SERIAL NOT NULL")
	private Integer id;

	/**
	 * If the referenced notification row no longer exists, NotFound IGNORE loads this as null
	 * instead of throwing.
	 */
	@ManyToOne
	@JoinColumn(foreignKey = @ForeignKey(name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private Notificacao notificacao;
	@ManyToOne
	@JoinColumn(foreignKey = @ForeignKey(name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	private BlackList cliente;

	/**
	 * Sets only the two references. The id is left null so the identity column assigns it, and the
	 * filial stays unset.
	 */
	public NotificacaoBlackListJoinTable(Notificacao notificacao, BlackList cliente) {
		this.notificacao = notificacao;
		this.cliente = cliente;
	}
}

/*
 * JPA entity that records one log entry tying a notification to a blacklist client, together with
 * the user name and a free-text log type, within the branch scope supplied by the base class. Rows
 * are built with the four-argument constructor or the Lombok builder, and updates go through
 * merge, which copies only those four fields. The id and version stay under the persistence
 * layer's control.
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
import javax.persistence.Version;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@Entity
@Table
public class NotificacaoLog extends AbstractFilialClassDomain {
	
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(columnDefinition = "SERIAL NOT NULL")
	private Integer id;
	/**
	 * Optimistic-locking counter: the persistence provider increments it on each update and
	 * rejects stale writes.
	 */
	@Version
	private Integer version = 0;

	/**
	 * With NotFoundAction.IGNORE, a row whose referenced notification no longer exists loads with
	 * a null field instead of failing.
	 */
	@ManyToOne
	@JoinColumn(foreignKey=@ForeignKey(name="none"))
	@NotFound( action = NotFoundAction.IGNORE )
	private Notificacao notificacao;

	@ManyToOne
	@JoinColumn(foreignKey=@ForeignKey(name="none"))
	@NotFound( action = NotFoundAction.IGNORE )
	private BlackList cliente;
	
	private String usuario;

	private String tipoLog="";
	
	/**
	 * Leaves id and version at their defaults so the database and the persistence layer assign
	 * them.
	 */
	public NotificacaoLog(Notificacao notificacao, BlackList cliente, String usuario, String tipoLog) {
		super();
		this.notificacao = notificacao;
		this.cliente = cliente;
		this.usuario = usuario;
		this.tipoLog = tipoLog;
	}


	/**
	 * Copies only the data fields, so a managed instance keeps its id and version; it returns
	 * itself for chaining.
	 */
	public NotificacaoLog merge(NotificacaoLog command) {
		this.notificacao = command.getNotificacao();
		this.cliente = command.getCliente();
		this.usuario = command.getUsuario();
		this.tipoLog = command.getTipoLog();
		return this;
	}
	
	
}

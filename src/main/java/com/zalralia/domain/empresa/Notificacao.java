/*
 * JPA entity for a notification owned by a filial, with a title, text body, type, text format, an
 * active flag, free-form extra data, a validity window and an optional attached file. The
 * Java-side defaults are: type AVISO, format TXT, active, starting at creation time and valid for
 * seven days. The start and end times travel as JSON strings with millisecond precision through a
 * custom deserializer. To update a stored notification, load it and call merge with the incoming
 * data; merge copies the editable fields onto the loaded instance and returns it.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.TipoNotificacao;
import com.zalralia.def.TipoNotificacaoTexto;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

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
import org.hibernate.annotations.Type;

@Entity
@Table
@EqualsAndHashCode(callSuper = false)
@ToString
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Builder
public class Notificacao extends AbstractFilialClassDomain{
	

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(columnDefinition="SERIAL NOT NULL")
	@Getter @Setter
	private Integer id;

	/**
	 * The default in the column definition only shapes the generated DDL. On the Java side the
	 * field starts as null.
	 */
	@Column(columnDefinition = "varchar(255) default 'NOTIFICAÇÃO'")
	@Getter @Setter
	private String titulo;
	
	/**
	 * The text type maps to an unbounded text column rather than varchar(255), so long bodies are
	 * not truncated.
	 */
	@Type(type = "org.hibernate.type.TextType")
	@Getter @Setter
	private String texto;

	/**
	 * Stored as the constant's name, so renaming an enum constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(columnDefinition = "varchar(255) default 'AVISO'")
	@Getter @Setter
	private TipoNotificacao tipoNotificacao = TipoNotificacao.AVISO;


	@Enumerated(EnumType.STRING)
	@Column(columnDefinition = "varchar(255) default 'TXT'")
	@Getter @Setter
	private TipoNotificacaoTexto tipoNotificacaoTexto = TipoNotificacaoTexto.TXT;

	@Column(columnDefinition = "boolean default false")
	@Getter @Setter
	private boolean desativado = false;

	@Type(type = "org.hibernate.type.TextType")
	@Getter @Setter
	private  String outrosDados;

	/**
	 * The format pattern expects local date-time text with exactly three fraction digits and no
	 * zone offset.
	 */
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	@Getter @Setter
	private LocalDateTime inicio = LocalDateTime.now();

	/**
	 * Starts at seven days after the moment the object is constructed.
	 */
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	@Getter @Setter
	private LocalDateTime validade = LocalDateTime.now().plusDays(7);

	/**
	 * With NotFound IGNORE, a missing referenced file loads as null instead of failing. The field
	 * is excluded from JSON, so a command deserialized from a request carries null here unless the
	 * caller sets it.
	 */
	@ManyToOne
	@JoinColumn(foreignKey = @ForeignKey(name = "none"))
	@NotFound(action = NotFoundAction.IGNORE)
	@Getter @Setter @JsonIgnore
	private CadArquivo cadArquivo;


	@Getter@Setter
	private Long jkawReleaseVersion = 1170L;

	/**
	 * Not persisted and not copied by merge, so it stays 0 unless set on this instance.
	 */
	@Transient
	@Getter @Setter
	private long countClientes=0;

	public Notificacao(CadFilial filial) {
		super(filial);
	}

	/**
	 * Every field except id and countClientes is overwritten, including with nulls from the
	 * command, since there are no null checks. Returning this allows the result to be saved
	 * directly.
	 */
	public Notificacao merge(Notificacao command) {
		this.setFilial(command.getFilial());
		this.titulo = command.getTitulo();
		this.texto = command.getTexto();
		this.tipoNotificacao = command.getTipoNotificacao();
		this.tipoNotificacaoTexto = command.getTipoNotificacaoTexto();
		this.desativado = command.isDesativado();
		this.outrosDados = command.getOutrosDados();
		this.validade = command.validade;
		this.inicio = command.getInicio();
		this.cadArquivo = command.getCadArquivo();
		this.jkawReleaseVersion = command.getJkawReleaseVersion();
		return this;
	}

}

/*
 * Persists one row of fat_autorizacao_lcto, which ties a FatDoctoC document to the user who raised
 * it, an optional authorizing user, a CadCadastro, an optional FinancCcMovto, free-text fields, a
 * transaction type, a released discount amount and a blocking reason. The two constructors fill
 * most fields from the document. merge overwrites a loaded instance with values from another one
 * before saving.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.MotivoBloqueioLcto;
import com.zalralia.def.TipoTransacao;
import com.zalralia.domain.padrao.Usuario;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Data  
@NoArgsConstructor
@AllArgsConstructor
@ToString 
@Builder	
@Entity
@Table(name = "fat_autorizacao_lcto")
public class FatAutorizacaoLcto extends AbstractFilialClassDomain  { 
 
	/**
	 * IDENTITY leaves the id null until the database assigns it on insert.
	 */
	@Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)	 
	private Integer id;
	
	/**
	 * With NotFound IGNORE, a dangling document reference loads as null instead of failing the
	 * whole entity load.
	 */
	@ManyToOne 
	@JoinColumn(name = "fat_docto_c_controle", foreignKey = @ForeignKey(name = "none")) 
	@NotFound(action = NotFoundAction.IGNORE)
  private FatDoctoC fatDoctoC;

	@ManyToOne 
	@JoinColumn(name = "financ_cc_movto_controle", foreignKey = @ForeignKey(name = "none")) 
	@NotFound(action = NotFoundAction.IGNORE)
  private FinancCcMovto financCcMovto;

	/**
	 * This is the only association without NotFound IGNORE and an explicit join column, so a
	 * missing referenced row raises an error when it loads.
	 */
	@ManyToOne 
  private CadCadastro cadCadastro;

	@ManyToOne
	@JoinColumn(name = "usuario_id", foreignKey = @ForeignKey(name = "none")) 
	@NotFound(action = NotFoundAction.IGNORE)
	private Usuario usuario;
	
	/**
	 * This is a separate column from usuario_id, so the requester and the authorizer can differ.
	 */
	@ManyToOne
	@JoinColumn(name = "usuario_id_autorizacao", foreignKey = @ForeignKey(name = "none")) 
	@NotFound(action = NotFoundAction.IGNORE)
	private Usuario usuarioAutorizacao;
	
	@Column(columnDefinition = "TEXT")
	private String historico;

	@Column(columnDefinition = "TEXT")
	private String log;

	@Column(columnDefinition = "TEXT")
	private String justificativa;	
	
	/**
	 * The value is written as a string with milliseconds and read back through the custom
	 * deserializer.
	 */
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime dataAutorizacao;

	/**
	 * The enum is stored by constant name, so renaming a constant orphans existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private TipoTransacao tipoTransacao;
	
	/**
	 * This is zero when built with the no-args constructor; both document constructors replace it
	 * with the document's discount value.
	 */
	private java.math.BigDecimal totalLiberadoDesc=BigDecimal.ZERO;
	
	@Enumerated(EnumType.STRING)
	private MotivoBloqueioLcto motivoBloqueioLcto=MotivoBloqueioLcto.OUTRO;	
	
 
	
	/**
	 * fatDoctoC must be non-null, because filial, user, cadastro and discount are all read from
	 * it. The authorizer and the authorization time stay null.
	 */
	public FatAutorizacaoLcto(FatDoctoC fatDoctoC, String justificativa, MotivoBloqueioLcto motivoBloqueioLcto  ) {
		super();
		this.fatDoctoC = fatDoctoC;
		this.justificativa = justificativa;
		this.setFilial(fatDoctoC.getFilial());
		this.tipoTransacao=TipoTransacao.FATURAMENTO;
		this.usuario=fatDoctoC.getUsuario();
		this.cadCadastro=fatDoctoC.getCadCadastro();
		this.totalLiberadoDesc=fatDoctoC.getDescontodoctoValor();
		this.motivoBloqueioLcto=motivoBloqueioLcto;
	}

	/**
	 * cadCadastro is left unset here and the blocking reason keeps its OUTRO default.
	 */
	public FatAutorizacaoLcto(CadFilial filial, FatDoctoC fatDoctoC,Usuario usuario, String justificativa, TipoTransacao tipoTransacao) {
		super(filial);
		this.fatDoctoC = fatDoctoC;
		this.usuario=usuario;
		this.justificativa = justificativa;
		this.tipoTransacao=tipoTransacao;
		this.totalLiberadoDesc=fatDoctoC.getDescontodoctoValor();
	}

	// Copies every field except the id from the given instance
	public FatAutorizacaoLcto merge(FatAutorizacaoLcto command) {
		// Null values in command also overwrite. Filial goes through its setter because the field
		// is inherited.
		this.setFilial(command.getFilial());
		this.usuario=command.getUsuario();
		this.usuarioAutorizacao=command.getUsuarioAutorizacao();
		this.fatDoctoC=command.getFatDoctoC();
		this.financCcMovto=command.getFinancCcMovto();
		this.cadCadastro=command.getCadCadastro();
		this.historico=command.getHistorico();
		this.log=command.getLog();
		this.dataAutorizacao=command.getDataAutorizacao();
		this.tipoTransacao=command.getTipoTransacao();
		this.justificativa=command.getJustificativa();
		this.totalLiberadoDesc=command.getTotalLiberadoDesc();
		this.motivoBloqueioLcto=command.getMotivoBloqueioLcto();
		return this;
	}
	
}

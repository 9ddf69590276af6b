/*
 * A JPA entity keeping one record per company code and filial: an expiry date, per-module release
 * flags, three contract file references with their status texts, and user lists stored as free
 * text. Incoming JSON dates go through a custom deserializer, and the two merge methods copy an
 * incoming command onto an existing instance field by field. The blacklist state is not stored; it
 * is computed from vencimento against the current clock. The contains methods report which file
 * references are present, including the transient ultimo ones, which only the generated setters
 * assign.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.time.LocalDateTime;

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

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Builder
@Entity
@Table(name = "core_blacklist", uniqueConstraints = 
    @UniqueConstraint( columnNames = { "codigo", "filialId" } ) )
public class BlackList extends AbstractFilialClassDomain {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Getter @Setter private Integer id = 0;
	@DataTypes.String
	@NotNull(message = "Código da empresa precisa ser preenchido")
	@Getter	@Setter	private String codigo;
	
	// A null vencimento means no expiry, and isOnBlackList then returns false.
	@DataTypes.Date
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss.SSS")
	@Getter	@Setter	private LocalDateTime vencimento = null;
	@DataTypes.String
	@Getter @Setter private String nome;
	@DataTypes.Date
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss.SSS")
	@Getter @Setter private LocalDateTime ultimoLogin = LocalDateTime.now();
	@DataTypes.Date
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss.SSS")
	@Getter @Setter private LocalDateTime assinaturaContrato = LocalDateTime.now();
	
	@DataTypes.CheckBox
	@Getter @Setter @Transient private boolean onBlackList = false;
	
	// The column default covers rows inserted without this column, and the Java initializer gives
	// new objects the same value; the flags below follow the same pattern.
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean autorizaDfeLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean nfeLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean mdfeLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean cteLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean financeiroLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean faturamentoLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean contasPagarReceberLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean estoqueLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default true") private boolean mobileLiberado = true;
	@DataTypes.CheckBox
	@Getter	@Setter	@Column(columnDefinition = "boolean default false") private boolean desativado = false;


	// With IGNORE, a foreign key pointing at a deleted file loads as null instead of failing.
	// contratoAssinadoCliente has no such annotation, so a dangling reference there makes
	// Hibernate throw on load.
	@NotFound(action = NotFoundAction.IGNORE)
  @ManyToOne
	@Getter	@Setter	private CadArquivo contrato;

  @NotFound(action = NotFoundAction.IGNORE)
  @ManyToOne
	@Getter	@Setter	private CadArquivo contratoAssinado;
	
  @ManyToOne
	@Getter	@Setter	private CadArquivo contratoAssinadoCliente;
	@Getter	@Setter	private String statusContrato;
	@Getter	@Setter	private String statusContratoAssinado;
	@Getter	@Setter	private String statusContratoAssinadoCliente;
	@Getter	@Setter	@Column(columnDefinition = "TEXT") private String users;
	@Getter	@Setter	@Column(columnDefinition = "TEXT") private String admUser;
	@Getter	@Setter	@Column(columnDefinition = "TEXT") private String notificarUsers;
	
	@Getter	@Setter	@Transient private CadArquivo ultimoContrato;
	@Getter	@Setter	@Transient private CadArquivo ultimoContratoAssinado;
	
	// Copies only filial, codigo, nome, ultimoLogin and users. Vencimento, every release flag,
	// desativado, the contracts and their statuses, admUser and notificarUsers keep their current
	// values. Returns this, so the result can be saved directly.
	public BlackList mergeToRegister(BlackList command) {
	  this.setFilial(command.getFilial());
	  this.setCodigo(command.getCodigo());
	  this.setNome(command.getNome());
	  this.setUltimoLogin(command.getUltimoLogin());
	  this.users = command.getUsers();
	  
	  return this;
	}

	// Overwrites even with null or false, so a command with no vencimento clears the expiry and
	// lifts the blacklist. It leaves id, assinaturaContrato and the transient fields unchanged. A
	// null command throws NullPointerException.
	public BlackList merge(BlackList command) {
		this.setFilial(command.getFilial());
		this.setCodigo(command.getCodigo());
		this.setNome(command.getNome());
		this.setUltimoLogin(command.getUltimoLogin());
		this.setVencimento(command.getVencimento());
		this.autorizaDfeLiberado = command.isAutorizaDfeLiberado();
		this.nfeLiberado = command.isNfeLiberado();
		this.mdfeLiberado = command.isMdfeLiberado();
		this.cteLiberado = command.isCteLiberado();
		this.financeiroLiberado = command.isFinanceiroLiberado();
		this.faturamentoLiberado = command.isFaturamentoLiberado();
		this.contasPagarReceberLiberado	= command.isContasPagarReceberLiberado();
		this.estoqueLiberado = command.isEstoqueLiberado();
		this.mobileLiberado = command.isMobileLiberado();
		this.contrato = command.getContrato();
		this.contratoAssinado = command.getContratoAssinado();
		this.contratoAssinadoCliente = command.getContratoAssinadoCliente();
		this.statusContrato = command.getStatusContrato();
		this.statusContratoAssinado = command.getStatusContratoAssinado();
		this.statusContratoAssinadoCliente  = command.getStatusContratoAssinadoCliente();
		this.desativado = command.isDesativado();
		this.users = command.getUsers();
		this.admUser = command.getAdmUser();
		this.notificarUsers = command.getNotificarUsers();
		
		return this; 
	}
	
	// True only when vencimento is set and strictly before now. For example, an expiry one minute
	// in the past returns true, one in the future returns false, and the same record flips to true
	// once that moment passes, without any write.
	@JsonSerialize public boolean isOnBlackList() {
  	if ( this.getVencimento() !=null){
			if ( this.getVencimento().isBefore(LocalDateTime.now())){
				return true;
			}
		}
    return false;
  }
	
	// Reports whether a contract file is linked. It is null when the field was never set or when
	// the referenced row is missing.
	@JsonSerialize public boolean containsContrato() {
    if (this.getContrato() != null) {
      return true;
    }
    return false;
  }
	@JsonSerialize public boolean containsContratoAssinado() {
	    if (this.getContratoAssinado() != null) {
	      return true;
	    }
	    return false;
	  }
  @JsonSerialize public boolean containsContratoAssinadoCliente() {
    if (this.getContratoAssinadoCliente() != null) {
      return true;
    }
    return false;
  }
  
  // Reads the transient field, so it is false after a plain load until a caller sets
  // ultimoContratoAssinado.
  @JsonSerialize public boolean containsUltimoContratoAssinado() {
    if (this.getUltimoContratoAssinado() != null) {
      return true;
    }
    return false;
  }
  
  @JsonSerialize public boolean containsUltimoContrato() {
    if (this.getUltimoContrato() != null) {
      return true;
    }
    return false;
  }
  
}

/*
 * JPA entity for the cad_filial table that holds a branch's registration, address, accountant, tax
 * regime and electronic invoice settings, with accessors, builder and constructors generated by
 * Lombok. merge copies an incoming instance onto this managed one, leaving id and the transient
 * fields untouched and accepting filialAccess only when it is a list of digits. getParamDfAmbiente
 * falls back to HOMOLOGACAO when the stored value is null. Jackson annotations decide which fields
 * reach JSON: the certificate password and CSC fields are ignored, and audit fields are dropped
 * when null.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fincatto.documentofiscal.DFAmbiente;
import com.zalralia.def.TipoRegimeTributacao;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.service.AbstractUUIDClassDomain;
import com.zalralia.utils.DataTypes;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "cad_filial")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CadFilial extends AbstractUUIDClassDomain {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	/**
	 * Declared unique in the mapping, so two branches cannot share a codigo where the schema
	 * carries that constraint.
	 */
	@DataTypes.Number
	@Column(unique = true)
	private Integer codigo;

	@DataTypes.Number
	@Column(name = "aliquota_csosn")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private BigDecimal aliquotaCsosn;

	@DataTypes.String
	@Column(name = "atividadeeconomica_e")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String atividadeeconomicaE;

	@DataTypes.String
	@Column(name = "atividadeeconomica_f")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String atividadeeconomicaF;

	@DataTypes.String
	private String bairro;

	/**
	 * Eager, so the municipality row is joined through cad_mun_id whenever a branch is loaded.
	 */
	@DataTypes.Enum
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cad_mun_id")
	private CadMun cadMun;

	@DataTypes.String
	private String celular;
	
	@DataTypes.String
	@Column(name = "csosn_padrao")
	private String csosnPadrao;

	@DataTypes.String
	private String cep;

	@DataTypes.String
	private String complemento;

	@DataTypes.String
	private String contabilista;

	@DataTypes.String
	@Column(name = "contabilista_crc")
	private String contabilistaCrc;

	@DataTypes.String
	@Column(name = "contabilista_email")
	private String contabilistaEmail;

	@DataTypes.String
	@Column(name = "contabilista_fone")
	private String contabilistaFone;

	@DataTypes.String
	@Column(name = "contabilista_uf")
	private String contabilistaUf;

	/**
	 * Stored as date only; JSON reads and writes it as two-digit day, two-digit month and
	 * four-digit year separated by slashes, and omits it when null.
	 */
	@Temporal(TemporalType.DATE)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonFormat(pattern = "dd/MM/yyyy")
	private Date dataalteracao;

	@Temporal(TemporalType.DATE)
	@JsonFormat(pattern = "dd/MM/yyyy")
	private Date datacadastro;

	@Temporal(TemporalType.DATE)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonFormat(pattern = "dd/MM/yyyy")
	private Date datainclusao;

	@DataTypes.Date
	@Temporal(TemporalType.DATE)
	@Column(name = "dataregistrojuntacomercial")
	@JsonFormat(pattern = "dd/MM/yyyy")
	private Date dataRegistroJuntaComercial;

	@DataTypes.CheckBox
	private Boolean desativado;

	@DataTypes.String
	private String email;

	@DataTypes.String
	private String endereco;

	@DataTypes.String
	private String fax;

	@DataTypes.Number
	@Column(name = "filialestoque")
	private Integer filialEstoque;

	/**
	 * Time of the last change; omitted from JSON when null, like the other audit fields.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Time horaalteracao;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Time horainclusao;

	@DataTypes.String
	@Column(name = "inscricaoestadual")
	private String inscricaoEstadual;

	private String inscricaoEstadualST;
	
	@DataTypes.String
	@Column(name = "inscricaofederal")
	private String inscricaoFederal;

	@DataTypes.String
	@Column(name = "inscricaomunicipal")
	private String inscricaoMunicipal;

	@DataTypes.String
	@Column(name = "nomefantasia")
	private String nomeFantasia;

	@DataTypes.String
	@Column(name = "nomejuntacomercial")
	private String nomeJuntaComercial;

	@DataTypes.String
	private String numero;

	@DataTypes.Number
	@Column(name = "numerocontrole")
	private Integer numeroControle;

	@DataTypes.String
	@Column(name = "obstelefone1")
	private String obsTelefone1;

	@DataTypes.String
	@Column(name = "obstelefone2")
	private String obsTelefone2;

	@DataTypes.String
	private String pessoa;

	@DataTypes.String
	@Column(name = "razaosocial")
	private String razaoSocial;

	/**
	 * Holds the string code of TipoRegimeTributacao rather than the enum, starting at the
	 * SIMPLES_FEDERAL code.
	 */
	@DataTypes.Enum
	@Column(name = "regimetributacao")
	private String regimeTributacao = TipoRegimeTributacao.SIMPLES_FEDERAL.getTipo();

	@DataTypes.String
	@Column(name = "registro_cnae")
	private String registroCnae;

	@DataTypes.String
	@Column(name = "registro_maara")
	private String registroMaara;

	@DataTypes.String
	@Column(name = "registrojuntacomercial")
	private String registroJuntaComercial;

	@DataTypes.String
	private String telefone1;

	@DataTypes.String
	private String telefone2;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String usuarioalteracao;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String usuarioinclusao;

	@DataTypes.String
	private String website;

	// INFO PARA NFE/NFC
	private String senhaMunicipio;
	private String senhaMunicipioHomologa;

	/**
	 * JsonIgnore applies to both directions, so a command bound from JSON carries null here, and
	 * merge copies that null over the stored value.
	 */
	@JsonIgnore
	@Column(columnDefinition = "TEXT")
	private String certPass;

	/**
	 * Boxed, so merge can store null here when the command has no value.
	 */
	@Column(columnDefinition = "boolean default false")
	private Boolean homologa = false;

	/**
	 * Persisted as the enum name in a varchar(36) whose column default is HOMOLOGACAO; the getter
	 * below adds the same fallback in memory.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "param_df_ambiente", columnDefinition = "character varying(36) NOT NULL DEFAULT 'HOMOLOGACAO'")
	private DFAmbiente paramDfAmbiente = DFAmbiente.HOMOLOGACAO;

	/**
	 * Hidden from JSON like certPass; the same null-copy rule in merge applies to all four CSC
	 * fields.
	 */
	@JsonIgnore
	@Column(name = "nfe_csc_1")
	private String nfeCsc1;
	
	@JsonIgnore
	@Column(name = "nfe_csc_2")
	private String nfeCsc2;
	
	@JsonIgnore
	@Column(name = "nfe_id_csc_1")
	private Integer nfeIdCsc1;
	
	@JsonIgnore
	@Column(name = "nfe_id_csc_2")
	private Integer nfeIdCsc2;

	private String nfeLogotipo;

	/**
	 * Primitive, so Lombok names the getter isIgnoreNfeLogo, which merge uses.
	 */
	@Column(columnDefinition = "boolean default false")
	private boolean ignoreNfeLogo = false;

	private String paramCnpjCert;

	private String inscricaoCadPro;

	@Column(columnDefinition = "TEXT")
	private String urlLogo;

	@Column(columnDefinition = "TEXT")
	private String urlApi;

	@Column(columnDefinition = "TEXT")
	private String urlFotoLoja;

	/**
	 * Comma-separated numbers; starts empty, and merge replaces it only with a value that passes
	 * its digit check.
	 */
	@Column
	private String filialAccess="";

	/**
	 * Not persisted and not copied by merge, so it lives only on the instance that set it.
	 */
	@Transient
	private String certPassDecript;
	
	/**
	 * Not persisted and not copied by merge; the initializer gives an empty list only outside the
	 * builder path.
	 */
	@Transient
	private List<CadFilialAutXml> cadastrosAutXml = new ArrayList<>();

	/**
	 * Lazy and without a foreign key constraint; NotFound IGNORE makes a row pointing at a missing
	 * record load as null instead of raising an error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	private CadCadastro socioAdm;

	@ManyToOne(fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(foreignKey = @ForeignKey(value = ConstraintMode.NO_CONSTRAINT, name = "none"))
	private CadCadastroEndereco socioAdmEndereco;

	/**
	 * Sets only the key, so the other fields keep their initializers.
	 */
	public CadFilial(Integer id) {
		this.id = id;
	}

	/**
	 * Overwrites this instance field by field with the command's values, nulls included, and
	 * returns this for chaining. id, certPassDecript and cadastrosAutXml are not copied, so the
	 * entity keeps its identity and its in-memory data.
	 */
	public CadFilial merge(CadFilial command) {
		codigo = command.codigo;
		aliquotaCsosn = command.aliquotaCsosn;
		atividadeeconomicaE = command.atividadeeconomicaE;
		atividadeeconomicaF = command.atividadeeconomicaF;
		bairro = command.bairro;
		cadMun = command.cadMun;
		celular = command.celular;
		csosnPadrao = command.csosnPadrao;
		cep = command.cep;
		complemento = command.complemento;
		contabilista = command.contabilista;
		contabilistaCrc = command.contabilistaCrc;
		contabilistaEmail = command.contabilistaEmail;
		contabilistaFone = command.contabilistaFone;
		contabilistaUf = command.contabilistaUf;
		dataalteracao = command.dataalteracao;
		datacadastro = command.datacadastro;
		datainclusao = command.datainclusao;
		dataRegistroJuntaComercial = command.dataRegistroJuntaComercial;
		desativado = command.desativado;
		email = command.email;
		endereco = command.endereco;
		fax = command.fax;
		filialEstoque = command.filialEstoque;
		horaalteracao = command.horaalteracao;
		horainclusao = command.horainclusao;
		inscricaoEstadual = command.inscricaoEstadual;
		inscricaoFederal = command.inscricaoFederal;
		inscricaoMunicipal = command.inscricaoMunicipal;
		nomeFantasia = command.nomeFantasia;
		nomeJuntaComercial = command.nomeJuntaComercial;
		numero = command.numero;
		numeroControle = command.numeroControle;
		obsTelefone1 = command.obsTelefone1;
		obsTelefone2 = command.obsTelefone2;
		pessoa = command.pessoa;
		razaoSocial = command.razaoSocial;
		regimeTributacao = command.regimeTributacao;
		registroCnae = command.registroCnae;
		registroMaara = command.registroMaara;

		registroJuntaComercial = command.registroJuntaComercial;
		telefone1 = command.telefone1;
		telefone2 = command.telefone2;
		usuarioalteracao = command.usuarioalteracao;
		usuarioinclusao = command.usuarioinclusao;
		website = command.website;
		homologa = command.getHomologa();
		senhaMunicipio = command.getSenhaMunicipio();
		senhaMunicipioHomologa = command.getSenhaMunicipioHomologa();
		certPass = command.getCertPass();
		paramCnpjCert = command.getParamCnpjCert();
		// Goes through the overridden getter, so a null in the command becomes HOMOLOGACAO.
		paramDfAmbiente = command.getParamDfAmbiente();
		inscricaoCadPro = command.getInscricaoCadPro();
		nfeCsc1 = command.getNfeCsc1();
		nfeIdCsc1 = command.getNfeIdCsc1();
		nfeCsc2 = command.getNfeCsc2();
		nfeIdCsc2 = command.getNfeIdCsc2();
		nfeLogotipo = command.getNfeLogotipo();		
		urlApi = command.getUrlApi();		
		urlLogo = command.getUrlLogo();
		urlFotoLoja = command.getUrlFotoLoja();
		inscricaoEstadualST = command.getInscricaoEstadualST();
		ignoreNfeLogo = command.isIgnoreNfeLogo();
		// only accept a comma-separated list of numbers, otherwise keep the current value
		filialAccess = StringUtils.isNumeric(StringUtils.replace(command.getFilialAccess(), ",", "")) ? command.getFilialAccess() : filialAccess;
		// In the check above, "1,2,3" becomes "123" and is taken as sent. "1;2" fails and the old
		// value stays. Null or an empty string also keeps the old value, because isNumeric is
		// false for both.
		socioAdm = command.getSocioAdm();
		socioAdmEndereco = command.getSocioAdmEndereco();
		return this;
	}
	
	/**
	 * Replaces the Lombok version so it reads no associations, lazy ones included; id 7, codigo 10
	 * and no razaoSocial print as "ID#7 - 10 - null".
	 */
	@Override
	public String toString() {
		return "ID#" + id + " - " + codigo + " - " + razaoSocial; 
	}

	/**
	 * Replaces the Lombok getter so callers, merge included, never see a null environment.
	 */
	public DFAmbiente getParamDfAmbiente() {
		return ObjectUtils.defaultIfNull(paramDfAmbiente, DFAmbiente.HOMOLOGACAO);
	}

}

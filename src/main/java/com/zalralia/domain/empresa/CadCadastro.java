package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.service.AbstractFilialClassDomain;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Customer, supplier, carrier, driver, salesperson or public body of a filial. The native queries
 * of CadCadastroRepository read the columns cpf, inscricaofederal, inscricaoestadual and
 * filial_id.
 */
@Entity
@Table(name = "cad_cadastro")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CadCadastro extends AbstractFilialClassDomain {

  private static final long serialVersionUID = 1L;

  /**
   * Only the constructors apply the id and contatos initializers; the builder leaves both null,
   * since neither has Builder.Default.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private Integer codigo;

  /**
   * "Fisica" or "Juridica" (TipoPessoa descricao).
   */
  private String pessoa;

  @Column(name = "razaosocial")
  private String razaoSocial;

  @Column(name = "nomefantasia")
  private String nomeFantasia;

  /**
   * CNPJ.
   */
  @Column(name = "inscricaofederal")
  private String inscricaoFederal;

  @Column(name = "inscricaoestadual")
  private String inscricaoEstadual;

  /**
   * Rural producer registration, sent as the recipient's IE when the cadastro has no IE.
   */
  @Column(name = "inscricaocadpro")
  private String inscricaoCadPro;

  private String cpf;

  private String rg;

  /**
   * "Sim" or "Nao"; see isContribuinteICMS.
   */
  private String contribuinteIcms;

  private Boolean produtor;

  @Temporal(TemporalType.DATE)
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private Date dataNasc;

  private String email;

  private String celular;

  private String telefone1;

  private String telefone2;

  @Column(name = "obstelefone1")
  private String obsTelefone1;

  private String cep;

  private String endereco;

  private String numero;

  private String complemento;

  private String bairro;

  private String uf;

  @ManyToOne
  @JoinColumn(name = "cad_mun_id")
  @NotFound(action = NotFoundAction.IGNORE)
  private CadMun cadMun;

  private String cobrancaCep;

  private String cobrancaEndereco;

  private String cobrancaNumero;

  private String cobrancaComplemento;

  private String cobrancaBairro;

  private Integer cobrancaCadMunId;

  private String cobrancaTelefone1;

  @ManyToOne
  @NotFound(action = NotFoundAction.IGNORE)
  private CadCadastroGrupo cadCadastroGrupo;

  /**
   * Defaults of a new document for this cadastro (FatDoctoCQueryService.reloadCadastroDefaults).
   */
  private Integer fatCondpgId;

  private Integer fatListapreId;

  private Integer fatListapreTabelaTabela;

  private Boolean cliente;

  private Boolean vendedor;

  private Boolean transportador;

  private Boolean motorista;

  private Boolean orgao;

  private Boolean desativado;

  private Boolean app;

  private Boolean lojaOnline;

  private Boolean empresaRemota;

  /**
   * Filial of the API client that created the record (getPessoaFisica / getPessoaJuridica).
   */
  private Integer filialApi;

  private Integer empresaCodigo;

  private String idMlb;

  /**
   * Stamped by Hibernate on every insert and update; the sync queries filter on it.
   */
  @UpdateTimestamp
  private LocalDateTime updatedAt;

  /**
   * Receivable balance, filled in by CadCadastroQueryService.pesquisaPorUsuario.
   */
  @Transient
  private Double saldo;

  /**
   * Left out of toString, equals and hashCode: each contato refers back to this cadastro.
   */
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  @OneToMany(mappedBy = "cadCadastro")
  private List<CadCadastroContato> contatos = new ArrayList<>();

  public CadCadastro(CadFilial filial) {
    super(filial);
  }

  /**
   * True only when contribuinteIcms is "Sim" (any case); blank counts as not contributing.
   */
  public boolean isContribuinteICMS() {
    return StringUtils.equalsIgnoreCase(StringUtils.trim(contribuinteIcms), "Sim");
  }

  /**
   * "id - nomeFantasia", e.g. "42 - LOJA".
   */
  public String getDescIdNome() {
    return id + " - " + StringUtils.defaultString(nomeFantasia);
  }

  /**
   * Overwrites every field except id, contatos and saldo with the command's values, nulls
   * included. uuid and filial are copied only when the command has them, since JSON never carries
   * the filial and a stored record must keep its uuid.
   */
  public CadCadastro merge(CadCadastro command) {
    this.setUuid(StringUtils.defaultIfBlank(command.getUuid(), this.getUuid()));
    this.setFilial(ObjectUtils.defaultIfNull(command.getFilial(), this.getFilial()));
    this.codigo = command.getCodigo();
    this.pessoa = command.getPessoa();
    this.razaoSocial = command.getRazaoSocial();
    this.nomeFantasia = command.getNomeFantasia();
    this.inscricaoFederal = command.getInscricaoFederal();
    this.inscricaoEstadual = command.getInscricaoEstadual();
    this.inscricaoCadPro = command.getInscricaoCadPro();
    this.cpf = command.getCpf();
    this.rg = command.getRg();
    this.contribuinteIcms = command.getContribuinteIcms();
    this.produtor = command.getProdutor();
    this.dataNasc = command.getDataNasc();
    this.email = command.getEmail();
    this.celular = command.getCelular();
    this.telefone1 = command.getTelefone1();
    this.telefone2 = command.getTelefone2();
    this.obsTelefone1 = command.getObsTelefone1();
    this.cep = command.getCep();
    this.endereco = command.getEndereco();
    this.numero = command.getNumero();
    this.complemento = command.getComplemento();
    this.bairro = command.getBairro();
    this.uf = command.getUf();
    this.cadMun = command.getCadMun();
    this.cobrancaCep = command.getCobrancaCep();
    this.cobrancaEndereco = command.getCobrancaEndereco();
    this.cobrancaNumero = command.getCobrancaNumero();
    this.cobrancaComplemento = command.getCobrancaComplemento();
    this.cobrancaBairro = command.getCobrancaBairro();
    this.cobrancaCadMunId = command.getCobrancaCadMunId();
    this.cobrancaTelefone1 = command.getCobrancaTelefone1();
    this.cadCadastroGrupo = command.getCadCadastroGrupo();
    this.fatCondpgId = command.getFatCondpgId();
    this.fatListapreId = command.getFatListapreId();
    this.fatListapreTabelaTabela = command.getFatListapreTabelaTabela();
    this.cliente = command.getCliente();
    this.vendedor = command.getVendedor();
    this.transportador = command.getTransportador();
    this.motorista = command.getMotorista();
    this.orgao = command.getOrgao();
    this.desativado = command.getDesativado();
    this.app = command.getApp();
    this.lojaOnline = command.getLojaOnline();
    this.empresaRemota = command.getEmpresaRemota();
    this.filialApi = command.getFilialApi();
    this.empresaCodigo = command.getEmpresaCodigo();
    this.idMlb = command.getIdMlb();
    return this;
  }
}

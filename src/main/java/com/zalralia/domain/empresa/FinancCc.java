/*
 * Maps one row of the financ_cc table, a bank account record tied to a bank, an agency, a branch
 * (CadFilial) and up to nine ContabConta accounts, and carries the sequence counters for
 * remittance files. Lombok generates accessors, a builder and an all-arguments constructor, while
 * equals, hashCode and toString are written by hand and so replace the Lombok versions. merge
 * copies an incoming instance's state into a loaded entity before it is saved again, and identity
 * for sets and maps rests on the inherited uuid rather than on id.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.TipoContaCorrente;
import com.zalralia.domain.padrao.FinancAgencia;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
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
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(
    name = "financ_cc",
    uniqueConstraints = {
      @UniqueConstraint(
          columnNames = {
            "codigo",
            "agencia_id",
            "financ_banco_id",
          })
    })
@Data
@Builder
@AllArgsConstructor
public class FinancCc extends AbstractUUIDClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private String codigo;

  // NotFoundAction.IGNORE loads a dangling agencia_id as null instead of failing the whole load,
  // so callers must null-check agencia even when the column holds a value.
  @ManyToOne
  @JoinColumn(name = "agencia_id", foreignKey = @ForeignKey(name = "none"))
  @NotFound(action = NotFoundAction.IGNORE)
  private FinancAgencia agencia;

  @ManyToOne
  @JoinColumn(name = "financ_banco_id", foreignKey = @ForeignKey(name = "none"))
  @NotFound(action = NotFoundAction.IGNORE)
  private FinancBanco banco;

  @Column(name = "baixatitulooutrasfilias")
  private Boolean baixaTituloOutrasFilias;

  @Column(name = "boletos_em_teste")
  private Boolean boletosEmTeste;

  // Left out of JSON, so cadFilial has to be set on the server side, for example through the
  // FinancCc(CadFilial) constructor, and is not filled in from a request body.
  @JsonIgnore
  @ManyToOne
  @JoinColumn(name = "cad_filial_id")
  private CadFilial cadFilial;

  @Column(name = "carteira_cobranca")
  private String carteiraCobranca;

  @Column(name = "carteira_variacao")
  private String carteiraVariacao;

  @Column(name = "ccapuracao")
  private Boolean ccApuracao;

  @Column(name = "codigocedente")
  private String codigoCedente;

  @Column(name = "conciliarlancamentos")
  private Boolean conciliarLancamentos;

  private String convenio;

  private String convenioPgto;

  // TemporalType.DATE keeps only the calendar day in the column, so the time part of the JSON
  // pattern is lost on save and read back as midnight; the time of day lives in horaalteracao.
  @Temporal(TemporalType.DATE)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @JsonDeserialize(using = CustomDateDeserializer.class)
  private Date dataalteracao;

  @Temporal(TemporalType.DATE)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @JsonDeserialize(using = CustomDateDeserializer.class)
  private Date datainclusao;

  private Boolean desativado;

  private String descricao;

  @Column(name = "dias_protesto")
  private Integer diasProtesto;

  private String dv;

  // Stored as the enum constant's name, so renaming a TipoContaCorrente constant leaves existing
  // rows unreadable; new objects default to CONTA_CORRENTE.
  @Enumerated(EnumType.STRING)
  private TipoContaCorrente tipoContaCorrente =
      TipoContaCorrente.CONTA_CORRENTE;

  @Column(name = "frm_padrao_boleto")
  private String frmPadraoBoleto;

  private java.sql.Time horaalteracao;

  private java.sql.Time horainclusao;

  @Column(name = "instrucao_sacado")
  private String instrucaoSacado;

  @Column(name = "numeroconta")
  private String numeroConta;

  private String usuarioalteracao;

  private String usuarioinclusao;

  // PARA REMESSAS
  @Column(name = "seq_remessa")
  private Integer seqRemessa = 0;

  private Integer seqRemessaPgto = 0;
  // Starts at -1, unlike the two other counters, which start at 0.
  private Integer seqRemessaPgtoNoDia = -1;

  // Evaluated with the JVM's default time zone when the object is built; for rows loaded by JPA it
  // is replaced by the stored column value.
  private LocalDate dataUltimaRemessa = LocalDate.now();

  // These ContabConta links are lazy and use ConstraintMode.NO_CONSTRAINT, so schema generation
  // creates no foreign key, and with NotFoundAction.IGNORE a missing account reads as null.
  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaAtivo;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaPassivo;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaCobrancaSimples;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaDescontos;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaFinanciamentos;

  // Unlike the other ContabConta links, this one has no @JsonIgnore, so serializing the entity
  // reads this lazy association.
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaChequesACompensar;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaDepositosBloqueado;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaAdiantamentos;

  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumn(foreignKey = @ForeignKey(name = "none",
      value = javax.persistence.ConstraintMode.NO_CONSTRAINT))
  private ContabConta contaSalarioEOrdenados;

  public FinancCc() {
  }

  // Goes through the setter rather than the field, so any behaviour added to setCadFilial also
  // applies here; field initializers still run first.
  public FinancCc(CadFilial cadFilial) {
    setCadFilial(cadFilial);
  }

  // A full replacement rather than a patch: every field except id, including nulls, is copied from
  // command, so a command with an empty descricao or a missing banco clears those values. The
  // inherited uuid is not touched, which keeps equals and hashCode stable. A null command throws
  // NullPointerException on the first getter call. Returns this so the caller can pass the result
  // straight on to saving.
  public FinancCc merge(FinancCc command) {
    this.baixaTituloOutrasFilias = command.getBaixaTituloOutrasFilias();
    this.boletosEmTeste = command.getBoletosEmTeste();
    this.cadFilial = command.getCadFilial();
    this.carteiraCobranca = command.getCarteiraCobranca();
    this.carteiraVariacao = command.getCarteiraVariacao();
    this.ccApuracao = command.getCcApuracao();
    this.codigoCedente = command.getCodigoCedente();
    this.conciliarLancamentos = command.getConciliarLancamentos();
    this.convenio = command.getConvenio();
    this.convenioPgto = command.getConvenioPgto();
    this.dataalteracao = command.getDataalteracao();
    this.datainclusao = command.getDatainclusao();
    this.desativado = command.getDesativado();
    this.descricao = command.getDescricao();
    this.diasProtesto = command.getDiasProtesto();
    this.dv = command.getDv();
    this.frmPadraoBoleto = command.getFrmPadraoBoleto();
    this.horaalteracao = command.getHoraalteracao();
    this.horainclusao = command.getHorainclusao();
    this.instrucaoSacado = command.getInstrucaoSacado();
    this.numeroConta = command.getNumeroConta();
    this.usuarioalteracao = command.getUsuarioalteracao();
    this.usuarioinclusao = command.getUsuarioinclusao();
    this.tipoContaCorrente = command.getTipoContaCorrente();
    this.banco = command.getBanco();
    this.agencia = command.getAgencia();
    this.codigo = command.getCodigo();
    this.seqRemessa = command.getSeqRemessa();
    this.seqRemessaPgto = command.getSeqRemessaPgto();
    this.seqRemessaPgtoNoDia = command.getSeqRemessaPgtoNoDia();
    this.dataUltimaRemessa = command.getDataUltimaRemessa();
    this.contaAdiantamentos = command.getContaAdiantamentos();
    this.contaAtivo = command.getContaAtivo();
    this.contaChequesACompensar = command.getContaChequesACompensar();
    this.contaCobrancaSimples = command.getContaCobrancaSimples();
    this.contaDepositosBloqueado = command.getContaDepositosBloqueado();
    this.contaDescontos = command.getContaDescontos();
    this.contaFinanciamentos = command.getContaFinanciamentos();
    this.contaPassivo = command.getContaPassivo();
    this.contaSalarioEOrdenados = command.getContaSalarioEOrdenados();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // getClass() rather than instanceof means a proxy subclass of FinancCc never equals a plain
    // instance, even with the same uuid.
    if (o == null || getClass() != o.getClass())
      return false;
    FinancCc financCc = (FinancCc) o;
    // Equality needs both the superclass equals and matching uuid; id and the other fields are
    // ignored, so two rows with different data but one uuid count as equal.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(this.getUuid(), financCc.getUuid())
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Built from the same parts as equals (super.hashCode and uuid) with the seeds 17 and 37, so
    // objects that are equal always hash alike.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(this.getUuid())
        .toHashCode();
  }

  @Override
  public String toString() {
    // For id 5 and descricao "Caixa" this gives "5 - Caixa"; a null descricao prints as "5 -
    // null". It reads no lazy association.
    return id + " - " + descricao;
  }

}

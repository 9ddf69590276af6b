/*
 * Maps one financial installment record to the financ_rp table and carries it through JSON and
 * JPA, linked to a cadastro, a filial, a portador, a cobrança type and up to two avalistas.
 * Instances come from the builder, from the constructors, or from an existing row that takes
 * values from an incoming command through merge (a full copy) or mergeToRecalc (a partial copy).
 * Emission and due dates are stored as Date and turned into LocalDate in the system default zone
 * when needed. getDias derives the day span between those two dates unless a positive value was
 * set explicitly.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFMeioPagamento;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.padrao.FinancPortador;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.sql.Time;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Optional;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The four unique constraints make each of these unique: codigo per filial, nossoNumero per
 * filial, and, for one cadastro, both the fatura/parcela pair and the parcela/financCcMovto pair.
 * Since no field is explicitly included, equals and hashCode rest only on the superclass's result
 * plus this class.
 */
@Entity
@Table(name = "financ_rp", uniqueConstraints = { @UniqueConstraint(columnNames = {"codigo", "cad_filial_id"}),
    @UniqueConstraint(columnNames = {"cad_cadastro_id", "fatura", "parcela"}),
    @UniqueConstraint(columnNames = {"cad_cadastro_id", "parcela", "financCcMovto"}),
    @UniqueConstraint(columnNames = {"nossoNumero", "cad_filial_id"})
})

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@EqualsAndHashCode(callSuper=true, onlyExplicitlyIncluded=true)
@ToString
public class FinancRp extends AbstractUUIDClassDomain{
  
  private static final long serialVersionUID = 1L;
  // Each insert draws one value from financ_rp_id_seq, because allocationSize is 1. The initial 0
  // applies only to constructors; the builder leaves id null because the field has no
  // @Builder.Default.
  @Id
  @SequenceGenerator(name = "financ_rp_id_seq",
      sequenceName = "financ_rp_id_seq", allocationSize = 1)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, 
      generator = "financ_rp_id_seq")
  private Integer id=0;
  private Integer codigo;

  @ManyToOne
  @JoinColumn(name = "cad_cadastro_id")
  private CadCadastro cadastro;
  
  @ManyToOne
  @JoinColumn(name = "cad_filial_id")
  private CadFilial filial;
  
  // Starts at one, not zero, when the object comes from the builder.
  @Builder.Default
  private BigDecimal carencia= BigDecimal.ONE;
  
  // JSON input goes through CustomDateDeserializer and output uses the given pattern, but
  // TemporalType.DATE keeps only the calendar date in the column.
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
@Temporal(TemporalType.DATE)  
  private Date dataalteracao;
  
  // Set when the object is created. Because it is stored as DATE, the time of day is lost, and
  // horainclusao holds it instead.
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
@Temporal(TemporalType.DATE)  
  @Builder.Default
  private Date datainclusao=new Date();
  
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
@Temporal(TemporalType.DATE)  
  private Date dataref;
  
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
@Temporal(TemporalType.DATE)  
  @Column(name="desc_ate")
  private Date descAte;
  
  
  @Column(name="desc_valor")
  @Builder.Default
  private BigDecimal descValor = BigDecimal.ZERO;
  
  @Builder.Default
  private BigDecimal desconto = BigDecimal.ZERO;
  private String docto;

  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
@Temporal(TemporalType.DATE)  
  private Date emissao;
  private Long fatura;
  
  private Long financCcMovto;
  private Long financCcMovtoControle;

  private Time horaalteracao;
  // Captures the wall-clock time at construction, so an object built long before it is saved keeps
  // that earlier time.
  @Builder.Default
  private Time horainclusao=new Time(new Date().getTime());
  
  @Column(name="moeda_id")
  @Builder.Default
  private String moedaId="R$";
  private String natureza;
  private String numeroboleto;
  private Integer parcela;
  
  @Column(name="per_acrescimo")
  @Builder.Default
  private BigDecimal perAcrescimo = BigDecimal.ZERO;
  
  @Column(name="per_jurosmora")
  @Builder.Default
  private BigDecimal perJurosmora = BigDecimal.ZERO;
  
  @Column(name="per_multa")
  @Builder.Default
  private BigDecimal perMulta = BigDecimal.ZERO;
  
  
// The join column has no database foreign key, and NotFound IGNORE makes a portador_id with no
// matching row load as null instead of raising an error.
@ManyToOne(fetch = FetchType.LAZY)
@JoinColumn(name = "portador_id", foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
@org.hibernate.annotations.NotFound(
    action = org.hibernate.annotations.NotFoundAction.IGNORE
)
  private FinancPortador portadorId;
  
@Temporal(TemporalType.DATE)
@JsonDeserialize(using = CustomDateDeserializer.class)
@JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
    pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private Date prorrogacao;
  
  // New rows start with status "A" unless the builder or a merge supplies another value.
  @Column(name="status_reg")
  @Builder.Default
  private String statusReg="A";
  
@ManyToOne(fetch = FetchType.LAZY)
@JoinColumn(name = "tipocobranca_id", foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
@org.hibernate.annotations.NotFound(
    action = org.hibernate.annotations.NotFoundAction.IGNORE
)
  private FinancTipoCobranca tipocobrancaId;
  private String usuarioalteracao;
  private String usuarioinclusao;
  
  @Column(name="valor_acrescimo")
  @Builder.Default
  private BigDecimal valorAcrescimo = BigDecimal.ZERO;
  
  @Column(name="valor_desconto")
  @Builder.Default
  private BigDecimal valorDesconto = BigDecimal.ZERO;
  
  @Column(name="valor_jurosmora")
  @Builder.Default
  private BigDecimal valorJurosmora = BigDecimal.ZERO;
  
  @Column(name="valor_saldo")
  @Builder.Default
  private BigDecimal valorSaldo = BigDecimal.ZERO;
  
  @Column(name="valor_total")
  @Builder.Default
  private BigDecimal valorTotal = BigDecimal.ZERO;
  
  @Temporal(TemporalType.DATE)
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")
  private Date vcto;
  
  @Column(name="vendedor_id")
  private Integer vendedorId;
  
  @Column()
  private Long nossoNumero;
  
    // Stored by enum constant name, so renaming a constant breaks rows already saved. The default
    // is DINHEIRO.
    @Enumerated(EnumType.STRING)
    @Builder.Default
    private NFMeioPagamento pagamento = NFMeioPagamento.DINHEIRO;

    // As with portador, there is no foreign key, and a missing avalista row loads as null.
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "cad_cadastro_avalista_id", foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
    private CadCadastro cadCadastroAvalista;
  
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "cad_cadastro_avalista2_id", foreignKey = @ForeignKey(name = "none", value = ConstraintMode.NO_CONSTRAINT))
    private CadCadastro cadCadastroAvalista2;
  
  // Defaults to an empty string rather than null, so callers can compare it without null checks.
  @Builder.Default
  private String statusPagamento="";
  @Builder.Default
  private String nomeArquivoRetPgto="";
  
  
  @JsonDeserialize(using = CustomDateDeserializer.class)
  @JsonFormat(shape = com.fasterxml.jackson.annotation.JsonFormat.Shape.STRING,
  pattern = "yyyy-MM-dd'T'HH:mm:ss")  private Date dataArquivoRetPgto;
  
  
  // The fields marked @Transient are never persisted. The UUID and description fields act as
  // overrides, and their getters fall back to values taken from cadastro when the field is blank.
  @Transient 
  private String cadastroUUID;
  @Transient 
  private String vendedorUUID;
  @Transient 
  private String faturaUUID;
  
  // Zero means the value is not set, so getDias computes it from the dates.
  @Transient 
  private long dias = 0;
  
  @Transient
  private LocalDate vctoLocalDate;
  
  @Transient
  private LocalDate emissaoLocalDate;
  
  @Transient
  private FatCondPgP fatCondPgP;
  
  @Transient
  private String cadastroDet;
  
  @Transient
  private String cadastroDet2;
  
  // Delegates to the no-arg constructor first, so the field initializers run before filial is set.
  public FinancRp(CadFilial cadFilial) {
    this();
    this.setFilial(cadFilial);
  }

  // Only valorTotal and vcto keep their current value when the command's value is null.
  // tipocobrancaId and portadorId are always overwritten, even with null. For example, a command
  // with valorTotal 150 and a null vcto updates only the total, but it also clears the portador if
  // the command has none.
  public FinancRp mergeToRecalc(FinancRp command) {
    this.valorTotal =  Optional.ofNullable(command.getValorTotal())
                               .orElse(this.valorTotal);
    this.vcto = Optional.ofNullable(command.getVcto())
                               .orElse(this.vcto);
    this.tipocobrancaId = command.getTipocobrancaId();
    
    this.portadorId = command.getPortadorId();
    return this;
  }
  
  // Copies the command's values even when they are null. id, financCcMovto, financCcMovtoControle,
  // horaalteracao, horainclusao, pagamento, dias and the transient UUID and description fields are
  // not copied and keep their current values.
  public FinancRp merge(FinancRp command) {
      this.cadastro = command.getCadastro();
      this.filial = command.getFilial();
      this.carencia = command.getCarencia();
      this.dataalteracao = command.getDataalteracao();
      this.datainclusao = command.getDatainclusao();
      this.dataref = command.getDataref();
      this.descAte = command.getDescAte();
      this.descValor = command.getDescValor();
      this.desconto = command.getDesconto();
      this.docto = command.getDocto();
      this.emissao = command.getEmissao();
      this.fatura = command.getFatura();
      this.moedaId = command.getMoedaId();
      this.natureza = command.getNatureza();
      this.numeroboleto = command.getNumeroboleto();
      this.parcela = command.getParcela();
      this.perAcrescimo = command.getPerAcrescimo();
      this.perJurosmora = command.getPerJurosmora();
      this.perMulta = command.getPerMulta();
      this.portadorId = command.getPortadorId();
      this.prorrogacao = command.getProrrogacao();
      this.statusReg = command.getStatusReg();
      this.tipocobrancaId = command.getTipocobrancaId();
      this.usuarioalteracao = command.getUsuarioalteracao();
      this.usuarioinclusao = command.getUsuarioinclusao();
      this.valorAcrescimo = command.getValorAcrescimo();
      this.valorDesconto = command.getValorDesconto();
      this.valorJurosmora = command.getValorJurosmora();
      this.valorSaldo = command.getValorSaldo();
      this.valorTotal = command.getValorTotal();
      this.vcto = command.getVcto();
      this.vendedorId = command.getVendedorId();
      this.setFilial(command.getFilial());
      // Takes the command's uuid, so after the merge this row carries the command's identity as
      // held by the superclass.
      this.setUuid(command.getUuid());
      this.setCodigo(command.getCodigo());
      this.setNossoNumero(command.getNossoNumero());
      
      this.statusPagamento =  command.getStatusPagamento();
      this.dataArquivoRetPgto =  command.getDataArquivoRetPgto();
      this.nomeArquivoRetPgto =  command.getNomeArquivoRetPgto();
      
      this.cadCadastroAvalista =   command.getCadCadastroAvalista();
      this.cadCadastroAvalista2 =   command.getCadCadastroAvalista2();
      
      // Refreshes the cached LocalDates from the dates just copied. If emissao is null, the
      // exception is printed and vctoLocalDate is skipped as well, because both conversions sit in
      // one try block.
      try {
        this.emissaoLocalDate = Instant.ofEpochMilli(getEmissao().getTime())
            .atZone(ZoneId.systemDefault())
            .toLocalDate();
        this.vctoLocalDate = Instant.ofEpochMilli(getVcto().getTime())
            .atZone(ZoneId.systemDefault())
            .toLocalDate();
      }catch(Exception e) {
        e.printStackTrace();
      }
    return this;  
  }

  // Fills the fields that identify and value an installment; every other field keeps its
  // initializer value. It then derives the LocalDates the same way merge does, with the same
  // effect when a date is null.
  public FinancRp(CadCadastro cadastro, String docto, Date emissao, Long fatura, String natureza, Integer parcela,
      BigDecimal valorTotal, Date vcto) {
    this();
    this.cadastro = cadastro;
    this.docto = docto;
    this.emissao = emissao;
    this.fatura = fatura;
    this.natureza = natureza;
    this.parcela = parcela;
    this.valorTotal = valorTotal;
    this.vcto = vcto;

    try {
      this.emissaoLocalDate = Instant.ofEpochMilli(getEmissao().getTime())
          .atZone(ZoneId.systemDefault())
          .toLocalDate();
      this.vctoLocalDate = Instant.ofEpochMilli(getVcto().getTime())
          .atZone(ZoneId.systemDefault())
          .toLocalDate();
    }catch(Exception e) {
      e.printStackTrace();
    }
    
  }

  // A positive stored value wins, while zero or a negative value falls through to the computation.
  // Otherwise it counts whole days from emission to due date: an emissao of 1 March and a vcto of
  // 31 March give 30, and a vcto before emissao gives a negative count. A failure inside the
  // lambda, such as a missing date, falls back to 0 through orElse.
  public long getDias() {
    if (dias > 0 )
      return dias;
    
    return Try.ofFailable(() -> 
    ChronoUnit.DAYS.between(
        getEmissaoLocalDate(), 
        this.getVctoLocalDate())
        )
        .orElse(0l);
  }
  
  // Recomputes from vcto on every call and overwrites the cached field. If vcto is null, the
  // exception is printed and the previously cached value, possibly null, is returned.
  public LocalDate getVctoLocalDate() {
    try {
      this.vctoLocalDate = Instant.ofEpochMilli(getVcto().getTime())
          .atZone(ZoneId.systemDefault())
          .toLocalDate();
    }catch(Exception e) {
      e.printStackTrace();
    }
    return vctoLocalDate;
  }

  // Works like getVctoLocalDate but reads emissao.
  public LocalDate getEmissaoLocalDate() {
    try {
      this.emissaoLocalDate = Instant.ofEpochMilli(getEmissao().getTime())
          .atZone(ZoneId.systemDefault())
          .toLocalDate();
    }catch(Exception e) {
      e.printStackTrace();
    }
    return emissaoLocalDate;
  }
  // Returns the explicit cadastroDet when it is not blank. Otherwise it uses cadastro's toString,
  // or the toString of a fresh empty CadCadastro when cadastro is null.
  public String getCadastroDet() {
    return StringUtils.defaultIfBlank(
        this.cadastroDet, 
        Optional.ofNullable(cadastro)
                      .orElse(new CadCadastro()).toString());
  }

  // Uses the same fallback as getCadastroDet, but takes getDescIdNome from the cadastro or from an
  // empty CadCadastro.
  public String getCadastroDet2() {
    return StringUtils.defaultIfBlank(
        this.cadastroDet2, 
        Optional.ofNullable(cadastro)
                      .orElse(new CadCadastro()).getDescIdNome());   
  }

  public void setCadastro(CadCadastro cadastro) {
    this.cadastro = cadastro;
  }

  // Returns the explicit cadastroUUID when it is not blank. Otherwise it takes the uuid of
  // cadastro, or of an empty CadCadastro when cadastro is null.
  public String getCadastroUUID() {
    return StringUtils.defaultIfBlank(
        this.cadastroUUID, 
        Optional.ofNullable(cadastro)
                      .orElse(new CadCadastro()).getUuid());
  }

  // A null prefix or suffix becomes empty, but a null fatura or docto prints as "null". For
  // example, ("Ref", null) with fatura 15 and docto "A1" gives "Ref No.:15 DOCTO:A1 " with a
  // trailing space.
  public String getDescFaturaDocto(String circundante , String circundante2) {
    return 
        StringUtils.defaultString(circundante)+
        " No.:"+this.fatura+
        " DOCTO:"+this.docto+" "+
        StringUtils.defaultString(circundante2);
  }
}

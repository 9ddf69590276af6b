/*
 * Persists one settlement entry, keyed per branch, in the financ_rp_lctobaixa table, linking it to
 * an account movement, a default account, a transaction and a registration record, plus the
 * amounts and document data of the settlement. Its key comes from a database sequence, and lcto
 * must be unique within each filialId. merge copies a submitted command's editable state onto a
 * loaded instance. totalDebito and financRps are transient, so they live only in memory and are
 * never written to the table.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * The names must follow the field declaration order, because the generated constructor takes its
 * parameters in that order; adding, removing or moving a field without updating this list maps
 * values to the wrong properties.
 */
@AllArgsConstructor(onConstructor_ = @java.beans.ConstructorProperties({"lcto", "financCcMovto", "ccPadrao",
        "fatTransacao", "cadastro", "vcto", "emissao", "tiporp", "cnpj", "cpf", "docto", "dvcartaocredito",
        "emitente", "financRpBaixasId", "natureza", "nominal", "numerocartaocredito", "numerocc", "obs",
        "valorbruto", "valordesconto", "valordespesa", "valordevolucao", "valorjuros", "valorliquido",
        "valortroco", "valorPago", "totalDebito", "vctocartaocredito", "financRps"}))
@NoArgsConstructor
@Builder
@Getter
@ToString
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(uniqueConstraints={
    @UniqueConstraint(columnNames = {"lcto", "filialId"})
} , name = "financ_rp_lctobaixa")
public class FinancRpLctoBaixa extends AbstractFilialClassDomain {
    
    // With allocationSize 1, each insert draws exactly one value from the sequence.
    @Id
    @SequenceGenerator(
            name = "financ_rp_lctobaixa_lcto_seq",
            sequenceName = "financ_rp_lctobaixa_lcto_seq",
            allocationSize = 1
    )
    @GeneratedValue(
            strategy = GenerationType.SEQUENCE,
            generator = "financ_rp_lctobaixa_lcto_seq"
    )
    @Setter
    @Getter
    private Integer lcto = 0;
    // CascadeType.REMOVE means deleting this entry through JPA also deletes the linked movement.
    // OnDelete asks for cascading delete on the financ_cc_movto_controle foreign key in the
    // database.
    @Setter
    @Getter
    @ManyToOne(cascade = {CascadeType.REMOVE})
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JoinColumn(name="financ_cc_movto_controle")
    private FinancCcMovto financCcMovto;
    @Setter
    @Getter
    @ManyToOne
    @JoinColumn(name="financ_cc_id")
    private FinancCc ccPadrao;
    @Setter
    @Getter
    @ManyToOne
    @JoinColumn(name="fat_transacao_id")
    private FatTransacao fatTransacao;
    @Setter
    @Getter
    @ManyToOne
    @JoinColumn(name="cad_cadastro_id")
    private CadCadastro cadastro;
    
    // Only the date part is stored because of TemporalType.DATE, so the time in the JSON pattern
    // reads back as midnight. Builder-created objects skip this initializer, since there is no
    // Builder.Default, and start with null.
    @Setter
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
        shape = JsonFormat.Shape.STRING, 
        pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date vcto = new Date();
    
    @Setter
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
        shape = JsonFormat.Shape.STRING, 
        pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date emissao = new Date();
    @Setter
    private String tiporp = "";
    @Setter
    private String cnpj = "";
    @Setter
    private String cpf = "";
    @Setter
    private String docto = "";
    @Setter
    private String dvcartaocredito = "";
    @Setter
    private String emitente = "";
    @Setter
    @Column(name = "financ_rp_baixas_id")
    private Integer financRpBaixasId;
    @Setter
    private String natureza = "";
    @Setter
    private String nominal = "";
    @Setter
    private String numerocartaocredito = "";
    @Setter
    private String numerocc = "";
    @Setter
    private String obs = "";
    // Amounts default to zero only through the no-args and branch constructors. The builder leaves
    // them null.
    @Setter
    private BigDecimal valorbruto = BigDecimal.ZERO;
    @Setter
    private BigDecimal valordesconto = BigDecimal.ZERO;
    @Setter
    private BigDecimal valordespesa = BigDecimal.ZERO;
    @Setter
    private BigDecimal valordevolucao = BigDecimal.ZERO;
    @Setter
    private BigDecimal valorjuros = BigDecimal.ZERO;
    @Setter
    private BigDecimal valorliquido = BigDecimal.ZERO;
    @Setter
    private BigDecimal valortroco = BigDecimal.ZERO;
    @Setter
    private BigDecimal valorPago = BigDecimal.ZERO;
    // Marked transient, so it is never persisted and merge does not copy it; callers must fill it
    // after each load.
    @Setter
    @Transient
    private BigDecimal totalDebito = BigDecimal.ZERO;
    @Setter
    private String vctocartaocredito = "";
    
    // Only the branch is set, so all other fields keep their declared defaults.
    public FinancRpLctoBaixa(CadFilial cadFilial) {
        this.setFilial(cadFilial);
    }
    
    // Overwrites every persistent field except the key lcto with the command's values, nulls
    // included, and returns this for chaining. Because lcto is kept, a loaded entity keeps its
    // identity and unique (lcto, filialId) pair, unless the command moves it to another branch
    // through filial.
    public FinancRpLctoBaixa merge(FinancRpLctoBaixa command) {
        this.setFilial(command.getFilial());
        this.setUuid(command.getUuid());
        this.setFinancCcMovto(command.getFinancCcMovto());
        this.setCcPadrao(command.getCcPadrao());
        this.setFatTransacao(command.getFatTransacao());
        this.cadastro = command.getCadastro();
        this.emissao = command.getEmissao();
        this.tiporp = command.getTiporp();
        this.cnpj = command.getCnpj();
        this.cpf = command.getCpf();
        this.docto = command.getDocto();
        this.dvcartaocredito = command.getDvcartaocredito();
        this.emitente = command.getEmitente();
        this.financRpBaixasId = command.getFinancRpBaixasId();
        this.natureza = command.getNatureza();
        this.nominal = command.getNominal();
        this.numerocartaocredito = command.getNumerocartaocredito();
        this.numerocc = command.getNumerocc();
        this.obs = command.getObs();
        this.valorbruto = command.getValorbruto();
        this.valorPago = command.getValorPago();
        this.valordesconto = command.getValordesconto();
        this.valordespesa = command.getValordespesa();
        this.valordevolucao = command.getValordevolucao();
        this.valorjuros = command.getValorjuros();
        this.valorliquido = command.getValorliquido();
        this.valortroco = command.getValortroco();
        this.vcto = command.getVcto();
        this.vctocartaocredito = command.getVctocartaocredito();
        return this;
    }
    
    // Transient and not touched by merge, so the list is empty after load or merge until a caller
    // fills it.
    @Setter
    @Getter
    @Transient
    List<FinancRp> financRps = new ArrayList<>();

}

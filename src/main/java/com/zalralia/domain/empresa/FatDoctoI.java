/*
 * Maps one line of a document to a row of fat_docto_i. Beside the stored columns it carries
 * transient working values such as lots, freight and discount totals, a tax class and two JavaFX
 * flag properties. A line is created either with the two-argument constructor, which builds the
 * composite key from a header and a product, or through builder(), whose build() passes every
 * collected value, nulls included, to the all-arguments constructor. merge copies the key and then
 * every column mapped in this class except conferido, mergeToRomaneio does the same without the
 * key, and mergeConferencia copies conferido alone. Before insert and update, inclusao fills any
 * missing inclusion stamps and restamps the alteration stamps. setFatProduto reads
 * fatClassTributaria, so set the tax class first; equals and hashCode cover nearly every field,
 * transient ones included.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaMotivoDesoneracaoICMS;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;
import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Time;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The indexes back lookups by header controle and by header plus product.
 *
 * Line item of a document, stored in fat_docto_i. The single-column index serves lookups of every
 * item under one header control, and the two-column index serves lookups of one product within a
 * header. Both name database columns that are not declared in this part of the class.
 *
 * Item row of a document. The single-column index serves lookups of all items of one document
 * header; the composite index also serves lookups of one product within that header.
 *
 * Item table. The two indexes serve lookups of items by header control value and by header plus
 * product. The composite index has the same leading column as the single-column one.
 *
 * Both indexes start with fat_docto_c_controle. Lookups by that column alone and by that column
 * plus fat_produto_id can use them. Renaming either column means updating both columnList values.
 *
 * Entity mapped to table fat_docto_i, one row per item, tied to a header row through column
 * fat_docto_c_controle. The first index serves lookups of every item of one header by that column.
 * The second, on the pair (fat_docto_c_controle, fat_produto_id), covers queries that filter by
 * header and product together. Since the header column leads that pair, such queries also narrow
 * by header first. Renaming either mapped column means updating the columnList strings here,
 * because they are plain text and are not checked against the field mappings.
 *
 * One item row of a document, stored in fat_docto_i and identified by the composite key in id.
 * Both indexes lead with fat_docto_c_controle, so a query for all items of one document can use
 * either index. The second index also serves a query for one product within that document.
 *
 * Line of a document (one product per row), keyed by FatDoctoIPK. The two indexes back lookups of
 * all lines of one header by fat_docto_c_controle, and of one product within a header by controle
 * plus fat_produto_id. Keep controle as the leading column so both query shapes can use them.
 *
 * The single-column index serves lookups of all items of one fat_docto_c_controle. The composite
 * index serves lookups of one product within that document, and its leading column is the same
 * controle.
 *
 * Item row of a fiscal document. The single-column index serves lookups of all items by document
 * control number, and the composite index serves lookups of one product within a document. Both
 * name fat_docto_c_controle, while the parent join below uses the column controle.
 */
@Data
@NoArgsConstructor
@Entity
@Table(name = "fat_docto_i"
    ,indexes={@Index(name = "fat_docto_i_index_controle_docto_c", columnList="fat_docto_c_controle"),@Index(name = "fat_docto_i_index_controle_produto", columnList="fat_docto_c_controle,fat_produto_id")
    })
public class FatDoctoI extends AbstractFilialClassDomain {

	// The whole composite key identifies the row; changing any part of it after persist is a
	// different row to JPA.
	// The primary key is composite and held in FatDoctoIPK. It has no initializer, so a freshly
	// built item has a null id until the key is assigned.
	// Composite key held in FatDoctoIPK; setId replaces the whole key, so changing it on a managed
	// entity changes the row's identity.
	// Composite primary key. JPA identifies the row by every field of FatDoctoIPK together, so
	// changing any of them points at a different row.
	// Composite primary key. Its columns identify the line, so changing them on a managed entity
	// means a different row, not an update.
	// This is a composite key object, so the item's identity is the whole FatDoctoIPK value. It is
	// also part of equals and hashCode, so changing it after the item is placed in a HashSet or
	// used as a HashMap key strands the entry.
	@EmbeddedId
	private FatDoctoIPK id;

	// The analise_* values start at zero on new items, but like the other amounts they can become
	// null after loading a NULL column.
	// Amounts start at zero so a freshly built item reads zero instead of null. The setters accept
	// null and will overwrite that default.
	// Money and percentage fields start at zero so that a new item can be summed without null
	// checks. The all-arguments constructor writes every parameter over these defaults, null
	// included, so the zero only holds for instances that constructor did not build.
	// Monetary and percentage fields start at BigDecimal.ZERO so a new line can be summed or
	// persisted without null checks. A null set explicitly later is not replaced.
	// New items start at zero so that totals can be added without null checks. A setter or a
	// loaded null column can still put null back.
	@Column(name = "analise_custototal")
	private BigDecimal analiseCustototal = BigDecimal.ZERO;

	@Column(name = "analise_custovenda")
	private BigDecimal analiseCustovenda = BigDecimal.ZERO;

	@Column(name = "analise_despesavenda")
	private BigDecimal analiseDespesavenda = BigDecimal.ZERO;

	@Column(name = "analise_lucrovenda")
	private BigDecimal analiseLucrovenda = BigDecimal.ZERO;

	@Column(name = "analise_perc_lucrovenda")
	private BigDecimal analisePercLucrovenda = BigDecimal.ZERO;
	
	// Related records are referenced by plain integer ids rather than mapped associations.
	// Changing these values never loads, cascades to or checks the referenced row through JPA.
	// Reference ids are Integer rather than int, so an unset reference stays null instead of 0.
	// These identifiers are plain Integer columns, not entity relations, so no referential check
	// happens on the Java side.
	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;
	
	@Column(name = "cad_filial_id")
	private Integer cadFilialId;

	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

	// The cofins group and the ipi, irf, iss and pis groups below share one shape of five amounts,
	// and ipi, irf and iss add a *_digitacaomanual flag. This class stores them as given and
	// computes none of them from another, so a changed base or rate leaves the matching value
	// untouched until the caller recalculates it.
	@Column(name = "cofins_basecalculo")
	private BigDecimal cofinsBasecalculo = BigDecimal.ZERO;

	@Column(name = "cofins_isentos")
	private BigDecimal cofinsIsentos = BigDecimal.ZERO;

	@Column(name = "cofins_outros")
	private BigDecimal cofinsOutros = BigDecimal.ZERO;

	@Column(name = "cofins_perc")
	private BigDecimal cofinsPerc = BigDecimal.ZERO;

	@Column(name = "cofins_valor")
	private BigDecimal cofinsValor = BigDecimal.ZERO;

	@Column(name = "comissao_aprazo")
	private BigDecimal comissaoAprazo = BigDecimal.ZERO;

	// No default, unlike comissaoAprazo, so this stays null until set; arithmetic on it must
	// handle null.
	// Has no zero default, unlike its neighbours, so it can be null until it is set.
	// Unlike comissaoAprazo, this field has no default and is null on a new instance until it is
	// set.
	// Unlike comissaoAprazo and the other amounts, this starts null on a new instance, so
	// arithmetic on it must handle null.
	// Unlike comissaoAprazo, this field has no zero default and starts null. Guard arithmetic on
	// it.
	// Unlike the other monetary fields here, this one starts null, so arithmetic on it must handle
	// null.
	// Unlike comissaoAprazo, this starts as null, so arithmetic on it needs a null check.
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;

	// The four cost columns are independent values. No method here derives one from another or
	// from the unit prices, and mergeToRomaneio copies all four as they stand on the source line.
	@Column(name = "custo_digitado")
	private BigDecimal custoDigitado = BigDecimal.ZERO;

	@Column(name = "custo_inventario")
	private BigDecimal custoInventario = BigDecimal.ZERO;

	@Column(name = "custo_nf")
	private BigDecimal custoNf = BigDecimal.ZERO;

	@Column(name = "custo_real")
	private BigDecimal custoReal = BigDecimal.ZERO;

	// TemporalType.DATE keeps only the day, so any time read through the JSON pattern is lost on
	// persist.
	// Mapped as DATE, so only the day is stored and the time part in the JSON is dropped on save.
	// JSON output uses the @JsonFormat pattern, while input is parsed by CustomDateDeserializer,
	// so the two directions follow separate code. Whatever time of day the JSON carries is dropped
	// on save because the column is DATE.
	// Only the date part is stored (TemporalType.DATE), so any time of day is lost on a round trip
	// through the database. JSON output uses the string pattern, and input goes through
	// CustomDateDeserializer.
	// TemporalType.DATE keeps only the calendar day in the column, so a value read back from the
	// database has no time of day. JSON output uses the pattern below, while JSON input is parsed
	// by CustomDateDeserializer and not by that pattern.
	// Stored as a DATE column, so any time of day read from JSON is dropped on persistence. A
	// value that round-trips through the database comes back at midnight.
	// Only the date part is persisted because of TemporalType.DATE, so any time of day is lost
	// after a save and reload. JSON reading goes through CustomDateDeserializer, while writing
	// uses the pattern given here.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	// Same handling as dataalteracao: the JSON carries a time, but only the day is persisted.
	// Same storage and JSON rules as dataalteracao: only the day is persisted.
	// This has the same mapping as dataalteracao: the date is kept, the time is dropped on
	// storage, and JSON input goes through the custom deserializer.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
        @Temporal(TemporalType.DATE)
	private Date dataentradasaida;

	// Today's date at construction; rows loaded by JPA replace it with the stored value.
	// Defaults to creation time. The persist hook keeps it if it is already set.
	// The default is the moment this Java object is created, not when the row is inserted.
	// TemporalType.DATE keeps only the calendar day when the value is persisted. With no @Column,
	// the column name comes from the field name under the configured naming strategy.
	// Defaults to the moment of construction, but only the date part is persisted. The time of
	// inclusion travels separately through setHorainclusao as a java.sql.Time.
	// Set to the moment of construction. Only the day survives persistence because of
	// TemporalType.DATE. There is no @Column, so the column takes the field name.
	// Defaults to the moment of construction, but only the calendar day survives persistence. An
	// entity loaded from the database gets the stored value, not a fresh date.
	// The default is the moment the Java object is created, trimmed to a date when stored. When
	// JPA loads an item, the stored value replaces it, including a null one.
	@Temporal(TemporalType.DATE)
	private Date datainclusao = 
    new Date();
    

	// Discount percentages and the matching discount amounts are stored side by side. No code in
	// this class keeps a percentage and its amount consistent, so a change to one needs the other
	// updated by the caller.
	@Column(name = "desc_perc_avista")
	private BigDecimal descPercAvista = BigDecimal.ZERO;

	@Column(name = "desc_perc_cliente")
	private BigDecimal descPercCliente = BigDecimal.ZERO;

	@Column(name = "desc_perc_nf")
	private BigDecimal descPercNf = BigDecimal.ZERO;

	@Column(name = "desc_perc_promocao")
	private BigDecimal descPercPromocao = BigDecimal.ZERO;

	@Column(name = "desc_perc_unitario")
	private BigDecimal descPercUnitario = BigDecimal.ZERO;

	@Column(name = "desc_valor_avista")
	private BigDecimal descValorAvista = BigDecimal.ZERO;

	@Column(name = "desc_valor_cliente")
	private BigDecimal descValorCliente = BigDecimal.ZERO;

	@Column(name = "desc_valor_financeiro")
	private BigDecimal descValorFinanceiro = BigDecimal.ZERO;

	@Column(name = "desc_valor_nf")
	private BigDecimal descValorNf = BigDecimal.ZERO;

	@Column(name = "desc_valor_promocao")
	private BigDecimal descValorPromocao = BigDecimal.ZERO;

	@Column(name = "desc_valor_unitario")
	private BigDecimal descValorUnitario = BigDecimal.ZERO;

	// Day-only date with no default, so it is null until assigned. The column takes the field
	// name.
	// Stored as a DATE column, so only the calendar day is kept.
	// This has no default, so it stays null until set. It is also stored without a time of day.
        @Temporal(TemporalType.DATE)
	private Date emissao;

        @Column(name = "fat_transacao_id")
	private Integer fatTransacaoId;

	// Boolean wrappers allow three states: true, false, and null for not yet set. Unboxing a null
	// flag into a boolean throws NullPointerException.
	// This field starts as null, not false.
	// This is a Boolean rather than a boolean, so null is a third state distinct from false.
	// Unboxing it directly throws when no value was stored.
        @Column(name = "flag_entregue")
	private Boolean flagEntregue;

        @Column(name = "flag_separado")
	private Boolean flagSeparado;

        // No default, unlike the other funrural amounts; null until set.
	// No zero default, so it can be null when it is not filled.
	// Unlike the other funrural amounts, this base has no default and is null on a new instance.
	// No zero default here, unlike the other funrural amounts, so the base starts null.
	// Unlike the other funrural amounts, this base has no default and stays null until it is set.
	// Unlike the other funrural amounts, this base starts as null rather than zero.
        @Column(name = "funrural_basecalculo")
	private BigDecimal funruralBasecalculo;

	// This Boolean can hold true, false or null. Callers unboxing it to a primitive must handle
	// the null case.
	// Nullable Boolean, like the other flags. Check it for null before unboxing.
	// This is nullable as well. Treat null separately from false before unboxing.
        @Column(name = "funrural_digitacaomanual")
	private Boolean funruralDigitacaomanual;

        @Column(name = "funrural_isentos")
	private BigDecimal funruralIsentos = BigDecimal.ZERO;

        @Column(name = "funrural_outros")
	private BigDecimal funruralOutros = BigDecimal.ZERO;

        @Column(name = "funrural_perc")
	private BigDecimal funruralPerc = BigDecimal.ZERO;

        @Column(name = "funrural_valor")
	private BigDecimal funruralValor = BigDecimal.ZERO;

	// Null until an update sets it, unlike horainclusao.
	// The time of day for the last change is kept here, since dataalteracao is stored as a date
	// only.
	// java.sql.Time maps straight to a time column, so it needs no @Temporal. The column takes the
	// field name.
	// Without @Column this field maps under the JPA default to a column of the same name. It has
	// no default value, so it stays null until it is set.
	// There is no @Column here, so the column name comes from the persistence provider's naming of
	// the field. java.sql.Time holds only the time of day that goes with dataalteracao.
	private Time horaalteracao;

	// Set when the object is built, not when it is saved, and Time.valueOf drops the nanoseconds
	// of LocalTime. Rows read from the database get the stored value in its place.
	// The time is taken once, when the object is constructed, from the JVM's default time zone.
	// Time.valueOf(LocalTime) drops the fraction of a second, so 10:15:30.750 is stored as
	// 10:15:30. For a row read from the database, the stored value replaces this construction-time
	// value.
	private Time horainclusao = Time.valueOf(
    LocalTime.now());

	// No default, so null on new items, unlike icmsOutros which starts at zero. The scale of 2
	// only shapes the column when the schema is generated.
	// The scale only shapes the column definition when the schema is generated. A value set in
	// Java is not rounded, so 12.345 stays 12.345 in memory until the database applies its own
	// column type.
	@Column(name = "icms_basecalculo", scale=2)
	private BigDecimal icmsBasecalculo;

	// Like icmsBasecalculo, this second base has no default and starts null, while icmsOutros and
	// the rates around it start at zero.
	@Column(name = "icms_basecalculo_2", scale=2)
	private BigDecimal icmsBasecalculo2;

	// Free text, stored and compared as given. Nothing in this class checks its content or its
	// length.
	@Column(name = "icms_classorigem")
	private String icmsClassorigem;

	@Column(name = "icms_classtrib")
	private String icmsClasstrib;

	// Supplies the first value of getIcmsDigitacaoManualBooleanProperty. Once that property
	// exists, setting this field does not change the property, and toggling the property does not
	// change this field.
	@Column(name = "icms_digitacaomanual")
	private Boolean icmsDigitacaomanual;

	@Column(name = "icms_isentos")
	private BigDecimal icmsIsentos = BigDecimal.ZERO;

	@Column(name = "icms_outros", scale=2)
	private BigDecimal icmsOutros = BigDecimal.ZERO;

	@Column(name = "icms_pdiferimento", scale=2)
	private BigDecimal icmsPdiferimento = BigDecimal.ZERO;
	@Column(name = "icms_diferimento_valor", scale=2)
        private BigDecimal icmsDiferimentoValor = BigDecimal.ZERO;
	@Column(name = "icms_diferimento_operacao", scale=2)
        private BigDecimal icmsDiferimentoOperacao = BigDecimal.ZERO;
	@Column(name = "icms_pdiferimentoparcial", scale=2)
	private BigDecimal icmsPdiferimentoparcial = BigDecimal.ZERO;

	@Column(name = "icms_perc", scale=2)
	private BigDecimal icmsPerc = BigDecimal.ZERO;

	@Column(name = "icms_preducao", scale=2)
	private BigDecimal icmsPreducao = BigDecimal.ZERO;

	@Column(name = "icms_ricms")
	private String icmsRicms;

	// The seven icms_subst_* columns start at zero and are stored as given. Substitution values
	// are not recalculated here when the base, the margin or the rates change.
	@Column(name = "icms_subst_aliq_dest")
	private BigDecimal icmsSubstAliqDest = BigDecimal.ZERO;

	@Column(name = "icms_subst_aliq_prop")
	private BigDecimal icmsSubstAliqProp = BigDecimal.ZERO;

	@Column(name = "icms_subst_basecalculo")
	private BigDecimal icmsSubstBasecalculo = BigDecimal.ZERO;

	@Column(name = "icms_subst_mva")
	private BigDecimal icmsSubstMva = BigDecimal.ZERO;

	@Column(name = "icms_subst_perc")
	private BigDecimal icmsSubstPerc = BigDecimal.ZERO;

	@Column(name = "icms_subst_valor")
	private BigDecimal icmsSubstValor = BigDecimal.ZERO;

	@Column(name = "icms_subst_perc_reducao")
	private BigDecimal icmsSubstPercReducao = BigDecimal.ZERO;

	@Column(name = "icms_valor")
	private BigDecimal icmsValor = BigDecimal.ZERO;
    
        // No default, so it is null on a new line, unlike icmsValor just above. Sums that include
        // it have to handle null.
        @Column(name = "icms_deson_valor")
        private BigDecimal icmsDesonValor;

        // Stored by constant name. It starts null, so no reason is recorded until one is set, and
        // merge copies a null from the source line as well.
        @Enumerated(EnumType.STRING)
        @Column(name = "icms_motDes")
        private NFNotaMotivoDesoneracaoICMS icmsMotDes;

	@Column(name = "ipi_basecalculo")
	private BigDecimal ipiBasecalculo = BigDecimal.ZERO;

	// Supplies the first value of getIpiDigitacaoManualBooleanProperty. A later change here does
	// not reach a property that already exists.
	@Column(name = "ipi_digitacaomanual")
	private Boolean ipiDigitacaomanual;

	@Column(name = "ipi_isentos")
	private BigDecimal ipiIsentos = BigDecimal.ZERO;

	@Column(name = "ipi_outros")
	private BigDecimal ipiOutros = BigDecimal.ZERO;

	@Column(name = "ipi_percentual")
	private BigDecimal ipiPercentual = BigDecimal.ZERO;

	@Column(name = "ipi_valor")
	private BigDecimal ipiValor = BigDecimal.ZERO;

	@Column(name = "irf_basecalculo")
	private BigDecimal irfBasecalculo = BigDecimal.ZERO;

	// The irf and iss manual flags have no JavaFX property, unlike the ICMS and IPI flags; they
	// are read and written only as Boolean values.
	@Column(name = "irf_digitacaomanual")
	private Boolean irfDigitacaomanual;

	@Column(name = "irf_isentos")
	private BigDecimal irfIsentos = BigDecimal.ZERO;

	@Column(name = "irf_outros")
	private BigDecimal irfOutros = BigDecimal.ZERO;

	@Column(name = "irf_perc")
	private BigDecimal irfPerc = BigDecimal.ZERO;

	@Column(name = "irf_valor")
	private BigDecimal irfValor = BigDecimal.ZERO;

	@Column(name = "iss_basecalculo")
	private BigDecimal issBasecalculo = BigDecimal.ZERO;

	@Column(name = "iss_digitacaomanual")
	private Boolean issDigitacaomanual;

	@Column(name = "iss_isentos")
	private BigDecimal issIsentos = BigDecimal.ZERO;

	@Column(name = "iss_outros")
	private BigDecimal issOutros = BigDecimal.ZERO;

	@Column(name = "iss_perc")
	private BigDecimal issPerc = BigDecimal.ZERO;

	@Column(name = "iss_valor")
	private BigDecimal issValor = BigDecimal.ZERO;

	// A String id, unlike the Integer reference ids above, so a blank string and null are
	// different values for equals and hashCode.
	@Column(name = "natopera_id")
	private String natoperaId;

	@Column(name = "ncm_aliq")
	private BigDecimal ncmAliq = BigDecimal.ZERO;

	@Column(name = "ncm_vlimposto")
	private BigDecimal ncmVlimposto = BigDecimal.ZERO;

	@Column(name = "nfe_chnfe")
	private String nfeChnfe;

	// Long, paired with the Integer item number below. Both stay null until set, and equals
	// compares them by value.
	@Column(name = "nfe_pedidocompra")
	private Long nfePedidocompra;

	@Column(name = "nfe_pedidocompra_item")
	private Integer nfePedidocompraItem;

	@Column(name = "numero_docto")
	private Long numeroDocto;

	// No @Column is given, so the column name follows the field name. The field itself may be
	// null; the getter below hides this by returning 0.
	// There is no @Column here, so the column name for this and the other unannotated fields comes
	// from the configured naming strategy.
	// Integer, so null means no typing order has been recorded.
	// This is nullable and has no default.
	private Integer ordemdigitacao;

        // No @Column, so the column takes the field name under the naming strategy in use. Like
        // the other amounts it starts at zero.
        private BigDecimal outrasdespesas = BigDecimal.ZERO;

	@Column(name = "pis_basecalculo")
	private BigDecimal pisBasecalculo = BigDecimal.ZERO;

	@Column(name = "pis_isentos")
	private BigDecimal pisIsentos = BigDecimal.ZERO;

	@Column(name = "pis_outros")
	private BigDecimal pisOutros = BigDecimal.ZERO;

	@Column(name = "pis_perc")
	private BigDecimal pisPerc = BigDecimal.ZERO;

	@Column(name = "pis_valor")
	private BigDecimal pisValor = BigDecimal.ZERO;
    
	// The three quantity fields start at zero and carry no @Column. valorTotal is not derived from
	// qtde and valorUnitario anywhere in this class: with 3 units at 2.50, valorTotal stays at
	// whatever was set, not 7.50.
	private BigDecimal qtde = BigDecimal.ZERO;

        private BigDecimal qtde2 = BigDecimal.ZERO;

        private BigDecimal qtde3 = BigDecimal.ZERO;

        // Long with no default. Nothing here generates it, so it stays null until the caller
        // supplies it.
        @Column(name = "seq_inclusao")
	private Long seqInclusao;

        @Column(name = "serie_id")
	private String serieId;

        @Column(name = "seriedocto_codigo")
	private String seriedoctoCodigo;

        @Column(name = "seriedocto_id")
	private Integer seriedoctoId;

        @Column(name = "tabcfop_id")
	private String tabcfopId;

	// inclusao stamps the alteration date and time but not this user name, so the caller sets it
	// on each change.
	private String usuarioalteracao;

	// Likewise left to the caller: nothing in this class fills it on insert.
	private String usuarioinclusao;

	@Column(name = "valor_total")
	private BigDecimal valorTotal = BigDecimal.ZERO;

	@Column(name = "valor_total_liquido")
	private BigDecimal valorTotalLiquido = BigDecimal.ZERO;

	@Column(name = "valor_unitario")
	private BigDecimal valorUnitario = BigDecimal.ZERO;

	@Column(name = "valor_unitario_liquido")
	private BigDecimal valorUnitarioLiquido = BigDecimal.ZERO;
    
	// Stored with 6 decimals and at most 10 integer digits, so 1234567890.123456 fits.
	// valorTotalRateio is not stored, so totals must be rebuilt from this unit value after
	// loading.
	// This column is kept at scale 6, while the other amounts declare no precision or scale. At
	// six places, 10 divided by 3 stays 3.333333, and times 3 gives 9.999999. Rounded to two
	// places it would be 3.33 and 9.99. Lowering the scale changes stored values on the next save.
	@Column(name = "valor_unitario_rateio", precision = 16, scale = 6)
	private BigDecimal valorUnitarioRateio = BigDecimal.ZERO;
    
	// Transient, so never written and back at zero on every load; only the unit share in
	// valorUnitarioRateio persists.
	// Not mapped to any column, so this value is lost on save. Every entity loaded from the
	// database reads zero here, because JPA builds it through the no-arg constructor and the field
	// initializer runs. Set it again after each load before reading it.
	@Transient
	private BigDecimal valorTotalRateio = BigDecimal.ZERO;

	// Starts at zero and has no @Column. merge and mergeToRomaneio leave it alone;
	// mergeConferencia is the method that copies it from another line.
	private BigDecimal conferido = BigDecimal.ZERO;
    
	// The six fcp_* columns start at zero. The two *_anterior values are separate stored columns,
	// and no method here copies the current values into them.
	@Column(name = "fcp_base_calculo")
	private BigDecimal fcpBaseCalculo = BigDecimal.ZERO;
	@Column(name = "fcp_valor")
	private BigDecimal fcpValor = BigDecimal.ZERO;
	@Column(name = "fcp_subst_base_calculo")
	private BigDecimal fcpSubstBaseCalculo = BigDecimal.ZERO;
	@Column(name = "fcp_subst_valor")
	private BigDecimal fcpSubstValor = BigDecimal.ZERO;

	@Column(name = "fcp_subst_base_calculo_anterior")
	private BigDecimal fcpSubstBaseCalculoAnterior = BigDecimal.ZERO;;
	@Column(name = "fcp_subst_valor_anterior")
	private BigDecimal fcpSubstValorAnterior = BigDecimal.ZERO;;

        // Kept out of JSON so serializing an item does not pull in its header. ManyToOne loads
        // eagerly by default, so each item read also reads its FatDoctoC.
	// Kept out of JSON, so a serialized item does not carry its header.
	// The foreign key column "controle" points at the header. It is ignored in JSON on both the
	// field and its setter. Serialized items never carry the header, and deserialized items arrive
	// with it unset, so link it explicitly with setFatDoctoC.
	// Left out of JSON, so serializing an item does not also serialize its parent document.
	// @ManyToOne with no fetch setting loads the parent eagerly.
        @JsonIgnore
	@ManyToOne
	@JoinColumn(name = "controle")
	private FatDoctoC fatDoctoC;

	// This is false only for new objects. The wrapper type allows null, which a null column or
	// setEnviadoParaMlb(null) leaves in place.
	// A Boolean wrapper, so it can still be null after a load even though new objects start at
	// false.
	@Column(name = "enviado_para_mlb")
	private Boolean enviadoParaMlb = false;
	
	/* ########################## NFE VEICULO ########################## */
	// Stored as the constant name. Renaming a constant makes existing rows unreadable, while
	// reordering constants is harmless. The same applies to every @Enumerated(EnumType.STRING)
	// field here.
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_operacao")
	private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao = NFNotaInfoItemProdutoVeiculoTipoOperacao.FATURAMENTO_DIRETO_CONSUMIDOR_FINAL;

	// The vehicle text fields have no default and no length check here, so they stay null until
	// set.
	private String chassi;

	@Column(name = "codigo_cor")
	private String codigoCor;

	@Column(name = "descricao_cor")
	private String descricaoCor;

	@Column(name = "numero_serie")
	private String numeroSerie;

	// Starts as GASOLINA, so a line that never sets it still persists that constant name. The same
	// pattern gives tipoOperacao, corDENATRAN, restricao, tipoVeiculo, especieVeiculo,
	// condicaoChassi and condicao a non-null value on a new line, but not on a line made by the
	// builder.
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_combustivel")
	private NFNotaInfoCombustivelTipo tipoCombustivel = NFNotaInfoCombustivelTipo.GASOLINA;

	@Column(name = "numero_motor")
	private String numeroMotor;

	// Integer years with no range check. They stay null until set.
	@Column(name = "ano_modelo_fabricacao")
	private Integer anoModeloFabricacao;

	@Column(name = "ano_fabricacao")
	private Integer anoFabricacao;

	@Column(name = "tipo_pintura")
	private String tipoPintura;
	
	@Column(name = "codigo_marca_modelo")
	private String codigoMarcaModelo;

	@Enumerated(EnumType.STRING)
	@Column(name = "cor_DENATRAN")
	private NFNotaInfoVeiculoCor corDENATRAN = NFNotaInfoVeiculoCor.PRATA;

	// No @Column, so the column name follows the field name. The value is still stored by constant
	// name.
	@Enumerated(EnumType.STRING)
	private NFNotaInfoItemProdutoVeiculoRestricao restricao = NFNotaInfoItemProdutoVeiculoRestricao.NAO_HA;

	// Kept as text rather than a number, so no numeric check or arithmetic applies here. The same
	// holds for cilindrada and distanciaEntreEixos.
	private String potencia;

	private String cilindrada;

	// At most 5 integer and 4 decimal digits, so 12345.6789 fits.
	// Precision 9 and scale 4 leave five digits before the point. The largest value is 99999.9999,
	// and 123456 does not fit.
	@Column(name = "capacidade_maxima_tracao", precision = 9, scale = 4)
	private BigDecimal capacidadeMaximaTracao;
	
	@Column(name = "distancia_entre_eixos")
	private String distanciaEntreEixos;

	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_veiculo")
	private NFNotaInfoTipoVeiculo tipoVeiculo = NFNotaInfoTipoVeiculo.AUTOMOVEL;

	@Enumerated(EnumType.STRING)
	@Column(name = "especie_veiculo")
	private NFNotaInfoEspecieVeiculo especieVeiculo = NFNotaInfoEspecieVeiculo.PASSAGEIRO; 

	@Enumerated(EnumType.STRING)
	@Column(name = "condicao_chassi")
	private NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi = NFNotaInfoItemProdutoVeiculoCondicaoChassi.NORMAL;

	@Enumerated(EnumType.STRING)
	private NFNotaInfoItemProdutoVeiculoCondicao condicao = NFNotaInfoItemProdutoVeiculoCondicao.ACABADO;
	
	private Integer lotacao;
	
	// Gross and net weight have no default, unlike most amounts here, so both start null.
	private BigDecimal pesoBruto;
	
	private BigDecimal pesoLiquido;
	
	// Starts as NACIONAL. setFatProduto replaces it with the product's value only while
	// codigoBeneficioFiscalUF is blank and the tax class allows it, so a benefit set by the caller
	// survives a later product assignment once the code is filled.
	@Enumerated(EnumType.STRING)
	private TipoBeneficioFiscal beneficioFiscal = TipoBeneficioFiscal.NACIONAL;

    // The empty default counts as blank for StringUtils.isBlank, so a new line accepts the
    // product's code in setFatProduto. A code with visible characters stops that copy; a string of
    // spaces does not.
    private String codigoBeneficioFiscalUF = "";
    
    // A stored text id. It is separate from the transient fatClassTributaria object, and no method
    // here keeps the two in step.
    @Column(name = "classtributaria_id")
    private String classtributariaId;
    
    // TEXT so the text is not capped by the default string column length.
    // Stored as TEXT, so it is not limited to the default string column length.
    @Column(columnDefinition = "TEXT")
    private String infAdProd;
    
	// A primitive cannot hold null, so the column default keeps rows inserted without this value
	// readable as false.
	// A primitive boolean is never null in Java and starts false. The DDL default only applies
	// when the schema is generated from this mapping.
	@Column(columnDefinition = "boolean default false")
	private boolean informaImpostoImportacao = false;
    
    // Without @Column, the column name comes from the naming strategy in use, so renaming one of
    // these fields renames its column. The same applies to the other fields here without an
    // explicit name.
    // Holds the same value as BigDecimal.ZERO (scale 0), matching the other zero defaults.
    private BigDecimal importacaoValorBaseCalculo = new BigDecimal("0");
    private BigDecimal importacaoValorDespesaAduaneira = new BigDecimal("0");
    private BigDecimal importacaoValorImpostoImportacao = new BigDecimal("0");
    private BigDecimal importacaoValorIOF = new BigDecimal("0");
    
    // These five ICMS values have no @Column and start at zero. mergeToRomaneio copies them as
    // they are, so a null on the source line becomes null here.
    private BigDecimal icmsVBCSTRet = BigDecimal.ZERO;
    private BigDecimal icmsVSTRet = BigDecimal.ZERO;
    private BigDecimal icmsVBCSTDest = BigDecimal.ZERO;
    private BigDecimal icmsVSTDest = BigDecimal.ZERO;
    private BigDecimal icmsVSubstituto = BigDecimal.ZERO;
    
    private String codigoAnp;
    
    // The fuel percentages start at zero and are stored as given, with no check that they add up
    // to any total.
    private BigDecimal percentualGLP = BigDecimal.ZERO;
    
	private BigDecimal percentualGasNatural = BigDecimal.ZERO;

	private BigDecimal percentualGasNaturalImportado = BigDecimal.ZERO;
	
	private BigDecimal valorPar = BigDecimal.ZERO;
	
	private String ufConsumo;

	// The transient fields from here down are never written to the table.
	// Not persisted: batches start as an empty list, never null on a new instance, and are lost on
	// reload unless filled again.
	// Not mapped to a column of fat_docto_i. Its contents are never written with this row and are
	// not filled on load. Starts as an empty list so callers can add lots without a null check.
	@Transient
	private List<FatDoctoILote> lotes = new ArrayList<>();

	// Transient field written by setProduto and by the all-arguments constructor. getProduto does
	// not read it; it returns the product held in the key, so a value set only here is not what
	// callers or equals see.
	@Transient
	private FatProduto produto;

	// Stays null until getIcmsDigitacaoManualBooleanProperty first runs, which builds it from
	// icmsDigitacaomanual. Setting it back to null makes the next call rebuild it from the current
	// field.
	@JsonIgnore
	@Transient
	private BooleanProperty icmsDigitacaoManualBooleanProperty = null;

	// Same lazy pattern, built from ipiDigitacaomanual by its getter.
	@JsonIgnore
	@Transient
	private BooleanProperty ipiDigitacaoManualBooleanProperty = null;

	// Working totals only. They start at zero on every load because they are not persisted.
	// Running totals kept only in memory for this instance and not stored. Each starts at zero so
	// sums can add to it without a null check.
	@Transient
	private BigDecimal totalFrete = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalSeguro = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDespAces = BigDecimal.ZERO;

	@Transient
	private BigDecimal totalDescontos = BigDecimal.ZERO;

	// Read by setFatProduto to decide whether the fiscal benefit is copied. It must be set before
	// the product for its rule to apply.
	// Neither persisted nor written to JSON, so it is null after loading or deserializing until
	// code assigns it.
	@JsonIgnore
	@Transient
	private FatClassTributaria fatClassTributaria;

	// Builds a line for a header and a product. The header goes to the fatDoctoC association, and
	// the key is made from the header, its controle and the product. A null header throws
	// NullPointerException at getControle. setFatProduto is not called, so infAdProd and the
	// fiscal benefit are not copied from the product, and every other field keeps its initializer.
	public FatDoctoI(FatDoctoC fatDoctoC, FatProduto produto) {
		this.fatDoctoC = fatDoctoC;
		this.id = new FatDoctoIPK(fatDoctoC, fatDoctoC.getControle(), produto);
	}

    // Assigns each field from its parameter after the field initializers have run, so a null
    // argument replaces the default. build() in FatDoctoIBuilder calls it. @ConstructorProperties
    // records the parameter names in order for tools that map properties to constructor arguments,
    // so that list has to stay aligned with the parameter list when a field is added or moved.
    @ConstructorProperties({"id", "analiseCustototal", "analiseCustovenda", "analiseDespesavenda", "analiseLucrovenda", "analisePercLucrovenda", "cadCadastroId", "cadFilialId", "cadastroIdVendedor", "cofinsBasecalculo", "cofinsIsentos", "cofinsOutros", "cofinsPerc", "cofinsValor", "comissaoAprazo", "comissaoAvista", "custoDigitado", "custoInventario", "custoNf", "custoReal", "dataalteracao", "dataentradasaida", "datainclusao", "descPercAvista", "descPercCliente", "descPercNf", "descPercPromocao", "descPercUnitario", "descValorAvista", "descValorCliente", "descValorFinanceiro", "descValorNf", "descValorPromocao", "descValorUnitario", "emissao", "fatTransacaoId", "flagEntregue", "flagSeparado", "funruralBasecalculo", "funruralDigitacaomanual", "funruralIsentos", "funruralOutros", "funruralPerc", "funruralValor", "horaalteracao", "horainclusao", "icmsBasecalculo", "icmsBasecalculo2", "icmsClassorigem", "icmsClasstrib", "icmsDigitacaomanual", "icmsIsentos", "icmsOutros", "icmsPdiferimento", "icmsDiferimentoValor", "icmsDiferimentoOperacao", "icmsPdiferimentoparcial", "icmsPerc", "icmsPreducao", "icmsRicms", "icmsSubstAliqDest", "icmsSubstAliqProp", "icmsSubstBasecalculo", "icmsSubstMva", "icmsSubstPerc", "icmsSubstValor", "icmsSubstPercReducao", "icmsValor", "icmsDesonValor", "icmsMotDes", "ipiBasecalculo", "ipiDigitacaomanual", "ipiIsentos", "ipiOutros", "ipiPercentual", "ipiValor", "irfBasecalculo", "irfDigitacaomanual", "irfIsentos", "irfOutros", "irfPerc", "irfValor", "issBasecalculo", "issDigitacaomanual", "issIsentos", "issOutros", "issPerc", "issValor", "natoperaId", "ncmAliq", "ncmVlimposto", "nfeChnfe", "nfePedidocompra", "nfePedidocompraItem", "numeroDocto", "ordemdigitacao", "outrasdespesas", "pisBasecalculo", "pisIsentos", "pisOutros", "pisPerc", "pisValor", "qtde", "qtde2", "qtde3", "seqInclusao", "serieId", "seriedoctoCodigo", "seriedoctoId", "tabcfopId", "usuarioalteracao", "usuarioinclusao", "valorTotal", "valorTotalLiquido", "valorUnitario", "valorUnitarioLiquido", "valorUnitarioRateio", "valorTotalRateio", "conferido", "fcpBaseCalculo", "fcpValor", "fcpSubstBaseCalculo", "fcpSubstValor", "fcpSubstBaseCalculoAnterior", "fcpSubstValorAnterior", "fatDoctoC", "enviadoParaMlb", "tipoOperacao", "chassi", "codigoCor", "descricaoCor", "numeroSerie", "tipoCombustivel", "numeroMotor", "anoModeloFabricacao", "anoFabricacao", "tipoPintura", "codigoMarcaModelo", "corDENATRAN", "restricao", "potencia", "cilindrada", "capacidadeMaximaTracao", "distanciaEntreEixos", "tipoVeiculo", "especieVeiculo", "condicaoChassi", "condicao", "lotacao", "pesoBruto", "pesoLiquido", "beneficioFiscal", "codigoBeneficioFiscalUF", "classtributariaId", "infAdProd", "informaImpostoImportacao", "importacaoValorBaseCalculo", "importacaoValorDespesaAduaneira", "importacaoValorImpostoImportacao", "importacaoValorIOF", "icmsVBCSTRet", "icmsVSTRet", "icmsVBCSTDest", "icmsVSTDest", "icmsVSubstituto", "codigoAnp", "percentualGLP", "percentualGasNatural", "percentualGasNaturalImportado", "valorPar", "ufConsumo", "totalFrete", "totalSeguro", "totalDespAces", "totalDescontos", "lotes", "produto", "icmsDigitacaoManualBooleanProperty", "ipiDigitacaoManualBooleanProperty", "fatClassTributaria"})
    public FatDoctoI(FatDoctoIPK id, BigDecimal analiseCustototal, BigDecimal analiseCustovenda, BigDecimal analiseDespesavenda, BigDecimal analiseLucrovenda, BigDecimal analisePercLucrovenda, Integer cadCadastroId, Integer cadFilialId, Integer cadastroIdVendedor, BigDecimal cofinsBasecalculo, BigDecimal cofinsIsentos, BigDecimal cofinsOutros, BigDecimal cofinsPerc, BigDecimal cofinsValor, BigDecimal comissaoAprazo, BigDecimal comissaoAvista, BigDecimal custoDigitado, BigDecimal custoInventario, BigDecimal custoNf, BigDecimal custoReal, Date dataalteracao, Date dataentradasaida, Date datainclusao, BigDecimal descPercAvista, BigDecimal descPercCliente, BigDecimal descPercNf, BigDecimal descPercPromocao, BigDecimal descPercUnitario, BigDecimal descValorAvista, BigDecimal descValorCliente, BigDecimal descValorFinanceiro, BigDecimal descValorNf, BigDecimal descValorPromocao, BigDecimal descValorUnitario, Date emissao, Integer fatTransacaoId, Boolean flagEntregue, Boolean flagSeparado, BigDecimal funruralBasecalculo, Boolean funruralDigitacaomanual, BigDecimal funruralIsentos, BigDecimal funruralOutros, BigDecimal funruralPerc, BigDecimal funruralValor, Time horaalteracao, Time horainclusao, BigDecimal icmsBasecalculo, BigDecimal icmsBasecalculo2, String icmsClassorigem, String icmsClasstrib, Boolean icmsDigitacaomanual, BigDecimal icmsIsentos, BigDecimal icmsOutros, BigDecimal icmsPdiferimento, BigDecimal icmsDiferimentoValor, BigDecimal icmsDiferimentoOperacao, BigDecimal icmsPdiferimentoparcial, BigDecimal icmsPerc, BigDecimal icmsPreducao, String icmsRicms, BigDecimal icmsSubstAliqDest, BigDecimal icmsSubstAliqProp, BigDecimal icmsSubstBasecalculo, BigDecimal icmsSubstMva, BigDecimal icmsSubstPerc, BigDecimal icmsSubstValor, BigDecimal icmsSubstPercReducao, BigDecimal icmsValor, BigDecimal icmsDesonValor, NFNotaMotivoDesoneracaoICMS icmsMotDes, BigDecimal ipiBasecalculo, Boolean ipiDigitacaomanual, BigDecimal ipiIsentos, BigDecimal ipiOutros, BigDecimal ipiPercentual, BigDecimal ipiValor, BigDecimal irfBasecalculo, Boolean irfDigitacaomanual, BigDecimal irfIsentos, BigDecimal irfOutros, BigDecimal irfPerc, BigDecimal irfValor, BigDecimal issBasecalculo, Boolean issDigitacaomanual, BigDecimal issIsentos, BigDecimal issOutros, BigDecimal issPerc, BigDecimal issValor, String natoperaId, BigDecimal ncmAliq, BigDecimal ncmVlimposto, String nfeChnfe, Long nfePedidocompra, Integer nfePedidocompraItem, Long numeroDocto, Integer ordemdigitacao, BigDecimal outrasdespesas, BigDecimal pisBasecalculo, BigDecimal pisIsentos, BigDecimal pisOutros, BigDecimal pisPerc, BigDecimal pisValor, BigDecimal qtde, BigDecimal qtde2, BigDecimal qtde3, Long seqInclusao, String serieId, String seriedoctoCodigo, Integer seriedoctoId, String tabcfopId, String usuarioalteracao, String usuarioinclusao, BigDecimal valorTotal, BigDecimal valorTotalLiquido, BigDecimal valorUnitario, BigDecimal valorUnitarioLiquido, BigDecimal valorUnitarioRateio, BigDecimal valorTotalRateio, BigDecimal conferido, BigDecimal fcpBaseCalculo, BigDecimal fcpValor, BigDecimal fcpSubstBaseCalculo, BigDecimal fcpSubstValor, BigDecimal fcpSubstBaseCalculoAnterior, BigDecimal fcpSubstValorAnterior, FatDoctoC fatDoctoC, Boolean enviadoParaMlb, NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao, String chassi, String codigoCor, String descricaoCor, String numeroSerie, NFNotaInfoCombustivelTipo tipoCombustivel, String numeroMotor, Integer anoModeloFabricacao, Integer anoFabricacao, String tipoPintura, String codigoMarcaModelo, NFNotaInfoVeiculoCor corDENATRAN, NFNotaInfoItemProdutoVeiculoRestricao restricao, String potencia, String cilindrada, BigDecimal capacidadeMaximaTracao, String distanciaEntreEixos, NFNotaInfoTipoVeiculo tipoVeiculo, NFNotaInfoEspecieVeiculo especieVeiculo, NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi, NFNotaInfoItemProdutoVeiculoCondicao condicao, Integer lotacao, BigDecimal pesoBruto, BigDecimal pesoLiquido, TipoBeneficioFiscal beneficioFiscal, String codigoBeneficioFiscalUF, String classtributariaId, String infAdProd, boolean informaImpostoImportacao, BigDecimal importacaoValorBaseCalculo, BigDecimal importacaoValorDespesaAduaneira, BigDecimal importacaoValorImpostoImportacao, BigDecimal importacaoValorIOF, BigDecimal icmsVBCSTRet, BigDecimal icmsVSTRet, BigDecimal icmsVBCSTDest, BigDecimal icmsVSTDest, BigDecimal icmsVSubstituto, String codigoAnp, BigDecimal percentualGLP, BigDecimal percentualGasNatural, BigDecimal percentualGasNaturalImportado, BigDecimal valorPar, String ufConsumo, BigDecimal totalFrete, BigDecimal totalSeguro, BigDecimal totalDespAces, BigDecimal totalDescontos, List<FatDoctoILote> lotes, FatProduto produto, BooleanProperty icmsDigitacaoManualBooleanProperty, BooleanProperty ipiDigitacaoManualBooleanProperty, FatClassTributaria fatClassTributaria) {
        this.id=id;
        this.analiseCustototal=analiseCustototal;
        this.analiseCustovenda=analiseCustovenda;
        this.analiseDespesavenda=analiseDespesavenda;
        this.analiseLucrovenda=analiseLucrovenda;
        this.analisePercLucrovenda=analisePercLucrovenda;
        this.cadCadastroId=cadCadastroId;
        this.cadFilialId=cadFilialId;
        this.cadastroIdVendedor=cadastroIdVendedor;
        this.cofinsBasecalculo=cofinsBasecalculo;
        this.cofinsIsentos=cofinsIsentos;
        this.cofinsOutros=cofinsOutros;
        this.cofinsPerc=cofinsPerc;
        this.cofinsValor=cofinsValor;
        this.comissaoAprazo=comissaoAprazo;
        this.comissaoAvista=comissaoAvista;
        this.custoDigitado=custoDigitado;
        this.custoInventario=custoInventario;
        this.custoNf=custoNf;
        this.custoReal=custoReal;
        this.dataalteracao=dataalteracao;
        this.dataentradasaida=dataentradasaida;
        // A null here, as from a builder that never set it, replaces the construction-time
        // default. inclusao then fills the current date on the next insert or update.
        this.datainclusao=datainclusao;
        this.descPercAvista=descPercAvista;
        this.descPercCliente=descPercCliente;
        this.descPercNf=descPercNf;
        this.descPercPromocao=descPercPromocao;
        this.descPercUnitario=descPercUnitario;
        this.descValorAvista=descValorAvista;
        this.descValorCliente=descValorCliente;
        this.descValorFinanceiro=descValorFinanceiro;
        this.descValorNf=descValorNf;
        this.descValorPromocao=descValorPromocao;
        this.descValorUnitario=descValorUnitario;
        this.emissao=emissao;
        this.fatTransacaoId=fatTransacaoId;
        this.flagEntregue=flagEntregue;
        this.flagSeparado=flagSeparado;
        this.funruralBasecalculo=funruralBasecalculo;
        this.funruralDigitacaomanual=funruralDigitacaomanual;
        this.funruralIsentos=funruralIsentos;
        this.funruralOutros=funruralOutros;
        this.funruralPerc=funruralPerc;
        this.funruralValor=funruralValor;
        this.horaalteracao=horaalteracao;
        // With datainclusao set and this null, inclusao later builds the time from the
        // milliseconds of datainclusao.
        this.horainclusao=horainclusao;
        this.icmsBasecalculo=icmsBasecalculo;
        this.icmsBasecalculo2=icmsBasecalculo2;
        this.icmsClassorigem=icmsClassorigem;
        this.icmsClasstrib=icmsClasstrib;
        this.icmsDigitacaomanual=icmsDigitacaomanual;
        this.icmsIsentos=icmsIsentos;
        this.icmsOutros=icmsOutros;
        this.icmsPdiferimento=icmsPdiferimento;
        this.icmsDiferimentoValor=icmsDiferimentoValor;
        this.icmsDiferimentoOperacao=icmsDiferimentoOperacao;
        this.icmsPdiferimentoparcial=icmsPdiferimentoparcial;
        this.icmsPerc=icmsPerc;
        this.icmsPreducao=icmsPreducao;
        this.icmsRicms=icmsRicms;
        this.icmsSubstAliqDest=icmsSubstAliqDest;
        this.icmsSubstAliqProp=icmsSubstAliqProp;
        this.icmsSubstBasecalculo=icmsSubstBasecalculo;
        this.icmsSubstMva=icmsSubstMva;
        this.icmsSubstPerc=icmsSubstPerc;
        this.icmsSubstValor=icmsSubstValor;
        this.icmsSubstPercReducao=icmsSubstPercReducao;
        this.icmsValor=icmsValor;
        this.icmsDesonValor=icmsDesonValor;
        this.icmsMotDes=icmsMotDes;
        this.ipiBasecalculo=ipiBasecalculo;
        this.ipiDigitacaomanual=ipiDigitacaomanual;
        this.ipiIsentos=ipiIsentos;
        this.ipiOutros=ipiOutros;
        this.ipiPercentual=ipiPercentual;
        this.ipiValor=ipiValor;
        this.irfBasecalculo=irfBasecalculo;
        this.irfDigitacaomanual=irfDigitacaomanual;
        this.irfIsentos=irfIsentos;
        this.irfOutros=irfOutros;
        this.irfPerc=irfPerc;
        this.irfValor=irfValor;
        this.issBasecalculo=issBasecalculo;
        this.issDigitacaomanual=issDigitacaomanual;
        this.issIsentos=issIsentos;
        this.issOutros=issOutros;
        this.issPerc=issPerc;
        this.issValor=issValor;
        this.natoperaId=natoperaId;
        this.ncmAliq=ncmAliq;
        this.ncmVlimposto=ncmVlimposto;
        this.nfeChnfe=nfeChnfe;
        this.nfePedidocompra=nfePedidocompra;
        this.nfePedidocompraItem=nfePedidocompraItem;
        this.numeroDocto=numeroDocto;
        this.ordemdigitacao=ordemdigitacao;
        this.outrasdespesas=outrasdespesas;
        this.pisBasecalculo=pisBasecalculo;
        this.pisIsentos=pisIsentos;
        this.pisOutros=pisOutros;
        this.pisPerc=pisPerc;
        this.pisValor=pisValor;
        this.qtde=qtde;
        this.qtde2=qtde2;
        this.qtde3=qtde3;
        this.seqInclusao=seqInclusao;
        this.serieId=serieId;
        this.seriedoctoCodigo=seriedoctoCodigo;
        this.seriedoctoId=seriedoctoId;
        this.tabcfopId=tabcfopId;
        this.usuarioalteracao=usuarioalteracao;
        this.usuarioinclusao=usuarioinclusao;
        this.valorTotal=valorTotal;
        this.valorTotalLiquido=valorTotalLiquido;
        this.valorUnitario=valorUnitario;
        this.valorUnitarioLiquido=valorUnitarioLiquido;
        this.valorUnitarioRateio=valorUnitarioRateio;
        // Transient, so the value passed here lives only in this instance.
        this.valorTotalRateio=valorTotalRateio;
        this.conferido=conferido;
        this.fcpBaseCalculo=fcpBaseCalculo;
        this.fcpValor=fcpValor;
        this.fcpSubstBaseCalculo=fcpSubstBaseCalculo;
        this.fcpSubstValor=fcpSubstValor;
        this.fcpSubstBaseCalculoAnterior=fcpSubstBaseCalculoAnterior;
        this.fcpSubstValorAnterior=fcpSubstValorAnterior;
        // The association and the key are set independently here, and nothing checks that id
        // refers to the same header.
        this.fatDoctoC=fatDoctoC;
        // A null argument leaves the Boolean null rather than false.
        this.enviadoParaMlb=enviadoParaMlb;
        // Null here replaces the default constant, so the line persists NULL in tipo_operacao.
        this.tipoOperacao=tipoOperacao;
        this.chassi=chassi;
        this.codigoCor=codigoCor;
        this.descricaoCor=descricaoCor;
        this.numeroSerie=numeroSerie;
        this.tipoCombustivel=tipoCombustivel;
        this.numeroMotor=numeroMotor;
        this.anoModeloFabricacao=anoModeloFabricacao;
        this.anoFabricacao=anoFabricacao;
        this.tipoPintura=tipoPintura;
        this.codigoMarcaModelo=codigoMarcaModelo;
        this.corDENATRAN=corDENATRAN;
        this.restricao=restricao;
        this.potencia=potencia;
        this.cilindrada=cilindrada;
        this.capacidadeMaximaTracao=capacidadeMaximaTracao;
        this.distanciaEntreEixos=distanciaEntreEixos;
        this.tipoVeiculo=tipoVeiculo;
        this.especieVeiculo=especieVeiculo;
        this.condicaoChassi=condicaoChassi;
        this.condicao=condicao;
        this.lotacao=lotacao;
        this.pesoBruto=pesoBruto;
        this.pesoLiquido=pesoLiquido;
        this.beneficioFiscal=beneficioFiscal;
        // A null here replaces the empty default; setFatProduto treats both as blank.
        this.codigoBeneficioFiscalUF=codigoBeneficioFiscalUF;
        this.classtributariaId=classtributariaId;
        this.infAdProd=infAdProd;
        // Primitive, so a builder that never set it passes false.
        this.informaImpostoImportacao=informaImpostoImportacao;
        this.importacaoValorBaseCalculo=importacaoValorBaseCalculo;
        this.importacaoValorDespesaAduaneira=importacaoValorDespesaAduaneira;
        this.importacaoValorImpostoImportacao=importacaoValorImpostoImportacao;
        this.importacaoValorIOF=importacaoValorIOF;
        this.icmsVBCSTRet=icmsVBCSTRet;
        this.icmsVSTRet=icmsVSTRet;
        this.icmsVBCSTDest=icmsVBCSTDest;
        this.icmsVSTDest=icmsVSTDest;
        this.icmsVSubstituto=icmsVSubstituto;
        this.codigoAnp=codigoAnp;
        this.percentualGLP=percentualGLP;
        this.percentualGasNatural=percentualGasNatural;
        this.percentualGasNaturalImportado=percentualGasNaturalImportado;
        this.valorPar=valorPar;
        this.ufConsumo=ufConsumo;
        this.totalFrete=totalFrete;
        this.totalSeguro=totalSeguro;
        this.totalDespAces=totalDespAces;
        this.totalDescontos=totalDescontos;
        // A builder that never called lotes passes null, replacing the empty list default, so
        // getLotes().add throws NullPointerException on such a line.
        this.lotes=lotes;
        // Sets only the transient field. The key is not touched, so getProduto still reads the
        // product from id.
        this.produto=produto;
        // A property passed here is returned by the getter as is, without reading
        // icmsDigitacaomanual, so the property and the field can disagree from the start.
        this.icmsDigitacaoManualBooleanProperty=icmsDigitacaoManualBooleanProperty;
        this.ipiDigitacaoManualBooleanProperty=ipiDigitacaoManualBooleanProperty;
        this.fatClassTributaria=fatClassTributaria;
    }

	// Turns this line into a copy of command's stored values, key included, and returns this for
	// chaining. A null command throws NullPointerException at getId.
	public FatDoctoI merge(FatDoctoI command) {

		// Reference assignment: both lines now hold the same FatDoctoIPK object, so a later
		// setFatProduto on either one changes the product inside the shared key for both.
		this.id = command.getId();

		return this.mergeToRomaneio(command);
	}

	// Copies every column mapped in this class except conferido and leaves the key alone, so this
	// line keeps its identity while taking the other line's values. Transient state (lots, totals,
	// tax class, the produto field, the JavaFX properties) and the superclass uuid are not
	// touched. Values are copied by reference, null included, so a null on command clears a zero
	// default here. Returns this.
	public FatDoctoI mergeToRomaneio(FatDoctoI command) {

		this.analiseCustototal = command.getAnaliseCustototal();
		this.analiseCustovenda = command.getAnaliseCustovenda();
		this.analiseDespesavenda = command.getAnaliseDespesavenda();
		this.analiseLucrovenda = command.getAnaliseLucrovenda();
		this.analisePercLucrovenda = command.getAnalisePercLucrovenda();
		this.cadCadastroId = command.getCadCadastroId();
		this.cadFilialId = command.getCadFilialId();
		this.cadastroIdVendedor = command.getCadastroIdVendedor();
		this.cofinsBasecalculo = command.getCofinsBasecalculo();
		this.cofinsIsentos = command.getCofinsIsentos();
		this.cofinsOutros = command.getCofinsOutros();
		this.cofinsPerc = command.getCofinsPerc();
		this.cofinsValor = command.getCofinsValor();
		this.comissaoAprazo = command.getComissaoAprazo();
		this.comissaoAvista = command.getComissaoAvista();
		this.custoDigitado = command.getCustoDigitado();
		this.custoInventario = command.getCustoInventario();
		this.custoNf = command.getCustoNf();
		this.custoReal = command.getCustoReal();
		// Copied here but replaced by inclusao at the next persist or update, together with
		// horaalteracao.
		this.dataalteracao = command.getDataalteracao();
		this.dataentradasaida = command.getDataentradasaida();
		// A null from command clears this line's inclusion date, and inclusao then stamps the save
		// date in its place, so the earlier inclusion date is lost.
		this.datainclusao = command.getDatainclusao();
		this.descPercAvista = command.getDescPercAvista();
		this.descPercCliente = command.getDescPercCliente();
		this.descPercNf = command.getDescPercNf();
		this.descPercPromocao = command.getDescPercPromocao();
		this.descPercUnitario = command.getDescPercUnitario();
		this.descValorAvista = command.getDescValorAvista();
		this.descValorCliente = command.getDescValorCliente();
		this.descValorFinanceiro = command.getDescValorFinanceiro();
		this.descValorNf = command.getDescValorNf();
		this.descValorPromocao = command.getDescValorPromocao();
		this.descValorUnitario = command.getDescValorUnitario();
		this.emissao = command.getEmissao();
		this.fatTransacaoId = command.getFatTransacaoId();
		this.flagEntregue = command.getFlagEntregue();
		this.flagSeparado = command.getFlagSeparado();
		this.funruralBasecalculo = command.getFunruralBasecalculo();
		this.funruralDigitacaomanual = command.getFunruralDigitacaomanual();
		this.funruralIsentos = command.getFunruralIsentos();
		this.funruralOutros = command.getFunruralOutros();
		this.funruralPerc = command.getFunruralPerc();
		this.funruralValor = command.getFunruralValor();
		this.horaalteracao = command.getHoraalteracao();
		// Same for the inclusion time: a null copied here is rebuilt by inclusao from
		// datainclusao.
		this.horainclusao = command.getHorainclusao();
		this.icmsBasecalculo = command.getIcmsBasecalculo();
		this.icmsBasecalculo2 = command.getIcmsBasecalculo2();
		this.icmsClassorigem = command.getIcmsClassorigem();
		this.icmsClasstrib = command.getIcmsClasstrib();
		// The cached JavaFX property for this flag, if it exists, is not refreshed, so it can keep
		// the old value after this copy.
		this.icmsDigitacaomanual = command.getIcmsDigitacaomanual();
		this.icmsIsentos = command.getIcmsIsentos();
		this.icmsOutros = command.getIcmsOutros();
		this.icmsPdiferimento = command.getIcmsPdiferimento();
		this.icmsPdiferimentoparcial = command.getIcmsPdiferimentoparcial();
		this.icmsDiferimentoValor = command.getIcmsDiferimentoValor();
		this.icmsDiferimentoOperacao = command.getIcmsDiferimentoOperacao();
		this.icmsPerc = command.getIcmsPerc();
		this.icmsPreducao = command.getIcmsPreducao();
		this.icmsRicms = command.getIcmsRicms();
		this.icmsSubstAliqDest = command.getIcmsSubstAliqDest();
		this.icmsSubstAliqProp = command.getIcmsSubstAliqProp();
		this.icmsSubstBasecalculo = command.getIcmsSubstBasecalculo();
		this.icmsSubstMva = command.getIcmsSubstMva();
		this.icmsSubstPerc = command.getIcmsSubstPerc();
		this.icmsSubstValor = command.getIcmsSubstValor();
		this.icmsSubstPercReducao = command.getIcmsSubstPercReducao();
		this.icmsValor = command.getIcmsValor();
		this.icmsDesonValor = command.getIcmsDesonValor();
		this.icmsMotDes = command.getIcmsMotDes();
		this.icmsVBCSTRet = command.getIcmsVBCSTRet();
		this.icmsVSubstituto = command.getIcmsVSubstituto();
		this.icmsVSTRet = command.getIcmsVSTRet();
		this.icmsVBCSTDest = command.getIcmsVBCSTDest();
		this.icmsVSTDest = command.getIcmsVSTDest();
		this.ipiBasecalculo = command.getIpiBasecalculo();
		// Same for the IPI flag: an existing property keeps its previous value.
		this.ipiDigitacaomanual = command.getIpiDigitacaomanual();
		this.ipiIsentos = command.getIpiIsentos();
		this.ipiOutros = command.getIpiOutros();
		this.ipiPercentual = command.getIpiPercentual();
		this.ipiValor = command.getIpiValor();
		this.irfBasecalculo = command.getIrfBasecalculo();
		this.irfDigitacaomanual = command.getIrfDigitacaomanual();
		this.irfIsentos = command.getIrfIsentos();
		this.irfOutros = command.getIrfOutros();
		this.irfPerc = command.getIrfPerc();
		this.irfValor = command.getIrfValor();
		this.issBasecalculo = command.getIssBasecalculo();
		this.issDigitacaomanual = command.getIssDigitacaomanual();
		this.issIsentos = command.getIssIsentos();
		this.issOutros = command.getIssOutros();
		this.issPerc = command.getIssPerc();
		this.issValor = command.getIssValor();
		this.natoperaId = command.getNatoperaId();
		this.ncmAliq = command.getNcmAliq();
		this.ncmVlimposto = command.getNcmVlimposto();
		this.nfeChnfe = command.getNfeChnfe();
		this.nfePedidocompra = command.getNfePedidocompra();
		this.nfePedidocompraItem = command.getNfePedidocompraItem();
		this.numeroDocto = command.getNumeroDocto();
		this.ordemdigitacao = command.getOrdemdigitacao();
		this.outrasdespesas = command.getOutrasdespesas();
		this.pisBasecalculo = command.getPisBasecalculo();
		this.pisIsentos = command.getPisIsentos();
		this.pisOutros = command.getPisOutros();
		this.pisPerc = command.getPisPerc();
		this.pisValor = command.getPisValor();
		this.qtde = command.getQtde();
		this.qtde2 = command.getQtde2();
		this.qtde3 = command.getQtde3();
		this.seqInclusao = command.getSeqInclusao();
		this.serieId = command.getSerieId();
		this.seriedoctoCodigo = command.getSeriedoctoCodigo();
		this.seriedoctoId = command.getSeriedoctoId();
		this.tabcfopId = command.getTabcfopId();
		this.usuarioalteracao = command.getUsuarioalteracao();
		this.usuarioinclusao = command.getUsuarioinclusao();
		this.valorTotal = command.getValorTotal();
		this.valorTotalLiquido = command.getValorTotalLiquido();
		this.valorUnitario = command.getValorUnitario();
		this.valorUnitarioLiquido = command.getValorUnitarioLiquido();
		// The unit share is copied, but valorTotalRateio is not, so the transient total keeps this
		// line's earlier value.
		this.valorUnitarioRateio = command.getValorUnitarioRateio();
		// The header association follows command. mergeToRomaneio leaves the key unchanged, so
		// when it is called alone the key may still refer to this line's former header.
		this.fatDoctoC = command.getFatDoctoC();
		this.fcpBaseCalculo = command.getFcpBaseCalculo();
		this.fcpValor = command.getFcpValor();
		this.fcpSubstBaseCalculo = command.getFcpSubstBaseCalculo();
		this.fcpSubstValor = command.getFcpSubstValor();
		this.fcpSubstBaseCalculoAnterior = command.getFcpSubstBaseCalculoAnterior();
		this.fcpSubstValorAnterior = command.getFcpSubstValorAnterior();
			
		this.enviadoParaMlb = command.getEnviadoParaMlb();
		
		this.tipoOperacao = command.getTipoOperacao();
		this.chassi = command.getChassi();
		this.codigoCor = command.getCodigoCor();
		this.descricaoCor = command.getDescricaoCor();
		this.numeroSerie = command.getNumeroSerie();
		this.tipoCombustivel = command.getTipoCombustivel();
		this.numeroMotor = command.getNumeroMotor();
		this.anoModeloFabricacao = command.getAnoModeloFabricacao();
		this.anoFabricacao = command.getAnoFabricacao();
		this.tipoPintura = command.getTipoPintura();
		this.codigoMarcaModelo = command.getCodigoMarcaModelo();
		this.corDENATRAN = command.getCorDENATRAN();
		this.restricao = command.getRestricao();
		this.potencia = command.getPotencia();
		this.cilindrada = command.getCilindrada();
		this.capacidadeMaximaTracao = command.getCapacidadeMaximaTracao();
		this.distanciaEntreEixos = command.getDistanciaEntreEixos();
		this.tipoVeiculo = command.getTipoVeiculo();
		this.especieVeiculo = command.getEspecieVeiculo();
		this.condicaoChassi = command.getCondicaoChassi();
		this.condicao = command.getCondicao();
		this.lotacao = command.getLotacao();
		this.pesoBruto = command.getPesoBruto();
		this.pesoLiquido = command.getPesoLiquido();
		
		// Copied unconditionally here, unlike setFatProduto, which copies the benefit only when
		// the line has no code.
		this.beneficioFiscal = command.getBeneficioFiscal();
		this.codigoBeneficioFiscalUF = command.getCodigoBeneficioFiscalUF();
		this.classtributariaId = command.getClasstributariaId();
		// Also unconditional: blank text on command clears this line's text.
		this.infAdProd = command.getInfAdProd();
		
		this.informaImpostoImportacao = command.isInformaImpostoImportacao();
		this.importacaoValorBaseCalculo = command.getImportacaoValorBaseCalculo();
		this.importacaoValorDespesaAduaneira = command.getImportacaoValorDespesaAduaneira();
		this.importacaoValorImpostoImportacao = command.getImportacaoValorImpostoImportacao();
		this.importacaoValorIOF = command.getImportacaoValorIOF();
		
		this.codigoAnp = command.getCodigoAnp(); 
		this.percentualGLP = command.getPercentualGLP();
		this.percentualGasNatural = command.getPercentualGasNatural();
		this.percentualGasNaturalImportado = command.getPercentualGasNaturalImportado();
		this.valorPar = command.getValorPar();
		this.ufConsumo = command.getUfConsumo();	
		
		return this;
	}

	// Copies only conferido from command and returns this, leaving the other fields as they were.
	// A null command throws NullPointerException.
	public FatDoctoI mergeConferencia(FatDoctoI command) {
		this.conferido = command.getConferido();
		return this;
	}

	// Epoch milliseconds of getIssueDate, read in the JVM's default zone. @JsonSerialize makes
	// Jackson include this method's result when the line is serialized. The same local value gives
	// different numbers in different zones: local midnight in a zone at UTC-3 is 10,800,000 ms
	// later than local midnight at UTC.
	@JsonSerialize
	public long issueDateLong() {
		// When getIssueDate yields null or the conversion throws, the Try chain ends in the orElse
		// value 0, so 0 stands both for no date and for the epoch instant itself.
		return Try.ofFailable(() -> getIssueDate().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
				.orElse(0L);
	}

	// keeps the original inclusion date/time and stamps the alteration date/time
	@PrePersist
	@PreUpdate
	public void inclusao() {
		// Kept when already set, so an update does not move the inclusion date. Only a null is
		// replaced.
		this.datainclusao = this.datainclusao == null ? new Date() : this.datainclusao;
		// Built from the milliseconds of datainclusao. For a date read back from the DATE column,
		// which holds midnight, a missing time becomes 00:00:00 instead of the current time.
		this.horainclusao = this.horainclusao == null ? new Time(this.datainclusao.getTime()) : this.horainclusao;
		// Runs on insert too, so a new line gets alteration stamps equal to its save time rather
		// than null.
		this.dataalteracao = new Date();
		// Taken from the same Date object, so the alteration date and time agree to the
		// millisecond.
		this.horaalteracao = new Time(this.dataalteracao.getTime());
	}

	// Creates the uuid on first read when the superclass holds a blank one, so reading it has a
	// side effect, and later reads return the same value. The text is a random UUID in upper case:
	// 36 characters with hyphens, with hex letters a to f turned into A to F.
	@Override
	public String getUuid() {
		// isBlank treats null, empty and whitespace-only values alike, so any of them makes a new
		// UUID.
		if (StringUtils.isBlank(super.getUuid())) {
			super.setUuid(StringUtils.upperCase(UUID.randomUUID().toString()));
		}
		return super.getUuid();
	}

	// Reads the product from the key, not from the produto field. When id is null or the call
	// fails, the Try chain supplies null through orElse.
	public FatProduto getProduto() {
		return Try.ofFailable(() -> getId().getFatProduto()).orElse(null);
	}

	// Creates the property on first call from ipiDigitacaomanual and returns the same object
	// afterwards. The property is not bound to the field: toggling it leaves ipiDigitacaomanual
	// unchanged, so a toggle reaches the database only if its value is copied into that field.
	public BooleanProperty getIpiDigitacaoManualBooleanProperty() {
		if (this.ipiDigitacaoManualBooleanProperty == null) {
			// defaultIfNull turns a null flag into false, so the property starts false when no
			// flag is stored.
			this.ipiDigitacaoManualBooleanProperty = new SimpleBooleanProperty(
					ObjectUtils.defaultIfNull(this.ipiDigitacaomanual, false));
		}
		return this.ipiDigitacaoManualBooleanProperty;
	}

	// Same lazy creation as the IPI property, reading icmsDigitacaomanual, with the same lack of
	// binding back to the field.
	public BooleanProperty getIcmsDigitacaoManualBooleanProperty() {
		if (this.icmsDigitacaoManualBooleanProperty == null) {
			this.icmsDigitacaoManualBooleanProperty = new SimpleBooleanProperty(
					ObjectUtils.defaultIfNull(this.icmsDigitacaomanual, false));
		}
		return this.icmsDigitacaoManualBooleanProperty;
	}

	// Links a product to this line and pulls two kinds of value from it without overwriting what
	// the line already has. A null product throws NullPointerException before anything changes.
	// The key is updated last, so when id is null the text fields have already changed by the time
	// getId().setProduto throws.
	public void setFatProduto(FatProduto fatProduto) {
		
		// Copies the product's additional data only when the product has some and the line has
		// none; a line that already holds text keeps it even when the product's text differs.
		if (StringUtils.isNotBlank(fatProduto.getDadosadicionais()) && StringUtils.isBlank(this.infAdProd))	{
			this.infAdProd = fatProduto.getDadosadicionais();
		}
		
		// Three conditions, checked left to right with short-circuit: the product has a code, the
		// line has none, and the tax class allows the benefit. When fatClassTributaria is null, a
		// freshly built FatClassTributaria answers the third, so the outcome then depends on that
		// class's default.
		if (StringUtils.isNotBlank(fatProduto.getCodigoBeneficioFiscalUF()) && StringUtils.isBlank(this.codigoBeneficioFiscalUF)	
				&& Optional.ofNullable(this.fatClassTributaria).orElse(new FatClassTributaria()).getEntraBeneficioFiscal())
		{
			// Benefit type and code are written together, so the pair on the line comes from one
			// product.
			this.beneficioFiscal = fatProduto.getBeneficioFiscal();
			this.codigoBeneficioFiscalUF = fatProduto.getCodigoBeneficioFiscalUF();
		}
		
		// Mutates the existing key object rather than replacing it. A key shared through merge
		// sees the change too, and since id feeds hashCode, the line's hash changes with the
		// product.
		this.getId().setProduto(fatProduto);
	}

	// Returns 0 when no typing order has been set
	public Integer getOrdemdigitacao() {
		// equals, hashCode, JSON output and mergeToRomaneio all read through this getter, so null
		// and 0 look the same to them.
		return ObjectUtils.defaultIfNull(ordemdigitacao, 0);
	}

	// Returns a fresh builder on each call, so builder state is not shared between calls.
	public static FatDoctoIBuilder builder() {
        return new FatDoctoIBuilder();
    }

	// Returns the key object itself, so changing it through this reference changes this line's
	// identity.
	public FatDoctoIPK getId() {
		return id;
	}

	public BigDecimal getAnaliseCustototal() {
		return analiseCustototal;
	}

	public BigDecimal getAnaliseCustovenda() {
		return analiseCustovenda;
	}

	public BigDecimal getAnaliseDespesavenda() {
		return analiseDespesavenda;
	}

	public BigDecimal getAnaliseLucrovenda() {
		return analiseLucrovenda;
	}

	public BigDecimal getAnalisePercLucrovenda() {
		return analisePercLucrovenda;
	}

	public Integer getCadCadastroId() {
		return cadCadastroId;
	}

	public Integer getCadFilialId() {
		return cadFilialId;
	}

	public Integer getCadastroIdVendedor() {
		return cadastroIdVendedor;
	}

	public BigDecimal getCofinsBasecalculo() {
		return cofinsBasecalculo;
	}

	public BigDecimal getCofinsIsentos() {
		return cofinsIsentos;
	}

	public BigDecimal getCofinsOutros() {
		return cofinsOutros;
	}

	public BigDecimal getCofinsPerc() {
		return cofinsPerc;
	}

	public BigDecimal getCofinsValor() {
		return cofinsValor;
	}

	public BigDecimal getComissaoAprazo() {
		return comissaoAprazo;
	}

	// Can return null on a new line, unlike getComissaoAprazo.
	public BigDecimal getComissaoAvista() {
		return comissaoAvista;
	}

	public BigDecimal getCustoDigitado() {
		return custoDigitado;
	}

	public BigDecimal getCustoInventario() {
		return custoInventario;
	}

	public BigDecimal getCustoNf() {
		return custoNf;
	}

	public BigDecimal getCustoReal() {
		return custoReal;
	}

	// After a save this holds the time inclusao stamped; after a reload it holds the day only.
	public Date getDataalteracao() {
		return dataalteracao;
	}

	public Date getDataentradasaida() {
		return dataentradasaida;
	}

	// Construction time on a new line, the stored day after a load, and the save date when
	// inclusao had to fill a null.
	public Date getDatainclusao() {
		return datainclusao;
	}

	public BigDecimal getDescPercAvista() {
		return descPercAvista;
	}

	public BigDecimal getDescPercCliente() {
		return descPercCliente;
	}

	public BigDecimal getDescPercNf() {
		return descPercNf;
	}

	public BigDecimal getDescPercPromocao() {
		return descPercPromocao;
	}

	public BigDecimal getDescPercUnitario() {
		return descPercUnitario;
	}

	public BigDecimal getDescValorAvista() {
		return descValorAvista;
	}

	public BigDecimal getDescValorCliente() {
		return descValorCliente;
	}

	public BigDecimal getDescValorFinanceiro() {
		return descValorFinanceiro;
	}

	public BigDecimal getDescValorNf() {
		return descValorNf;
	}

	public BigDecimal getDescValorPromocao() {
		return descValorPromocao;
	}

	public BigDecimal getDescValorUnitario() {
		return descValorUnitario;
	}

	public Date getEmissao() {
		return emissao;
	}

	public Integer getFatTransacaoId() {
		return fatTransacaoId;
	}

	// Returns the Boolean as stored, null included. Boolean.TRUE.equals(getFlagEntregue()) tests
	// it without unboxing.
	public Boolean getFlagEntregue() {
		return flagEntregue;
	}

	public Boolean getFlagSeparado() {
		return flagSeparado;
	}

	// Can return null on a new line, unlike the other funrural getters.
	public BigDecimal getFunruralBasecalculo() {
		return funruralBasecalculo;
	}

	public Boolean getFunruralDigitacaomanual() {
		return funruralDigitacaomanual;
	}

	public BigDecimal getFunruralIsentos() {
		return funruralIsentos;
	}

	public BigDecimal getFunruralOutros() {
		return funruralOutros;
	}

	public BigDecimal getFunruralPerc() {
		return funruralPerc;
	}

	public BigDecimal getFunruralValor() {
		return funruralValor;
	}

	public Time getHoraalteracao() {
		return horaalteracao;
	}

	// Construction time unless inclusao or a load replaced it.
	public Time getHorainclusao() {
		return horainclusao;
	}

	// Can return null on a new line; the scale of the column does not round the value held here.
	public BigDecimal getIcmsBasecalculo() {
		return icmsBasecalculo;
	}

	public BigDecimal getIcmsBasecalculo2() {
		return icmsBasecalculo2;
	}

	public String getIcmsClassorigem() {
		return icmsClassorigem;
	}

	public String getIcmsClasstrib() {
		return icmsClasstrib;
	}

	// Reads the field, which can differ from the JavaFX property once that property is toggled.
	public Boolean getIcmsDigitacaomanual() {
		return icmsDigitacaomanual;
	}

	public BigDecimal getIcmsIsentos() {
		return icmsIsentos;
	}

	public BigDecimal getIcmsOutros() {
		return icmsOutros;
	}

	public BigDecimal getIcmsPdiferimento() {
		return icmsPdiferimento;
	}

	public BigDecimal getIcmsDiferimentoValor() {
		return icmsDiferimentoValor;
	}

	public BigDecimal getIcmsDiferimentoOperacao() {
		return icmsDiferimentoOperacao;
	}

	public BigDecimal getIcmsPdiferimentoparcial() {
		return icmsPdiferimentoparcial;
	}

	public BigDecimal getIcmsPerc() {
		return icmsPerc;
	}

	public BigDecimal getIcmsPreducao() {
		return icmsPreducao;
	}

	public String getIcmsRicms() {
		return icmsRicms;
	}

	public BigDecimal getIcmsSubstAliqDest() {
		return icmsSubstAliqDest;
	}

	public BigDecimal getIcmsSubstAliqProp() {
		return icmsSubstAliqProp;
	}

	public BigDecimal getIcmsSubstBasecalculo() {
		return icmsSubstBasecalculo;
	}

	public BigDecimal getIcmsSubstMva() {
		return icmsSubstMva;
	}

	public BigDecimal getIcmsSubstPerc() {
		return icmsSubstPerc;
	}

	public BigDecimal getIcmsSubstValor() {
		return icmsSubstValor;
	}

	public BigDecimal getIcmsSubstPercReducao() {
		return icmsSubstPercReducao;
	}

	public BigDecimal getIcmsValor() {
		return icmsValor;
	}

	// Can return null on a new line.
	public BigDecimal getIcmsDesonValor() {
		return icmsDesonValor;
	}

	public NFNotaMotivoDesoneracaoICMS getIcmsMotDes() {
		return icmsMotDes;
	}

	public BigDecimal getIpiBasecalculo() {
		return ipiBasecalculo;
	}

	// Reads the field, not the JavaFX property, so a toggle made through the property is not
	// visible here.
	public Boolean getIpiDigitacaomanual() {
		return ipiDigitacaomanual;
	}

	public BigDecimal getIpiIsentos() {
		return ipiIsentos;
	}

	public BigDecimal getIpiOutros() {
		return ipiOutros;
	}

	public BigDecimal getIpiPercentual() {
		return ipiPercentual;
	}

	public BigDecimal getIpiValor() {
		return ipiValor;
	}

	public BigDecimal getIrfBasecalculo() {
		return irfBasecalculo;
	}

	public Boolean getIrfDigitacaomanual() {
		return irfDigitacaomanual;
	}

	public BigDecimal getIrfIsentos() {
		return irfIsentos;
	}

	public BigDecimal getIrfOutros() {
		return irfOutros;
	}

	public BigDecimal getIrfPerc() {
		return irfPerc;
	}

	public BigDecimal getIrfValor() {
		return irfValor;
	}

	public BigDecimal getIssBasecalculo() {
		return issBasecalculo;
	}

	public Boolean getIssDigitacaomanual() {
		return issDigitacaomanual;
	}

	public BigDecimal getIssIsentos() {
		return issIsentos;
	}

	public BigDecimal getIssOutros() {
		return issOutros;
	}

	public BigDecimal getIssPerc() {
		return issPerc;
	}

	public BigDecimal getIssValor() {
		return issValor;
	}

	public String getNatoperaId() {
		return natoperaId;
	}

	public BigDecimal getNcmAliq() {
		return ncmAliq;
	}

	public BigDecimal getNcmVlimposto() {
		return ncmVlimposto;
	}

	public String getNfeChnfe() {
		return nfeChnfe;
	}

	public Long getNfePedidocompra() {
		return nfePedidocompra;
	}

	public Integer getNfePedidocompraItem() {
		return nfePedidocompraItem;
	}

	public Long getNumeroDocto() {
		return numeroDocto;
	}

	public BigDecimal getOutrasdespesas() {
		return outrasdespesas;
	}

	public BigDecimal getPisBasecalculo() {
		return pisBasecalculo;
	}

	public BigDecimal getPisIsentos() {
		return pisIsentos;
	}

	public BigDecimal getPisOutros() {
		return pisOutros;
	}

	public BigDecimal getPisPerc() {
		return pisPerc;
	}

	public BigDecimal getPisValor() {
		return pisValor;
	}

	public BigDecimal getQtde() {
		return qtde;
	}

	public BigDecimal getQtde2() {
		return qtde2;
	}

	public BigDecimal getQtde3() {
		return qtde3;
	}

	public Long getSeqInclusao() {
		return seqInclusao;
	}

	public String getSerieId() {
		return serieId;
	}

	public String getSeriedoctoCodigo() {
		return seriedoctoCodigo;
	}

	public Integer getSeriedoctoId() {
		return seriedoctoId;
	}

	public String getTabcfopId() {
		return tabcfopId;
	}

	public String getUsuarioalteracao() {
		return usuarioalteracao;
	}

	public String getUsuarioinclusao() {
		return usuarioinclusao;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public BigDecimal getValorTotalLiquido() {
		return valorTotalLiquido;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public BigDecimal getValorUnitarioLiquido() {
		return valorUnitarioLiquido;
	}

	public BigDecimal getValorUnitarioRateio() {
		return valorUnitarioRateio;
	}

	// Reads the transient total, which is zero after a load until something sets it again.
	public BigDecimal getValorTotalRateio() {
		return valorTotalRateio;
	}

	// Changed by setConferido or mergeConferencia; merge and mergeToRomaneio leave it as it was.
	public BigDecimal getConferido() {
		return conferido;
	}

	public BigDecimal getFcpBaseCalculo() {
		return fcpBaseCalculo;
	}

	public BigDecimal getFcpValor() {
		return fcpValor;
	}

	public BigDecimal getFcpSubstBaseCalculo() {
		return fcpSubstBaseCalculo;
	}

	public BigDecimal getFcpSubstValor() {
		return fcpSubstValor;
	}

	public BigDecimal getFcpSubstBaseCalculoAnterior() {
		return fcpSubstBaseCalculoAnterior;
	}

	public BigDecimal getFcpSubstValorAnterior() {
		return fcpSubstValorAnterior;
	}

	public FatDoctoC getFatDoctoC() {
		return fatDoctoC;
	}

	// Null is possible after a load or setEnviadoParaMlb(null), despite the false default.
	public Boolean getEnviadoParaMlb() {
		return enviadoParaMlb;
	}

	public NFNotaInfoItemProdutoVeiculoTipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}

	public String getChassi() {
		return chassi;
	}

	public String getCodigoCor() {
		return codigoCor;
	}

	public String getDescricaoCor() {
		return descricaoCor;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public NFNotaInfoCombustivelTipo getTipoCombustivel() {
		return tipoCombustivel;
	}

	public String getNumeroMotor() {
		return numeroMotor;
	}

	public Integer getAnoModeloFabricacao() {
		return anoModeloFabricacao;
	}

	public Integer getAnoFabricacao() {
		return anoFabricacao;
	}

	public String getTipoPintura() {
		return tipoPintura;
	}

	public String getCodigoMarcaModelo() {
		return codigoMarcaModelo;
	}

	public NFNotaInfoVeiculoCor getCorDENATRAN() {
		return corDENATRAN;
	}

	public NFNotaInfoItemProdutoVeiculoRestricao getRestricao() {
		return restricao;
	}

	public String getPotencia() {
		return potencia;
	}

	public String getCilindrada() {
		return cilindrada;
	}

	public BigDecimal getCapacidadeMaximaTracao() {
		return capacidadeMaximaTracao;
	}

	public String getDistanciaEntreEixos() {
		return distanciaEntreEixos;
	}

	public NFNotaInfoTipoVeiculo getTipoVeiculo() {
		return tipoVeiculo;
	}

	public NFNotaInfoEspecieVeiculo getEspecieVeiculo() {
		return especieVeiculo;
	}

	public NFNotaInfoItemProdutoVeiculoCondicaoChassi getCondicaoChassi() {
		return condicaoChassi;
	}

	public NFNotaInfoItemProdutoVeiculoCondicao getCondicao() {
		return condicao;
	}

	public Integer getLotacao() {
		return lotacao;
	}

	public BigDecimal getPesoBruto() {
		return pesoBruto;
	}

	public BigDecimal getPesoLiquido() {
		return pesoLiquido;
	}

	public TipoBeneficioFiscal getBeneficioFiscal() {
		return beneficioFiscal;
	}

	// Empty on a new line and null on a line built without it; setFatProduto treats both as blank.
	public String getCodigoBeneficioFiscalUF() {
		return codigoBeneficioFiscalUF;
	}

	public String getClasstributariaId() {
		return classtributariaId;
	}

	
	
	public String getInfAdProd() {
		return infAdProd;
	}

	// Named is..., not get..., because the field is a primitive boolean; mergeToRomaneio reads it
	// under this name.
	public boolean isInformaImpostoImportacao() {
		return informaImpostoImportacao;
	}

	public BigDecimal getImportacaoValorBaseCalculo() {
		return importacaoValorBaseCalculo;
	}

	public BigDecimal getImportacaoValorDespesaAduaneira() {
		return importacaoValorDespesaAduaneira;
	}

	public BigDecimal getImportacaoValorImpostoImportacao() {
		return importacaoValorImpostoImportacao;
	}

	public BigDecimal getImportacaoValorIOF() {
		return importacaoValorIOF;
	}

	public BigDecimal getIcmsVBCSTRet() {
		return icmsVBCSTRet;
	}

	public BigDecimal getIcmsVSTRet() {
		return icmsVSTRet;
	}

	public BigDecimal getIcmsVBCSTDest() {
		return icmsVBCSTDest;
	}

	public BigDecimal getIcmsVSTDest() {
		return icmsVSTDest;
	}

	public BigDecimal getIcmsVSubstituto() {
		return icmsVSubstituto;
	}

	public String getCodigoAnp() {
		return codigoAnp;
	}

	public BigDecimal getPercentualGLP() {
		return percentualGLP;
	}

	public BigDecimal getPercentualGasNatural() {
		return percentualGasNatural;
	}

	public BigDecimal getPercentualGasNaturalImportado() {
		return percentualGasNaturalImportado;
	}

	public BigDecimal getValorPar() {
		return valorPar;
	}

	public String getUfConsumo() {
		return ufConsumo;
	}

	public BigDecimal getTotalFrete() {
		return totalFrete;
	}

	public BigDecimal getTotalSeguro() {
		return totalSeguro;
	}

	public BigDecimal getTotalDespAces() {
		return totalDespAces;
	}

	public BigDecimal getTotalDescontos() {
		return totalDescontos;
	}

	// Returns the list itself, not a copy, so callers add lots through it. On a line built by the
	// builder without lotes it returns null.
	public List<FatDoctoILote> getLotes() {
		return lotes;
	}

	public FatClassTributaria getFatClassTributaria() {
		return fatClassTributaria;
	}

	// Replaces the key reference only; the fatDoctoC association is not changed to match.
	public void setId(FatDoctoIPK id) {
		this.id = id;
	}

	public void setAnaliseCustototal(BigDecimal analiseCustototal) {
		this.analiseCustototal = analiseCustototal;
	}

	public void setAnaliseCustovenda(BigDecimal analiseCustovenda) {
		this.analiseCustovenda = analiseCustovenda;
	}

	public void setAnaliseDespesavenda(BigDecimal analiseDespesavenda) {
		this.analiseDespesavenda = analiseDespesavenda;
	}

	public void setAnaliseLucrovenda(BigDecimal analiseLucrovenda) {
		this.analiseLucrovenda = analiseLucrovenda;
	}

	public void setAnalisePercLucrovenda(BigDecimal analisePercLucrovenda) {
		this.analisePercLucrovenda = analisePercLucrovenda;
	}

	public void setCadCadastroId(Integer cadCadastroId) {
		this.cadCadastroId = cadCadastroId;
	}

	public void setCadFilialId(Integer cadFilialId) {
		this.cadFilialId = cadFilialId;
	}

	public void setCadastroIdVendedor(Integer cadastroIdVendedor) {
		this.cadastroIdVendedor = cadastroIdVendedor;
	}

	public void setCofinsBasecalculo(BigDecimal cofinsBasecalculo) {
		this.cofinsBasecalculo = cofinsBasecalculo;
	}

	public void setCofinsIsentos(BigDecimal cofinsIsentos) {
		this.cofinsIsentos = cofinsIsentos;
	}

	public void setCofinsOutros(BigDecimal cofinsOutros) {
		this.cofinsOutros = cofinsOutros;
	}

	public void setCofinsPerc(BigDecimal cofinsPerc) {
		this.cofinsPerc = cofinsPerc;
	}

	public void setCofinsValor(BigDecimal cofinsValor) {
		this.cofinsValor = cofinsValor;
	}

	public void setComissaoAprazo(BigDecimal comissaoAprazo) {
		this.comissaoAprazo = comissaoAprazo;
	}

	public void setComissaoAvista(BigDecimal comissaoAvista) {
		this.comissaoAvista = comissaoAvista;
	}

	public void setCustoDigitado(BigDecimal custoDigitado) {
		this.custoDigitado = custoDigitado;
	}

	public void setCustoInventario(BigDecimal custoInventario) {
		this.custoInventario = custoInventario;
	}

	public void setCustoNf(BigDecimal custoNf) {
		this.custoNf = custoNf;
	}

	public void setCustoReal(BigDecimal custoReal) {
		this.custoReal = custoReal;
	}

	// The JSON annotations here repeat those on the field, so input through the setter also goes
	// through CustomDateDeserializer. A value set here is replaced by inclusao at the next persist
	// or update.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	public void setDataalteracao(Date dataalteracao) {
		this.dataalteracao = dataalteracao;
	}

	// Same JSON handling as setDataalteracao, but inclusao does not touch this date, so the value
	// set here is the one saved, trimmed to the day.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	public void setDataentradasaida(Date dataentradasaida) {
		this.dataentradasaida = dataentradasaida;
	}

	// A null is replaced by the current date at the next persist or update; a non-null value is
	// kept by inclusao.
	public void setDatainclusao(Date datainclusao) {
		this.datainclusao = datainclusao;
	}

	public void setDescPercAvista(BigDecimal descPercAvista) {
		this.descPercAvista = descPercAvista;
	}

	public void setDescPercCliente(BigDecimal descPercCliente) {
		this.descPercCliente = descPercCliente;
	}

	public void setDescPercNf(BigDecimal descPercNf) {
		this.descPercNf = descPercNf;
	}

	public void setDescPercPromocao(BigDecimal descPercPromocao) {
		this.descPercPromocao = descPercPromocao;
	}

	public void setDescPercUnitario(BigDecimal descPercUnitario) {
		this.descPercUnitario = descPercUnitario;
	}

	public void setDescValorAvista(BigDecimal descValorAvista) {
		this.descValorAvista = descValorAvista;
	}

	public void setDescValorCliente(BigDecimal descValorCliente) {
		this.descValorCliente = descValorCliente;
	}

	public void setDescValorFinanceiro(BigDecimal descValorFinanceiro) {
		this.descValorFinanceiro = descValorFinanceiro;
	}

	public void setDescValorNf(BigDecimal descValorNf) {
		this.descValorNf = descValorNf;
	}

	public void setDescValorPromocao(BigDecimal descValorPromocao) {
		this.descValorPromocao = descValorPromocao;
	}

	public void setDescValorUnitario(BigDecimal descValorUnitario) {
		this.descValorUnitario = descValorUnitario;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public void setFatTransacaoId(Integer fatTransacaoId) {
		this.fatTransacaoId = fatTransacaoId;
	}

	public void setFlagEntregue(Boolean flagEntregue) {
		this.flagEntregue = flagEntregue;
	}

	public void setFlagSeparado(Boolean flagSeparado) {
		this.flagSeparado = flagSeparado;
	}

	public void setFunruralBasecalculo(BigDecimal funruralBasecalculo) {
		this.funruralBasecalculo = funruralBasecalculo;
	}

	public void setFunruralDigitacaomanual(Boolean funruralDigitacaomanual) {
		this.funruralDigitacaomanual = funruralDigitacaomanual;
	}

	public void setFunruralIsentos(BigDecimal funruralIsentos) {
		this.funruralIsentos = funruralIsentos;
	}

	public void setFunruralOutros(BigDecimal funruralOutros) {
		this.funruralOutros = funruralOutros;
	}

	public void setFunruralPerc(BigDecimal funruralPerc) {
		this.funruralPerc = funruralPerc;
	}

	public void setFunruralValor(BigDecimal funruralValor) {
		this.funruralValor = funruralValor;
	}

	// Replaced by inclusao on the next persist or update.
	public void setHoraalteracao(Time horaalteracao) {
		this.horaalteracao = horaalteracao;
	}

	// Passing null lets inclusao derive the time from datainclusao on the next save.
	public void setHorainclusao(Time horainclusao) {
		this.horainclusao = horainclusao;
	}

	public void setIcmsBasecalculo(BigDecimal icmsBasecalculo) {
		this.icmsBasecalculo = icmsBasecalculo;
	}

	public void setIcmsBasecalculo2(BigDecimal icmsBasecalculo2) {
		this.icmsBasecalculo2 = icmsBasecalculo2;
	}

	public void setIcmsClassorigem(String icmsClassorigem) {
		this.icmsClassorigem = icmsClassorigem;
	}

	public void setIcmsClasstrib(String icmsClasstrib) {
		this.icmsClasstrib = icmsClasstrib;
	}

	// Does not update an icmsDigitacaoManualBooleanProperty that already exists.
	public void setIcmsDigitacaomanual(Boolean icmsDigitacaomanual) {
		this.icmsDigitacaomanual = icmsDigitacaomanual;
	}

	public void setIcmsIsentos(BigDecimal icmsIsentos) {
		this.icmsIsentos = icmsIsentos;
	}

	public void setIcmsOutros(BigDecimal icmsOutros) {
		this.icmsOutros = icmsOutros;
	}

	public void setIcmsPdiferimento(BigDecimal icmsPdiferimento) {
		this.icmsPdiferimento = icmsPdiferimento;
	}

	public void setIcmsDiferimentoValor(BigDecimal icmsDiferimentoValor) {
		this.icmsDiferimentoValor = icmsDiferimentoValor;
	}

	public void setIcmsDiferimentoOperacao(BigDecimal icmsDiferimentoOperacao) {
		this.icmsDiferimentoOperacao = icmsDiferimentoOperacao;
	}

	public void setIcmsPdiferimentoparcial(BigDecimal icmsPdiferimentoparcial) {
		this.icmsPdiferimentoparcial = icmsPdiferimentoparcial;
	}

	public void setIcmsPerc(BigDecimal icmsPerc) {
		this.icmsPerc = icmsPerc;
	}

	public void setIcmsPreducao(BigDecimal icmsPreducao) {
		this.icmsPreducao = icmsPreducao;
	}

	public void setIcmsRicms(String icmsRicms) {
		this.icmsRicms = icmsRicms;
	}

	public void setIcmsSubstAliqDest(BigDecimal icmsSubstAliqDest) {
		this.icmsSubstAliqDest = icmsSubstAliqDest;
	}

	public void setIcmsSubstAliqProp(BigDecimal icmsSubstAliqProp) {
		this.icmsSubstAliqProp = icmsSubstAliqProp;
	}

	public void setIcmsSubstBasecalculo(BigDecimal icmsSubstBasecalculo) {
		this.icmsSubstBasecalculo = icmsSubstBasecalculo;
	}

	public void setIcmsSubstMva(BigDecimal icmsSubstMva) {
		this.icmsSubstMva = icmsSubstMva;
	}

	public void setIcmsSubstPerc(BigDecimal icmsSubstPerc) {
		this.icmsSubstPerc = icmsSubstPerc;
	}

	public void setIcmsSubstValor(BigDecimal icmsSubstValor) {
		this.icmsSubstValor = icmsSubstValor;
	}

	public void setIcmsSubstPercReducao(BigDecimal icmsSubstPercReducao) {
		this.icmsSubstPercReducao = icmsSubstPercReducao;
	}

	public void setIcmsValor(BigDecimal icmsValor) {
		this.icmsValor = icmsValor;
	}

	public void setIcmsDesonValor(BigDecimal icmsDesonValor) {
		this.icmsDesonValor = icmsDesonValor;
	}

	public void setIcmsMotDes(NFNotaMotivoDesoneracaoICMS icmsMotDes) {
		this.icmsMotDes = icmsMotDes;
	}

	public void setIpiBasecalculo(BigDecimal ipiBasecalculo) {
		this.ipiBasecalculo = ipiBasecalculo;
	}

	// Does not update an ipiDigitacaoManualBooleanProperty that already exists.
	public void setIpiDigitacaomanual(Boolean ipiDigitacaomanual) {
		this.ipiDigitacaomanual = ipiDigitacaomanual;
	}

	public void setIpiIsentos(BigDecimal ipiIsentos) {
		this.ipiIsentos = ipiIsentos;
	}

	public void setIpiOutros(BigDecimal ipiOutros) {
		this.ipiOutros = ipiOutros;
	}

	public void setIpiPercentual(BigDecimal ipiPercentual) {
		this.ipiPercentual = ipiPercentual;
	}

	public void setIpiValor(BigDecimal ipiValor) {
		this.ipiValor = ipiValor;
	}

	public void setIrfBasecalculo(BigDecimal irfBasecalculo) {
		this.irfBasecalculo = irfBasecalculo;
	}

	public void setIrfDigitacaomanual(Boolean irfDigitacaomanual) {
		this.irfDigitacaomanual = irfDigitacaomanual;
	}

	public void setIrfIsentos(BigDecimal irfIsentos) {
		this.irfIsentos = irfIsentos;
	}

	public void setIrfOutros(BigDecimal irfOutros) {
		this.irfOutros = irfOutros;
	}

	public void setIrfPerc(BigDecimal irfPerc) {
		this.irfPerc = irfPerc;
	}

	public void setIrfValor(BigDecimal irfValor) {
		this.irfValor = irfValor;
	}

	public void setIssBasecalculo(BigDecimal issBasecalculo) {
		this.issBasecalculo = issBasecalculo;
	}

	public void setIssDigitacaomanual(Boolean issDigitacaomanual) {
		this.issDigitacaomanual = issDigitacaomanual;
	}

	public void setIssIsentos(BigDecimal issIsentos) {
		this.issIsentos = issIsentos;
	}

	public void setIssOutros(BigDecimal issOutros) {
		this.issOutros = issOutros;
	}

	public void setIssPerc(BigDecimal issPerc) {
		this.issPerc = issPerc;
	}

	public void setIssValor(BigDecimal issValor) {
		this.issValor = issValor;
	}

	/* Setters */
	public void setNatoperaId(String natoperaId) {
		this.natoperaId = natoperaId;
	}

	public void setNcmAliq(BigDecimal ncmAliq) {
		this.ncmAliq = ncmAliq;
	}

	public void setNcmVlimposto(BigDecimal ncmVlimposto) {
		this.ncmVlimposto = ncmVlimposto;
	}

	public void setNfeChnfe(String nfeChnfe) {
		this.nfeChnfe = nfeChnfe;
	}

	public void setNfePedidocompra(Long nfePedidocompra) {
		this.nfePedidocompra = nfePedidocompra;
	}

	public void setNfePedidocompraItem(Integer nfePedidocompraItem) {
		this.nfePedidocompraItem = nfePedidocompraItem;
	}

	public void setNumeroDocto(Long numeroDocto) {
		this.numeroDocto = numeroDocto;
	}

	// null is accepted and stored, but the getter reports it as 0.
	public void setOrdemdigitacao(Integer ordemdigitacao) {
		this.ordemdigitacao = ordemdigitacao;
	}

	public void setOutrasdespesas(BigDecimal outrasdespesas) {
		this.outrasdespesas = outrasdespesas;
	}

	public void setPisBasecalculo(BigDecimal pisBasecalculo) {
		this.pisBasecalculo = pisBasecalculo;
	}

	public void setPisIsentos(BigDecimal pisIsentos) {
		this.pisIsentos = pisIsentos;
	}

	public void setPisOutros(BigDecimal pisOutros) {
		this.pisOutros = pisOutros;
	}

	public void setPisPerc(BigDecimal pisPerc) {
		this.pisPerc = pisPerc;
	}

	public void setPisValor(BigDecimal pisValor) {
		this.pisValor = pisValor;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	public void setQtde2(BigDecimal qtde2) {
		this.qtde2 = qtde2;
	}

	public void setQtde3(BigDecimal qtde3) {
		this.qtde3 = qtde3;
	}

	public void setSeqInclusao(Long seqInclusao) {
		this.seqInclusao = seqInclusao;
	}

	public void setSerieId(String serieId) {
		this.serieId = serieId;
	}

	public void setSeriedoctoCodigo(String seriedoctoCodigo) {
		this.seriedoctoCodigo = seriedoctoCodigo;
	}

	public void setSeriedoctoId(Integer seriedoctoId) {
		this.seriedoctoId = seriedoctoId;
	}

	public void setTabcfopId(String tabcfopId) {
		this.tabcfopId = tabcfopId;
	}

	public void setUsuarioalteracao(String usuarioalteracao) {
		this.usuarioalteracao = usuarioalteracao;
	}

	public void setUsuarioinclusao(String usuarioinclusao) {
		this.usuarioinclusao = usuarioinclusao;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorTotalLiquido(BigDecimal valorTotalLiquido) {
		this.valorTotalLiquido = valorTotalLiquido;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorUnitarioLiquido(BigDecimal valorUnitarioLiquido) {
		this.valorUnitarioLiquido = valorUnitarioLiquido;
	}

	public void setValorUnitarioRateio(BigDecimal valorUnitarioRateio) {
		this.valorUnitarioRateio = valorUnitarioRateio;
	}

	public void setValorTotalRateio(BigDecimal valorTotalRateio) {
		this.valorTotalRateio = valorTotalRateio;
	}

	public void setConferido(BigDecimal conferido) {
		this.conferido = conferido;
	}

	public void setFcpBaseCalculo(BigDecimal fcpBaseCalculo) {
		this.fcpBaseCalculo = fcpBaseCalculo;
	}

	public void setFcpValor(BigDecimal fcpValor) {
		this.fcpValor = fcpValor;
	}

	public void setFcpSubstBaseCalculo(BigDecimal fcpSubstBaseCalculo) {
		this.fcpSubstBaseCalculo = fcpSubstBaseCalculo;
	}

	public void setFcpSubstValor(BigDecimal fcpSubstValor) {
		this.fcpSubstValor = fcpSubstValor;
	}

	public void setFcpSubstBaseCalculoAnterior(BigDecimal fcpSubstBaseCalculoAnterior) {
		this.fcpSubstBaseCalculoAnterior = fcpSubstBaseCalculoAnterior;
	}

	public void setFcpSubstValorAnterior(BigDecimal fcpSubstValorAnterior) {
		this.fcpSubstValorAnterior = fcpSubstValorAnterior;
	}

	// Changes only the association; the header inside the key stays as the constructor or setId
	// left it.
	@JsonIgnore
	public void setFatDoctoC(FatDoctoC fatDoctoC) {
		this.fatDoctoC = fatDoctoC;
	}

	public void setEnviadoParaMlb(Boolean enviadoParaMlb) {
		this.enviadoParaMlb = enviadoParaMlb;
	}

	public void setTipoOperacao(NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

	public void setCodigoCor(String codigoCor) {
		this.codigoCor = codigoCor;
	}

	public void setDescricaoCor(String descricaoCor) {
		this.descricaoCor = descricaoCor;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public void setTipoCombustivel(NFNotaInfoCombustivelTipo tipoCombustivel) {
		this.tipoCombustivel = tipoCombustivel;
	}

	public void setNumeroMotor(String numeroMotor) {
		this.numeroMotor = numeroMotor;
	}

	public void setAnoModeloFabricacao(Integer anoModeloFabricacao) {
		this.anoModeloFabricacao = anoModeloFabricacao;
	}

	public void setAnoFabricacao(Integer anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	public void setTipoPintura(String tipoPintura) {
		this.tipoPintura = tipoPintura;
	}

	public void setCodigoMarcaModelo(String codigoMarcaModelo) {
		this.codigoMarcaModelo = codigoMarcaModelo;
	}

	public void setCorDENATRAN(NFNotaInfoVeiculoCor corDENATRAN) {
		this.corDENATRAN = corDENATRAN;
	}

	public void setRestricao(NFNotaInfoItemProdutoVeiculoRestricao restricao) {
		this.restricao = restricao;
	}

	public void setPotencia(String potencia) {
		this.potencia = potencia;
	}

	public void setCilindrada(String cilindrada) {
		this.cilindrada = cilindrada;
	}

	public void setCapacidadeMaximaTracao(BigDecimal capacidadeMaximaTracao) {
		this.capacidadeMaximaTracao = capacidadeMaximaTracao;
	}

	public void setDistanciaEntreEixos(String distanciaEntreEixos) {
		this.distanciaEntreEixos = distanciaEntreEixos;
	}

	public void setTipoVeiculo(NFNotaInfoTipoVeiculo tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	public void setEspecieVeiculo(NFNotaInfoEspecieVeiculo especieVeiculo) {
		this.especieVeiculo = especieVeiculo;
	}

	public void setCondicaoChassi(NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi) {
		this.condicaoChassi = condicaoChassi;
	}

	public void setCondicao(NFNotaInfoItemProdutoVeiculoCondicao condicao) {
		this.condicao = condicao;
	}

	public void setLotacao(Integer lotacao) {
		this.lotacao = lotacao;
	}

	public void setPesoBruto(BigDecimal pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	// A value set here can still be replaced by setFatProduto while codigoBeneficioFiscalUF is
	// blank.
	public void setBeneficioFiscal(TipoBeneficioFiscal beneficioFiscal) {
		this.beneficioFiscal = beneficioFiscal;
	}

	// A blank or null code lets a later setFatProduto overwrite both benefit fields; a code with
	// visible characters stops that.
	public void setCodigoBeneficioFiscalUF(String codigoBeneficioFiscalUF) {
		this.codigoBeneficioFiscalUF = codigoBeneficioFiscalUF;
	}

	public void setClasstributariaId(String classtributariaId) {
		this.classtributariaId = classtributariaId;
	}

	// Same rule in setFatProduto: a blank value lets the product's additional data replace it.
	public void setInfAdProd(String infAdProd) {
		this.infAdProd = infAdProd;
	}

	public void setInformaImpostoImportacao(boolean informaImpostoImportacao) {
		this.informaImpostoImportacao = informaImpostoImportacao;
	}

	public void setImportacaoValorBaseCalculo(BigDecimal importacaoValorBaseCalculo) {
		this.importacaoValorBaseCalculo = importacaoValorBaseCalculo;
	}

	public void setImportacaoValorDespesaAduaneira(BigDecimal importacaoValorDespesaAduaneira) {
		this.importacaoValorDespesaAduaneira = importacaoValorDespesaAduaneira;
	}

	public void setImportacaoValorImpostoImportacao(BigDecimal importacaoValorImpostoImportacao) {
		this.importacaoValorImpostoImportacao = importacaoValorImpostoImportacao;
	}

	public void setImportacaoValorIOF(BigDecimal importacaoValorIOF) {
		this.importacaoValorIOF = importacaoValorIOF;
	}

	public void setIcmsVBCSTRet(BigDecimal icmsVBCSTRet) {
		this.icmsVBCSTRet = icmsVBCSTRet;
	}

	public void setIcmsVSTRet(BigDecimal icmsVSTRet) {
		this.icmsVSTRet = icmsVSTRet;
	}

	public void setIcmsVBCSTDest(BigDecimal icmsVBCSTDest) {
		this.icmsVBCSTDest = icmsVBCSTDest;
	}

	public void setIcmsVSTDest(BigDecimal icmsVSTDest) {
		this.icmsVSTDest = icmsVSTDest;
	}

	public void setIcmsVSubstituto(BigDecimal icmsVSubstituto) {
		this.icmsVSubstituto = icmsVSubstituto;
	}

	public void setCodigoAnp(String codigoAnp) {
		this.codigoAnp = codigoAnp;
	}

	public void setPercentualGLP(BigDecimal percentualGLP) {
		this.percentualGLP = percentualGLP;
	}

	public void setPercentualGasNatural(BigDecimal percentualGasNatural) {
		this.percentualGasNatural = percentualGasNatural;
	}

	public void setPercentualGasNaturalImportado(BigDecimal percentualGasNaturalImportado) {
		this.percentualGasNaturalImportado = percentualGasNaturalImportado;
	}

	public void setValorPar(BigDecimal valorPar) {
		this.valorPar = valorPar;
	}

	public void setUfConsumo(String ufConsumo) {
		this.ufConsumo = ufConsumo;
	}

	public void setTotalFrete(BigDecimal totalFrete) {
		this.totalFrete = totalFrete;
	}

	public void setTotalSeguro(BigDecimal totalSeguro) {
		this.totalSeguro = totalSeguro;
	}

	public void setTotalDespAces(BigDecimal totalDespAces) {
		this.totalDespAces = totalDespAces;
	}

	public void setTotalDescontos(BigDecimal totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	// Stores the given list by reference, null included, so later changes to the caller's list
	// show up here.
	public void setLotes(List<FatDoctoILote> lotes) {
		this.lotes = lotes;
	}

	// Writes the transient field only. getProduto and equals read the product from the key, so
	// setFatProduto is the call that changes the product the line reports.
	public void setProduto(FatProduto produto) {
		this.produto = produto;
	}

	// Replacing the property detaches the old one; setting null makes the next get rebuild it from
	// icmsDigitacaomanual.
	@JsonIgnore
	public void setIcmsDigitacaoManualBooleanProperty(BooleanProperty icmsDigitacaoManualBooleanProperty) {
		this.icmsDigitacaoManualBooleanProperty = icmsDigitacaoManualBooleanProperty;
	}

	// Same for the IPI property: null makes the next get rebuild it from ipiDigitacaomanual.
	@JsonIgnore
	public void setIpiDigitacaoManualBooleanProperty(BooleanProperty ipiDigitacaoManualBooleanProperty) {
		this.ipiDigitacaoManualBooleanProperty = ipiDigitacaoManualBooleanProperty;
	}

	// Set this before setFatProduto: the benefit copy there reads this value at that moment and is
	// not repeated when the class changes later.
	@JsonIgnore
	public void setFatClassTributaria(FatClassTributaria fatClassTributaria) {
		this.fatClassTributaria = fatClassTributaria;
	}

	// Compares nearly every field of this class, transient working values, lots and the header
	// association included, but nothing held by the superclass, so two lines with different uuids
	// can be equal. When the comparison gets as far as the flag properties, reading them creates
	// the properties on both lines.
	@Override
	public boolean equals(final Object o) {
		// A line is equal to itself without any field comparison.
		if (o == this) return true;
		// Rejects null and other types, since instanceof is false for null.
		if (!(o instanceof FatDoctoI)) return false;
		final FatDoctoI other = (FatDoctoI) o;
		// canEqual lets a subclass that overrides it refuse equality with a plain FatDoctoI, which
		// keeps the check symmetric.
		if (!other.canEqual(this)) return false;

		// The primitive flag is compared first because it needs no null handling.
		if (this.isInformaImpostoImportacao() != other.isInformaImpostoImportacao()) return false;

		final Object this$cadCadastroId = this.getCadCadastroId();
		final Object other$cadCadastroId = other.getCadCadastroId();
		// Integer ids compare by value with equals, and two nulls count as equal. This null-safe
		// pattern repeats for every field below.
		if (this$cadCadastroId == null ? other$cadCadastroId != null
				: !this$cadCadastroId.equals(other$cadCadastroId)) return false;
		final Object this$cadFilialId = this.getCadFilialId();
		final Object other$cadFilialId = other.getCadFilialId();
		if (this$cadFilialId == null ? other$cadFilialId != null
				: !this$cadFilialId.equals(other$cadFilialId)) return false;
		final Object this$cadastroIdVendedor = this.getCadastroIdVendedor();
		final Object other$cadastroIdVendedor = other.getCadastroIdVendedor();
		if (this$cadastroIdVendedor == null ? other$cadastroIdVendedor != null
				: !this$cadastroIdVendedor.equals(other$cadastroIdVendedor)) return false;
		final Object this$fatTransacaoId = this.getFatTransacaoId();
		final Object other$fatTransacaoId = other.getFatTransacaoId();
		if (this$fatTransacaoId == null ? other$fatTransacaoId != null
				: !this$fatTransacaoId.equals(other$fatTransacaoId)) return false;
    // Boolean flags compare null, false and true as three different values.
    final Object this$flagEntregue = this.getFlagEntregue();
    final Object other$flagEntregue = other.getFlagEntregue();
    if (this$flagEntregue == null ? other$flagEntregue != null
        : !this$flagEntregue.equals(other$flagEntregue)) return false;
    final Object this$flagSeparado = this.getFlagSeparado();
    final Object other$flagSeparado = other.getFlagSeparado();
    if (this$flagSeparado == null ? other$flagSeparado != null
        : !this$flagSeparado.equals(other$flagSeparado)) return false;
    final Object this$funruralDigitacaomanual = this.getFunruralDigitacaomanual();
		final Object other$funruralDigitacaomanual = other.getFunruralDigitacaomanual();
		if (this$funruralDigitacaomanual == null ? other$funruralDigitacaomanual != null
				: !this$funruralDigitacaomanual.equals(other$funruralDigitacaomanual)) return false;
		final Object this$icmsDigitacaomanual = this.getIcmsDigitacaomanual();
		final Object other$icmsDigitacaomanual = other.getIcmsDigitacaomanual();
		if (this$icmsDigitacaomanual == null ? other$icmsDigitacaomanual != null
				: !this$icmsDigitacaomanual.equals(other$icmsDigitacaomanual)) return false;
		final Object this$ipiDigitacaomanual = this.getIpiDigitacaomanual();
		final Object other$ipiDigitacaomanual = other.getIpiDigitacaomanual();
		if (this$ipiDigitacaomanual == null ? other$ipiDigitacaomanual != null
				: !this$ipiDigitacaomanual.equals(other$ipiDigitacaomanual)) return false;
		final Object this$irfDigitacaomanual = this.getIrfDigitacaomanual();
		final Object other$irfDigitacaomanual = other.getIrfDigitacaomanual();
		if (this$irfDigitacaomanual == null ? other$irfDigitacaomanual != null
				: !this$irfDigitacaomanual.equals(other$irfDigitacaomanual)) return false;
		final Object this$issDigitacaomanual = this.getIssDigitacaomanual();
		final Object other$issDigitacaomanual = other.getIssDigitacaomanual();
		if (this$issDigitacaomanual == null ? other$issDigitacaomanual != null
				: !this$issDigitacaomanual.equals(other$issDigitacaomanual)) return false;
		final Object this$nfePedidocompra = this.getNfePedidocompra();
		final Object other$nfePedidocompra = other.getNfePedidocompra();
		if (this$nfePedidocompra == null ? other$nfePedidocompra != null
				: !this$nfePedidocompra.equals(other$nfePedidocompra)) return false;
		final Object this$nfePedidocompraItem = this.getNfePedidocompraItem();
		final Object other$nfePedidocompraItem = other.getNfePedidocompraItem();
		if (this$nfePedidocompraItem == null ? other$nfePedidocompraItem != null
				: !this$nfePedidocompraItem.equals(other$nfePedidocompraItem)) return false;
		final Object this$numeroDocto = this.getNumeroDocto();
		final Object other$numeroDocto = other.getNumeroDocto();
		if (this$numeroDocto == null ? other$numeroDocto != null
				: !this$numeroDocto.equals(other$numeroDocto)) return false;
		// Both sides go through getOrdemdigitacao, so a null on one line and 0 on the other
		// compare equal.
		final Object this$ordemdigitacao = this.getOrdemdigitacao();
		final Object other$ordemdigitacao = other.getOrdemdigitacao();
		if (this$ordemdigitacao == null ? other$ordemdigitacao != null
				: !this$ordemdigitacao.equals(other$ordemdigitacao)) return false;
		final Object this$seqInclusao = this.getSeqInclusao();
		final Object other$seqInclusao = other.getSeqInclusao();
		if (this$seqInclusao == null ? other$seqInclusao != null
				: !this$seqInclusao.equals(other$seqInclusao)) return false;
		final Object this$seriedoctoId = this.getSeriedoctoId();
		final Object other$seriedoctoId = other.getSeriedoctoId();
		if (this$seriedoctoId == null ? other$seriedoctoId != null
				: !this$seriedoctoId.equals(other$seriedoctoId)) return false;
		final Object this$enviadoParaMlb = this.getEnviadoParaMlb();
		final Object other$enviadoParaMlb = other.getEnviadoParaMlb();
		if (this$enviadoParaMlb == null ? other$enviadoParaMlb != null
				: !this$enviadoParaMlb.equals(other$enviadoParaMlb)) return false;
		final Object this$anoModeloFabricacao = this.getAnoModeloFabricacao();
		final Object other$anoModeloFabricacao = other.getAnoModeloFabricacao();
		if (this$anoModeloFabricacao == null ? other$anoModeloFabricacao != null
				: !this$anoModeloFabricacao.equals(other$anoModeloFabricacao)) return false;
		final Object this$anoFabricacao = this.getAnoFabricacao();
		final Object other$anoFabricacao = other.getAnoFabricacao();
		if (this$anoFabricacao == null ? other$anoFabricacao != null
				: !this$anoFabricacao.equals(other$anoFabricacao)) return false;
		final Object this$lotacao = this.getLotacao();
		final Object other$lotacao = other.getLotacao();
		if (this$lotacao == null ? other$lotacao != null
				: !this$lotacao.equals(other$lotacao)) return false;
		// Delegates to FatDoctoIPK.equals, so the key's own rules decide whether two lines share
		// an identity.
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null
				: !this$id.equals(other$id)) return false;
		// BigDecimal.equals also compares scale: 0 and 0.00 differ, so a line loaded with 0.00 in
		// a column is not equal to a new line holding BigDecimal.ZERO there.
		final Object this$analiseCustototal = this.getAnaliseCustototal();
		final Object other$analiseCustototal = other.getAnaliseCustototal();
		if (this$analiseCustototal == null ? other$analiseCustototal != null
				: !this$analiseCustototal.equals(other$analiseCustototal)) return false;
		final Object this$analiseCustovenda = this.getAnaliseCustovenda();
		final Object other$analiseCustovenda = other.getAnaliseCustovenda();
		if (this$analiseCustovenda == null ? other$analiseCustovenda != null
				: !this$analiseCustovenda.equals(other$analiseCustovenda)) return false;
		final Object this$analiseDespesavenda = this.getAnaliseDespesavenda();
		final Object other$analiseDespesavenda = other.getAnaliseDespesavenda();
		if (this$analiseDespesavenda == null ? other$analiseDespesavenda != null
				: !this$analiseDespesavenda.equals(other$analiseDespesavenda)) return false;
		final Object this$analiseLucrovenda = this.getAnaliseLucrovenda();
		final Object other$analiseLucrovenda = other.getAnaliseLucrovenda();
		if (this$analiseLucrovenda == null ? other$analiseLucrovenda != null
				: !this$analiseLucrovenda.equals(other$analiseLucrovenda)) return false;
		final Object this$analisePercLucrovenda = this.getAnalisePercLucrovenda();
		final Object other$analisePercLucrovenda = other.getAnalisePercLucrovenda();
		if (this$analisePercLucrovenda == null ? other$analisePercLucrovenda != null
				: !this$analisePercLucrovenda.equals(other$analisePercLucrovenda)) return false;
		final Object this$cofinsBasecalculo = this.getCofinsBasecalculo();
		final Object other$cofinsBasecalculo = other.getCofinsBasecalculo();
		if (this$cofinsBasecalculo == null ? other$cofinsBasecalculo != null
				: !this$cofinsBasecalculo.equals(other$cofinsBasecalculo)) return false;
		final Object this$cofinsIsentos = this.getCofinsIsentos();
		final Object other$cofinsIsentos = other.getCofinsIsentos();
		if (this$cofinsIsentos == null ? other$cofinsIsentos != null
				: !this$cofinsIsentos.equals(other$cofinsIsentos)) return false;
		final Object this$cofinsOutros = this.getCofinsOutros();
		final Object other$cofinsOutros = other.getCofinsOutros();
		if (this$cofinsOutros == null ? other$cofinsOutros != null
				: !this$cofinsOutros.equals(other$cofinsOutros)) return false;
		final Object this$cofinsPerc = this.getCofinsPerc();
		final Object other$cofinsPerc = other.getCofinsPerc();
		if (this$cofinsPerc == null ? other$cofinsPerc != null
				: !this$cofinsPerc.equals(other$cofinsPerc)) return false;
		final Object this$cofinsValor = this.getCofinsValor();
		final Object other$cofinsValor = other.getCofinsValor();
		if (this$cofinsValor == null ? other$cofinsValor != null
				: !this$cofinsValor.equals(other$cofinsValor)) return false;
		final Object this$comissaoAprazo = this.getComissaoAprazo();
		final Object other$comissaoAprazo = other.getComissaoAprazo();
		if (this$comissaoAprazo == null ? other$comissaoAprazo != null
				: !this$comissaoAprazo.equals(other$comissaoAprazo)) return false;
		final Object this$comissaoAvista = this.getComissaoAvista();
		final Object other$comissaoAvista = other.getComissaoAvista();
		if (this$comissaoAvista == null ? other$comissaoAvista != null
				: !this$comissaoAvista.equals(other$comissaoAvista)) return false;
		final Object this$custoDigitado = this.getCustoDigitado();
		final Object other$custoDigitado = other.getCustoDigitado();
		if (this$custoDigitado == null ? other$custoDigitado != null
				: !this$custoDigitado.equals(other$custoDigitado)) return false;
		final Object this$custoInventario = this.getCustoInventario();
		final Object other$custoInventario = other.getCustoInventario();
		if (this$custoInventario == null ? other$custoInventario != null
				: !this$custoInventario.equals(other$custoInventario)) return false;
		final Object this$custoNf = this.getCustoNf();
		final Object other$custoNf = other.getCustoNf();
		if (this$custoNf == null ? other$custoNf != null
				: !this$custoNf.equals(other$custoNf)) return false;
		final Object this$custoReal = this.getCustoReal();
		final Object other$custoReal = other.getCustoReal();
		if (this$custoReal == null ? other$custoReal != null
				: !this$custoReal.equals(other$custoReal)) return false;
		// Date.equals compares milliseconds, so a date stamped by inclusao and the same day read
		// back at midnight in general differ.
		final Object this$dataalteracao = this.getDataalteracao();
		final Object other$dataalteracao = other.getDataalteracao();
		if (this$dataalteracao == null ? other$dataalteracao != null
				: !this$dataalteracao.equals(other$dataalteracao)) return false;
		final Object this$dataentradasaida = this.getDataentradasaida();
		final Object other$dataentradasaida = other.getDataentradasaida();
		if (this$dataentradasaida == null ? other$dataentradasaida != null
				: !this$dataentradasaida.equals(other$dataentradasaida)) return false;
		final Object this$datainclusao = this.getDatainclusao();
		final Object other$datainclusao = other.getDatainclusao();
		if (this$datainclusao == null ? other$datainclusao != null
				: !this$datainclusao.equals(other$datainclusao)) return false;
		final Object this$descPercAvista = this.getDescPercAvista();
		final Object other$descPercAvista = other.getDescPercAvista();
		if (this$descPercAvista == null ? other$descPercAvista != null
				: !this$descPercAvista.equals(other$descPercAvista)) return false;
		final Object this$descPercCliente = this.getDescPercCliente();
		final Object other$descPercCliente = other.getDescPercCliente();
		if (this$descPercCliente == null ? other$descPercCliente != null
				: !this$descPercCliente.equals(other$descPercCliente)) return false;
		final Object this$descPercNf = this.getDescPercNf();
		final Object other$descPercNf = other.getDescPercNf();
		if (this$descPercNf == null ? other$descPercNf != null
				: !this$descPercNf.equals(other$descPercNf)) return false;
		final Object this$descPercPromocao = this.getDescPercPromocao();
		final Object other$descPercPromocao = other.getDescPercPromocao();
		if (this$descPercPromocao == null ? other$descPercPromocao != null
				: !this$descPercPromocao.equals(other$descPercPromocao)) return false;
		final Object this$descPercUnitario = this.getDescPercUnitario();
		final Object other$descPercUnitario = other.getDescPercUnitario();
		if (this$descPercUnitario == null ? other$descPercUnitario != null
				: !this$descPercUnitario.equals(other$descPercUnitario)) return false;
		final Object this$descValorAvista = this.getDescValorAvista();
		final Object other$descValorAvista = other.getDescValorAvista();
		if (this$descValorAvista == null ? other$descValorAvista != null
				: !this$descValorAvista.equals(other$descValorAvista)) return false;
		final Object this$descValorCliente = this.getDescValorCliente();
		final Object other$descValorCliente = other.getDescValorCliente();
		if (this$descValorCliente == null ? other$descValorCliente != null
				: !this$descValorCliente.equals(other$descValorCliente)) return false;
		final Object this$descValorFinanceiro = this.getDescValorFinanceiro();
		final Object other$descValorFinanceiro = other.getDescValorFinanceiro();
		if (this$descValorFinanceiro == null ? other$descValorFinanceiro != null
				: !this$descValorFinanceiro.equals(other$descValorFinanceiro)) return false;
		final Object this$descValorNf = this.getDescValorNf();
		final Object other$descValorNf = other.getDescValorNf();
		if (this$descValorNf == null ? other$descValorNf != null
				: !this$descValorNf.equals(other$descValorNf)) return false;
		final Object this$descValorPromocao = this.getDescValorPromocao();
		final Object other$descValorPromocao = other.getDescValorPromocao();
		if (this$descValorPromocao == null ? other$descValorPromocao != null
				: !this$descValorPromocao.equals(other$descValorPromocao)) return false;
		final Object this$descValorUnitario = this.getDescValorUnitario();
		final Object other$descValorUnitario = other.getDescValorUnitario();
		if (this$descValorUnitario == null ? other$descValorUnitario != null
				: !this$descValorUnitario.equals(other$descValorUnitario)) return false;
		final Object this$emissao = this.getEmissao();
		final Object other$emissao = other.getEmissao();
		if (this$emissao == null ? other$emissao != null
				: !this$emissao.equals(other$emissao)) return false;
		// A null base and a zero base differ here, so a new line, which holds null, and one loaded
		// with 0 are unequal.
		final Object this$funruralBasecalculo = this.getFunruralBasecalculo();
		final Object other$funruralBasecalculo = other.getFunruralBasecalculo();
		if (this$funruralBasecalculo == null ? other$funruralBasecalculo != null
				: !this$funruralBasecalculo.equals(other$funruralBasecalculo)) return false;
		final Object this$funruralIsentos = this.getFunruralIsentos();
		final Object other$funruralIsentos = other.getFunruralIsentos();
		if (this$funruralIsentos == null ? other$funruralIsentos != null
				: !this$funruralIsentos.equals(other$funruralIsentos)) return false;
		final Object this$funruralOutros = this.getFunruralOutros();
		final Object other$funruralOutros = other.getFunruralOutros();
		if (this$funruralOutros == null ? other$funruralOutros != null
				: !this$funruralOutros.equals(other$funruralOutros)) return false;
		final Object this$funruralPerc = this.getFunruralPerc();
		final Object other$funruralPerc = other.getFunruralPerc();
		if (this$funruralPerc == null ? other$funruralPerc != null
				: !this$funruralPerc.equals(other$funruralPerc)) return false;
		final Object this$funruralValor = this.getFunruralValor();
		final Object other$funruralValor = other.getFunruralValor();
		if (this$funruralValor == null ? other$funruralValor != null
				: !this$funruralValor.equals(other$funruralValor)) return false;
		final Object this$horaalteracao = this.getHoraalteracao();
		final Object other$horaalteracao = other.getHoraalteracao();
		if (this$horaalteracao == null ? other$horaalteracao != null
				: !this$horaalteracao.equals(other$horaalteracao)) return false;
		final Object this$horainclusao = this.getHorainclusao();
		final Object other$horainclusao = other.getHorainclusao();
		if (this$horainclusao == null ? other$horainclusao != null
				: !this$horainclusao.equals(other$horainclusao)) return false;
		final Object this$icmsBasecalculo = this.getIcmsBasecalculo();
		final Object other$icmsBasecalculo = other.getIcmsBasecalculo();
		if (this$icmsBasecalculo == null ? other$icmsBasecalculo != null
				: !this$icmsBasecalculo.equals(other$icmsBasecalculo)) return false;
		final Object this$icmsBasecalculo2 = this.getIcmsBasecalculo2();
		final Object other$icmsBasecalculo2 = other.getIcmsBasecalculo2();
		if (this$icmsBasecalculo2 == null ? other$icmsBasecalculo2 != null
				: !this$icmsBasecalculo2.equals(other$icmsBasecalculo2)) return false;
		final Object this$icmsClassorigem = this.getIcmsClassorigem();
		final Object other$icmsClassorigem = other.getIcmsClassorigem();
		if (this$icmsClassorigem == null ? other$icmsClassorigem != null
				: !this$icmsClassorigem.equals(other$icmsClassorigem)) return false;
		final Object this$icmsClasstrib = this.getIcmsClasstrib();
		final Object other$icmsClasstrib = other.getIcmsClasstrib();
		if (this$icmsClasstrib == null ? other$icmsClasstrib != null
				: !this$icmsClasstrib.equals(other$icmsClasstrib)) return false;
		final Object this$icmsIsentos = this.getIcmsIsentos();
		final Object other$icmsIsentos = other.getIcmsIsentos();
		if (this$icmsIsentos == null ? other$icmsIsentos != null
				: !this$icmsIsentos.equals(other$icmsIsentos)) return false;
		final Object this$icmsOutros = this.getIcmsOutros();
		final Object other$icmsOutros = other.getIcmsOutros();
		if (this$icmsOutros == null ? other$icmsOutros != null
				: !this$icmsOutros.equals(other$icmsOutros)) return false;
		final Object this$icmsPdiferimento = this.getIcmsPdiferimento();
		final Object other$icmsPdiferimento = other.getIcmsPdiferimento();
		if (this$icmsPdiferimento == null ? other$icmsPdiferimento != null
				: !this$icmsPdiferimento.equals(other$icmsPdiferimento)) return false;
		final Object this$icmsDiferimentoValor = this.getIcmsDiferimentoValor();
		final Object other$icmsDiferimentoValor = other.getIcmsDiferimentoValor();
		if (this$icmsDiferimentoValor == null ? other$icmsDiferimentoValor != null
				: !this$icmsDiferimentoValor.equals(other$icmsDiferimentoValor)) return false;
		final Object this$icmsDiferimentoOperacao = this.getIcmsDiferimentoOperacao();
		final Object other$icmsDiferimentoOperacao = other.getIcmsDiferimentoOperacao();
		if (this$icmsDiferimentoOperacao == null ? other$icmsDiferimentoOperacao != null
				: !this$icmsDiferimentoOperacao.equals(other$icmsDiferimentoOperacao)) return false;
		final Object this$icmsPdiferimentoparcial = this.getIcmsPdiferimentoparcial();
		final Object other$icmsPdiferimentoparcial = other.getIcmsPdiferimentoparcial();
		if (this$icmsPdiferimentoparcial == null ? other$icmsPdiferimentoparcial != null
				: !this$icmsPdiferimentoparcial.equals(other$icmsPdiferimentoparcial)) return false;
		final Object this$icmsPerc = this.getIcmsPerc();
		final Object other$icmsPerc = other.getIcmsPerc();
		if (this$icmsPerc == null ? other$icmsPerc != null
				: !this$icmsPerc.equals(other$icmsPerc)) return false;
		final Object this$icmsPreducao = this.getIcmsPreducao();
		final Object other$icmsPreducao = other.getIcmsPreducao();
		if (this$icmsPreducao == null ? other$icmsPreducao != null
				: !this$icmsPreducao.equals(other$icmsPreducao)) return false;
		final Object this$icmsRicms = this.getIcmsRicms();
		final Object other$icmsRicms = other.getIcmsRicms();
		if (this$icmsRicms == null ? other$icmsRicms != null
				: !this$icmsRicms.equals(other$icmsRicms)) return false;
		final Object this$icmsSubstAliqDest = this.getIcmsSubstAliqDest();
		final Object other$icmsSubstAliqDest = other.getIcmsSubstAliqDest();
		if (this$icmsSubstAliqDest == null ? other$icmsSubstAliqDest != null
				: !this$icmsSubstAliqDest.equals(other$icmsSubstAliqDest)) return false;
		final Object this$icmsSubstAliqProp = this.getIcmsSubstAliqProp();
		final Object other$icmsSubstAliqProp = other.getIcmsSubstAliqProp();
		if (this$icmsSubstAliqProp == null ? other$icmsSubstAliqProp != null
				: !this$icmsSubstAliqProp.equals(other$icmsSubstAliqProp)) return false;
		final Object this$icmsSubstBasecalculo = this.getIcmsSubstBasecalculo();
		final Object other$icmsSubstBasecalculo = other.getIcmsSubstBasecalculo();
		if (this$icmsSubstBasecalculo == null ? other$icmsSubstBasecalculo != null
				: !this$icmsSubstBasecalculo.equals(other$icmsSubstBasecalculo)) return false;
		final Object this$icmsSubstMva = this.getIcmsSubstMva();
		final Object other$icmsSubstMva = other.getIcmsSubstMva();
		if (this$icmsSubstMva == null ? other$icmsSubstMva != null
				: !this$icmsSubstMva.equals(other$icmsSubstMva)) return false;
		final Object this$icmsSubstPerc = this.getIcmsSubstPerc();
		final Object other$icmsSubstPerc = other.getIcmsSubstPerc();
		if (this$icmsSubstPerc == null ? other$icmsSubstPerc != null
				: !this$icmsSubstPerc.equals(other$icmsSubstPerc)) return false;
		final Object this$icmsSubstValor = this.getIcmsSubstValor();
		final Object other$icmsSubstValor = other.getIcmsSubstValor();
		if (this$icmsSubstValor == null ? other$icmsSubstValor != null
				: !this$icmsSubstValor.equals(other$icmsSubstValor)) return false;
		final Object this$icmsSubstPercReducao = this.getIcmsSubstPercReducao();
		final Object other$icmsSubstPercReducao = other.getIcmsSubstPercReducao();
		if (this$icmsSubstPercReducao == null ? other$icmsSubstPercReducao != null
				: !this$icmsSubstPercReducao.equals(other$icmsSubstPercReducao)) return false;
		final Object this$icmsValor = this.getIcmsValor();
		final Object other$icmsValor = other.getIcmsValor();
		if (this$icmsValor == null ? other$icmsValor != null
				: !this$icmsValor.equals(other$icmsValor)) return false;
		final Object this$icmsDesonValor = this.getIcmsDesonValor();
		final Object other$icmsDesonValor = other.getIcmsDesonValor();
		if (this$icmsDesonValor == null ? other$icmsDesonValor != null
				: !this$icmsDesonValor.equals(other$icmsDesonValor)) return false;
		final Object this$icmsMotDes = this.getIcmsMotDes();
		final Object other$icmsMotDes = other.getIcmsMotDes();
		if (this$icmsMotDes == null ? other$icmsMotDes != null
				: !this$icmsMotDes.equals(other$icmsMotDes)) return false;
		final Object this$ipiBasecalculo = this.getIpiBasecalculo();
		final Object other$ipiBasecalculo = other.getIpiBasecalculo();
		if (this$ipiBasecalculo == null ? other$ipiBasecalculo != null
				: !this$ipiBasecalculo.equals(other$ipiBasecalculo)) return false;
		final Object this$ipiIsentos = this.getIpiIsentos();
		final Object other$ipiIsentos = other.getIpiIsentos();
		if (this$ipiIsentos == null ? other$ipiIsentos != null
				: !this$ipiIsentos.equals(other$ipiIsentos)) return false;
		final Object this$ipiOutros = this.getIpiOutros();
		final Object other$ipiOutros = other.getIpiOutros();
		if (this$ipiOutros == null ? other$ipiOutros != null
				: !this$ipiOutros.equals(other$ipiOutros)) return false;
		final Object this$ipiPercentual = this.getIpiPercentual();
		final Object other$ipiPercentual = other.getIpiPercentual();
		if (this$ipiPercentual == null ? other$ipiPercentual != null
				: !this$ipiPercentual.equals(other$ipiPercentual)) return false;
		final Object this$ipiValor = this.getIpiValor();
		final Object other$ipiValor = other.getIpiValor();
		if (this$ipiValor == null ? other$ipiValor != null
				: !this$ipiValor.equals(other$ipiValor)) return false;
		final Object this$irfBasecalculo = this.getIrfBasecalculo();
		final Object other$irfBasecalculo = other.getIrfBasecalculo();
		if (this$irfBasecalculo == null ? other$irfBasecalculo != null
				: !this$irfBasecalculo.equals(other$irfBasecalculo)) return false;
		final Object this$irfIsentos = this.getIrfIsentos();
		final Object other$irfIsentos = other.getIrfIsentos();
		if (this$irfIsentos == null ? other$irfIsentos != null
				: !this$irfIsentos.equals(other$irfIsentos)) return false;
		final Object this$irfOutros = this.getIrfOutros();
		final Object other$irfOutros = other.getIrfOutros();
		if (this$irfOutros == null ? other$irfOutros != null
				: !this$irfOutros.equals(other$irfOutros)) return false;
		final Object this$irfPerc = this.getIrfPerc();
		final Object other$irfPerc = other.getIrfPerc();
		if (this$irfPerc == null ? other$irfPerc != null
				: !this$irfPerc.equals(other$irfPerc)) return false;
		final Object this$irfValor = this.getIrfValor();
		final Object other$irfValor = other.getIrfValor();
		if (this$irfValor == null ? other$irfValor != null
				: !this$irfValor.equals(other$irfValor)) return false;
		final Object this$issBasecalculo = this.getIssBasecalculo();
		final Object other$issBasecalculo = other.getIssBasecalculo();
		if (this$issBasecalculo == null ? other$issBasecalculo != null
				: !this$issBasecalculo.equals(other$issBasecalculo)) return false;
		final Object this$issIsentos = this.getIssIsentos();
		final Object other$issIsentos = other.getIssIsentos();
		if (this$issIsentos == null ? other$issIsentos != null
				: !this$issIsentos.equals(other$issIsentos)) return false;
		final Object this$issOutros = this.getIssOutros();
		final Object other$issOutros = other.getIssOutros();
		if (this$issOutros == null ? other$issOutros != null
				: !this$issOutros.equals(other$issOutros)) return false;
		final Object this$issPerc = this.getIssPerc();
		final Object other$issPerc = other.getIssPerc();
		if (this$issPerc == null ? other$issPerc != null
				: !this$issPerc.equals(other$issPerc)) return false;
		final Object this$issValor = this.getIssValor();
		final Object other$issValor = other.getIssValor();
		if (this$issValor == null ? other$issValor != null
				: !this$issValor.equals(other$issValor)) return false;
		final Object this$natoperaId = this.getNatoperaId();
		final Object other$natoperaId = other.getNatoperaId();
		if (this$natoperaId == null ? other$natoperaId != null
				: !this$natoperaId.equals(other$natoperaId)) return false;
		final Object this$ncmAliq = this.getNcmAliq();
		final Object other$ncmAliq = other.getNcmAliq();
		if (this$ncmAliq == null ? other$ncmAliq != null
				: !this$ncmAliq.equals(other$ncmAliq)) return false;
		final Object this$ncmVlimposto = this.getNcmVlimposto();
		final Object other$ncmVlimposto = other.getNcmVlimposto();
		if (this$ncmVlimposto == null ? other$ncmVlimposto != null
				: !this$ncmVlimposto.equals(other$ncmVlimposto)) return false;
		final Object this$nfeChnfe = this.getNfeChnfe();
		final Object other$nfeChnfe = other.getNfeChnfe();
		if (this$nfeChnfe == null ? other$nfeChnfe != null
				: !this$nfeChnfe.equals(other$nfeChnfe)) return false;
		final Object this$outrasdespesas = this.getOutrasdespesas();
		final Object other$outrasdespesas = other.getOutrasdespesas();
		if (this$outrasdespesas == null ? other$outrasdespesas != null
				: !this$outrasdespesas.equals(other$outrasdespesas)) return false;
		final Object this$pisBasecalculo = this.getPisBasecalculo();
		final Object other$pisBasecalculo = other.getPisBasecalculo();
		if (this$pisBasecalculo == null ? other$pisBasecalculo != null
				: !this$pisBasecalculo.equals(other$pisBasecalculo)) return false;
		final Object this$pisIsentos = this.getPisIsentos();
		final Object other$pisIsentos = other.getPisIsentos();
		if (this$pisIsentos == null ? other$pisIsentos != null
				: !this$pisIsentos.equals(other$pisIsentos)) return false;
		final Object this$pisOutros = this.getPisOutros();
		final Object other$pisOutros = other.getPisOutros();
		if (this$pisOutros == null ? other$pisOutros != null
				: !this$pisOutros.equals(other$pisOutros)) return false;
		final Object this$pisPerc = this.getPisPerc();
		final Object other$pisPerc = other.getPisPerc();
		if (this$pisPerc == null ? other$pisPerc != null
				: !this$pisPerc.equals(other$pisPerc)) return false;
		final Object this$pisValor = this.getPisValor();
		final Object other$pisValor = other.getPisValor();
		if (this$pisValor == null ? other$pisValor != null
				: !this$pisValor.equals(other$pisValor)) return false;
		final Object this$qtde = this.getQtde();
		final Object other$qtde = other.getQtde();
		if (this$qtde == null ? other$qtde != null
				: !this$qtde.equals(other$qtde)) return false;
		final Object this$qtde2 = this.getQtde2();
		final Object other$qtde2 = other.getQtde2();
		if (this$qtde2 == null ? other$qtde2 != null
				: !this$qtde2.equals(other$qtde2)) return false;
		final Object this$qtde3 = this.getQtde3();
		final Object other$qtde3 = other.getQtde3();
		if (this$qtde3 == null ? other$qtde3 != null
				: !this$qtde3.equals(other$qtde3)) return false;
		final Object this$serieId = this.getSerieId();
		final Object other$serieId = other.getSerieId();
		if (this$serieId == null ? other$serieId != null
				: !this$serieId.equals(other$serieId)) return false;
		final Object this$seriedoctoCodigo = this.getSeriedoctoCodigo();
		final Object other$seriedoctoCodigo = other.getSeriedoctoCodigo();
		if (this$seriedoctoCodigo == null ? other$seriedoctoCodigo != null
				: !this$seriedoctoCodigo.equals(other$seriedoctoCodigo)) return false;
		final Object this$tabcfopId = this.getTabcfopId();
		final Object other$tabcfopId = other.getTabcfopId();
		if (this$tabcfopId == null ? other$tabcfopId != null
				: !this$tabcfopId.equals(other$tabcfopId)) return false;
		final Object this$usuarioalteracao = this.getUsuarioalteracao();
		final Object other$usuarioalteracao = other.getUsuarioalteracao();
		if (this$usuarioalteracao == null ? other$usuarioalteracao != null
				: !this$usuarioalteracao.equals(other$usuarioalteracao)) return false;
		final Object this$usuarioinclusao = this.getUsuarioinclusao();
		final Object other$usuarioinclusao = other.getUsuarioinclusao();
		if (this$usuarioinclusao == null ? other$usuarioinclusao != null
				: !this$usuarioinclusao.equals(other$usuarioinclusao)) return false;
		final Object this$valorTotal = this.getValorTotal();
		final Object other$valorTotal = other.getValorTotal();
		if (this$valorTotal == null ? other$valorTotal != null
				: !this$valorTotal.equals(other$valorTotal)) return false;
		final Object this$valorTotalLiquido = this.getValorTotalLiquido();
		final Object other$valorTotalLiquido = other.getValorTotalLiquido();
		if (this$valorTotalLiquido == null ? other$valorTotalLiquido != null
				: !this$valorTotalLiquido.equals(other$valorTotalLiquido)) return false;
		final Object this$valorUnitario = this.getValorUnitario();
		final Object other$valorUnitario = other.getValorUnitario();
		if (this$valorUnitario == null ? other$valorUnitario != null
				: !this$valorUnitario.equals(other$valorUnitario)) return false;
		final Object this$valorUnitarioLiquido = this.getValorUnitarioLiquido();
		final Object other$valorUnitarioLiquido = other.getValorUnitarioLiquido();
		if (this$valorUnitarioLiquido == null ? other$valorUnitarioLiquido != null
				: !this$valorUnitarioLiquido.equals(other$valorUnitarioLiquido)) return false;
		final Object this$valorUnitarioRateio = this.getValorUnitarioRateio();
		final Object other$valorUnitarioRateio = other.getValorUnitarioRateio();
		if (this$valorUnitarioRateio == null ? other$valorUnitarioRateio != null
				: !this$valorUnitarioRateio.equals(other$valorUnitarioRateio)) return false;
		// Transient values take part too, so two copies of the same stored row can differ here
		// when their working totals differ.
		final Object this$valorTotalRateio = this.getValorTotalRateio();
		final Object other$valorTotalRateio = other.getValorTotalRateio();
		if (this$valorTotalRateio == null ? other$valorTotalRateio != null
				: !this$valorTotalRateio.equals(other$valorTotalRateio)) return false;
		final Object this$conferido = this.getConferido();
		final Object other$conferido = other.getConferido();
		if (this$conferido == null ? other$conferido != null
				: !this$conferido.equals(other$conferido)) return false;
		final Object this$fcpBaseCalculo = this.getFcpBaseCalculo();
		final Object other$fcpBaseCalculo = other.getFcpBaseCalculo();
		if (this$fcpBaseCalculo == null ? other$fcpBaseCalculo != null
				: !this$fcpBaseCalculo.equals(other$fcpBaseCalculo)) return false;
		final Object this$fcpValor = this.getFcpValor();
		final Object other$fcpValor = other.getFcpValor();
		if (this$fcpValor == null ? other$fcpValor != null
				: !this$fcpValor.equals(other$fcpValor)) return false;
		final Object this$fcpSubstBaseCalculo = this.getFcpSubstBaseCalculo();
		final Object other$fcpSubstBaseCalculo = other.getFcpSubstBaseCalculo();
		if (this$fcpSubstBaseCalculo == null ? other$fcpSubstBaseCalculo != null
				: !this$fcpSubstBaseCalculo.equals(other$fcpSubstBaseCalculo)) return false;
		final Object this$fcpSubstValor = this.getFcpSubstValor();
		final Object other$fcpSubstValor = other.getFcpSubstValor();
		if (this$fcpSubstValor == null ? other$fcpSubstValor != null
				: !this$fcpSubstValor.equals(other$fcpSubstValor)) return false;
		final Object this$fcpSubstBaseCalculoAnterior = this.getFcpSubstBaseCalculoAnterior();
		final Object other$fcpSubstBaseCalculoAnterior = other
				.getFcpSubstBaseCalculoAnterior();
		if (this$fcpSubstBaseCalculoAnterior == null ? other$fcpSubstBaseCalculoAnterior != null
				: !this$fcpSubstBaseCalculoAnterior.equals(other$fcpSubstBaseCalculoAnterior))
			return false;
		final Object this$fcpSubstValorAnterior = this.getFcpSubstValorAnterior();
		final Object other$fcpSubstValorAnterior = other.getFcpSubstValorAnterior();
		if (this$fcpSubstValorAnterior == null ? other$fcpSubstValorAnterior != null
				: !this$fcpSubstValorAnterior.equals(other$fcpSubstValorAnterior)) return false;
		// Calls FatDoctoC.equals on the header, so comparing two lines also compares their
		// headers.
		final Object this$fatDoctoC = this.getFatDoctoC();
		final Object other$fatDoctoC = other.getFatDoctoC();
		if (this$fatDoctoC == null ? other$fatDoctoC != null
				: !this$fatDoctoC.equals(other$fatDoctoC)) return false;
		final Object this$tipoOperacao = this.getTipoOperacao();
		final Object other$tipoOperacao = other.getTipoOperacao();
		if (this$tipoOperacao == null ? other$tipoOperacao != null
				: !this$tipoOperacao.equals(other$tipoOperacao)) return false;
		final Object this$chassi = this.getChassi();
		final Object other$chassi = other.getChassi();
		if (this$chassi == null ? other$chassi != null
				: !this$chassi.equals(other$chassi)) return false;
		final Object this$codigoCor = this.getCodigoCor();
		final Object other$codigoCor = other.getCodigoCor();
		if (this$codigoCor == null ? other$codigoCor != null
				: !this$codigoCor.equals(other$codigoCor)) return false;
		final Object this$descricaoCor = this.getDescricaoCor();
		final Object other$descricaoCor = other.getDescricaoCor();
		if (this$descricaoCor == null ? other$descricaoCor != null
				: !this$descricaoCor.equals(other$descricaoCor)) return false;
		final Object this$numeroSerie = this.getNumeroSerie();
		final Object other$numeroSerie = other.getNumeroSerie();
		if (this$numeroSerie == null ? other$numeroSerie != null
				: !this$numeroSerie.equals(other$numeroSerie)) return false;
		final Object this$tipoCombustivel = this.getTipoCombustivel();
		final Object other$tipoCombustivel = other.getTipoCombustivel();
		if (this$tipoCombustivel == null ? other$tipoCombustivel != null
				: !this$tipoCombustivel.equals(other$tipoCombustivel)) return false;
		final Object this$numeroMotor = this.getNumeroMotor();
		final Object other$numeroMotor = other.getNumeroMotor();
		if (this$numeroMotor == null ? other$numeroMotor != null
				: !this$numeroMotor.equals(other$numeroMotor)) return false;
		final Object this$tipoPintura = this.getTipoPintura();
		final Object other$tipoPintura = other.getTipoPintura();
		if (this$tipoPintura == null ? other$tipoPintura != null
				: !this$tipoPintura.equals(other$tipoPintura)) return false;
		final Object this$codigoMarcaModelo = this.getCodigoMarcaModelo();
		final Object other$codigoMarcaModelo = other.getCodigoMarcaModelo();
		if (this$codigoMarcaModelo == null ? other$codigoMarcaModelo != null
				: !this$codigoMarcaModelo.equals(other$codigoMarcaModelo)) return false;
		final Object this$corDENATRAN = this.getCorDENATRAN();
		final Object other$corDENATRAN = other.getCorDENATRAN();
		if (this$corDENATRAN == null ? other$corDENATRAN != null
				: !this$corDENATRAN.equals(other$corDENATRAN)) return false;
		final Object this$restricao = this.getRestricao();
		final Object other$restricao = other.getRestricao();
		if (this$restricao == null ? other$restricao != null
				: !this$restricao.equals(other$restricao)) return false;
		final Object this$potencia = this.getPotencia();
		final Object other$potencia = other.getPotencia();
		if (this$potencia == null ? other$potencia != null
				: !this$potencia.equals(other$potencia)) return false;
		final Object this$cilindrada = this.getCilindrada();
		final Object other$cilindrada = other.getCilindrada();
		if (this$cilindrada == null ? other$cilindrada != null
				: !this$cilindrada.equals(other$cilindrada)) return false;
		final Object this$capacidadeMaximaTracao = this.getCapacidadeMaximaTracao();
		final Object other$capacidadeMaximaTracao = other.getCapacidadeMaximaTracao();
		if (this$capacidadeMaximaTracao == null ? other$capacidadeMaximaTracao != null
				: !this$capacidadeMaximaTracao.equals(other$capacidadeMaximaTracao)) return false;
		final Object this$distanciaEntreEixos = this.getDistanciaEntreEixos();
		final Object other$distanciaEntreEixos = other.getDistanciaEntreEixos();
		if (this$distanciaEntreEixos == null ? other$distanciaEntreEixos != null
				: !this$distanciaEntreEixos.equals(other$distanciaEntreEixos)) return false;
		final Object this$tipoVeiculo = this.getTipoVeiculo();
		final Object other$tipoVeiculo = other.getTipoVeiculo();
		if (this$tipoVeiculo == null ? other$tipoVeiculo != null
				: !this$tipoVeiculo.equals(other$tipoVeiculo)) return false;
		final Object this$especieVeiculo = this.getEspecieVeiculo();
		final Object other$especieVeiculo = other.getEspecieVeiculo();
		if (this$especieVeiculo == null ? other$especieVeiculo != null
				: !this$especieVeiculo.equals(other$especieVeiculo)) return false;
		final Object this$condicaoChassi = this.getCondicaoChassi();
		final Object other$condicaoChassi = other.getCondicaoChassi();
		if (this$condicaoChassi == null ? other$condicaoChassi != null
				: !this$condicaoChassi.equals(other$condicaoChassi)) return false;
		final Object this$condicao = this.getCondicao();
		final Object other$condicao = other.getCondicao();
		if (this$condicao == null ? other$condicao != null
				: !this$condicao.equals(other$condicao)) return false;
		final Object this$pesoBruto = this.getPesoBruto();
		final Object other$pesoBruto = other.getPesoBruto();
		if (this$pesoBruto == null ? other$pesoBruto != null
				: !this$pesoBruto.equals(other$pesoBruto)) return false;
		final Object this$pesoLiquido = this.getPesoLiquido();
		final Object other$pesoLiquido = other.getPesoLiquido();
		if (this$pesoLiquido == null ? other$pesoLiquido != null
				: !this$pesoLiquido.equals(other$pesoLiquido)) return false;
		final Object this$beneficioFiscal = this.getBeneficioFiscal();
		final Object other$beneficioFiscal = other.getBeneficioFiscal();
		if (this$beneficioFiscal == null ? other$beneficioFiscal != null
				: !this$beneficioFiscal.equals(other$beneficioFiscal)) return false;
		final Object this$codigoBeneficioFiscalUF = this.getCodigoBeneficioFiscalUF();
		final Object other$codigoBeneficioFiscalUF = other.getCodigoBeneficioFiscalUF();
		if (this$codigoBeneficioFiscalUF == null ? other$codigoBeneficioFiscalUF != null
				: !this$codigoBeneficioFiscalUF.equals(other$codigoBeneficioFiscalUF)) return false;
		final Object this$classtributariaId = this.getClasstributariaId();
		final Object other$classtributariaId = other.getClasstributariaId();
		if (this$classtributariaId == null ? other$classtributariaId != null
				: !this$classtributariaId.equals(other$classtributariaId)) return false;
		final Object this$infAdProd = this.getInfAdProd();
		final Object other$infAdProd = other.getInfAdProd();
		if (this$infAdProd == null ? other$infAdProd != null
				: !this$infAdProd.equals(other$infAdProd)) return false;
		final Object this$importacaoValorBaseCalculo = this
				.getImportacaoValorBaseCalculo();
		final Object other$importacaoValorBaseCalculo = other
				.getImportacaoValorBaseCalculo();
		if (this$importacaoValorBaseCalculo == null ? other$importacaoValorBaseCalculo != null
				: !this$importacaoValorBaseCalculo.equals(other$importacaoValorBaseCalculo))
			return false;
		final Object this$importacaoValorDespesaAduaneira = this
				.getImportacaoValorDespesaAduaneira();
		final Object other$importacaoValorDespesaAduaneira = other
				.getImportacaoValorDespesaAduaneira();
		if (this$importacaoValorDespesaAduaneira == null ? other$importacaoValorDespesaAduaneira != null
				: !this$importacaoValorDespesaAduaneira
						.equals(other$importacaoValorDespesaAduaneira)) return false;
		final Object this$importacaoValorImpostoImportacao = this
				.getImportacaoValorImpostoImportacao();
		final Object other$importacaoValorImpostoImportacao = other
				.getImportacaoValorImpostoImportacao();
		if (this$importacaoValorImpostoImportacao == null ? other$importacaoValorImpostoImportacao != null
				: !this$importacaoValorImpostoImportacao
						.equals(other$importacaoValorImpostoImportacao)) return false;
		final Object this$importacaoValorIOF = this.getImportacaoValorIOF();
		final Object other$importacaoValorIOF = other.getImportacaoValorIOF();
		if (this$importacaoValorIOF == null ? other$importacaoValorIOF != null
				: !this$importacaoValorIOF.equals(other$importacaoValorIOF)) return false;
		final Object this$icmsVBCSTRet = this.getIcmsVBCSTRet();
		final Object other$icmsVBCSTRet = other.getIcmsVBCSTRet();
		if (this$icmsVBCSTRet == null ? other$icmsVBCSTRet != null
				: !this$icmsVBCSTRet.equals(other$icmsVBCSTRet)) return false;
		final Object this$icmsVSTRet = this.getIcmsVSTRet();
		final Object other$icmsVSTRet = other.getIcmsVSTRet();
		if (this$icmsVSTRet == null ? other$icmsVSTRet != null
				: !this$icmsVSTRet.equals(other$icmsVSTRet)) return false;
		final Object this$icmsVBCSTDest = this.getIcmsVBCSTDest();
		final Object other$icmsVBCSTDest = other.getIcmsVBCSTDest();
		if (this$icmsVBCSTDest == null ? other$icmsVBCSTDest != null
				: !this$icmsVBCSTDest.equals(other$icmsVBCSTDest)) return false;
		final Object this$icmsVSTDest = this.getIcmsVSTDest();
		final Object other$icmsVSTDest = other.getIcmsVSTDest();
		if (this$icmsVSTDest == null ? other$icmsVSTDest != null
				: !this$icmsVSTDest.equals(other$icmsVSTDest)) return false;
		final Object this$icmsVSubstituto = this.getIcmsVSubstituto();
		final Object other$icmsVSubstituto = other.getIcmsVSubstituto();
		if (this$icmsVSubstituto == null ? other$icmsVSubstituto != null
				: !this$icmsVSubstituto.equals(other$icmsVSubstituto)) return false;
		final Object this$codigoAnp = this.getCodigoAnp();
		final Object other$codigoAnp = other.getCodigoAnp();
		if (this$codigoAnp == null ? other$codigoAnp != null
				: !this$codigoAnp.equals(other$codigoAnp)) return false;
		final Object this$percentualGLP = this.getPercentualGLP();
		final Object other$percentualGLP = other.getPercentualGLP();
		if (this$percentualGLP == null ? other$percentualGLP != null
				: !this$percentualGLP.equals(other$percentualGLP)) return false;
		final Object this$percentualGasNatural = this.getPercentualGasNatural();
		final Object other$percentualGasNatural = other.getPercentualGasNatural();
		if (this$percentualGasNatural == null ? other$percentualGasNatural != null
				: !this$percentualGasNatural.equals(other$percentualGasNatural)) return false;
		final Object this$percentualGasNaturalImportado = this
				.getPercentualGasNaturalImportado();
		final Object other$percentualGasNaturalImportado = other
				.getPercentualGasNaturalImportado();
		if (this$percentualGasNaturalImportado == null ? other$percentualGasNaturalImportado != null
				: !this$percentualGasNaturalImportado
						.equals(other$percentualGasNaturalImportado)) return false;
		final Object this$valorPar = this.getValorPar();
		final Object other$valorPar = other.getValorPar();
		if (this$valorPar == null ? other$valorPar != null
				: !this$valorPar.equals(other$valorPar)) return false;
		final Object this$ufConsumo = this.getUfConsumo();
		final Object other$ufConsumo = other.getUfConsumo();
		if (this$ufConsumo == null ? other$ufConsumo != null
				: !this$ufConsumo.equals(other$ufConsumo)) return false;
		final Object this$totalFrete = this.getTotalFrete();
		final Object other$totalFrete = other.getTotalFrete();
		if (this$totalFrete == null ? other$totalFrete != null
				: !this$totalFrete.equals(other$totalFrete)) return false;
		final Object this$totalSeguro = this.getTotalSeguro();
		final Object other$totalSeguro = other.getTotalSeguro();
		if (this$totalSeguro == null ? other$totalSeguro != null
				: !this$totalSeguro.equals(other$totalSeguro)) return false;
		final Object this$totalDespAces = this.getTotalDespAces();
		final Object other$totalDespAces = other.getTotalDespAces();
		if (this$totalDespAces == null ? other$totalDespAces != null
				: !this$totalDespAces.equals(other$totalDespAces)) return false;
		final Object this$totalDescontos = this.getTotalDescontos();
		final Object other$totalDescontos = other.getTotalDescontos();
		if (this$totalDescontos == null ? other$totalDescontos != null
				: !this$totalDescontos.equals(other$totalDescontos)) return false;
		// List.equals compares lots element by element in order, so the same lots in a different
		// order make the lines unequal.
		final Object this$lotes = this.getLotes();
		final Object other$lotes = other.getLotes();
		if (this$lotes == null ? other$lotes != null
				: !this$lotes.equals(other$lotes)) return false;
		// Goes through getProduto, so it compares the product held in the key, not the transient
		// produto field.
		final Object this$produto = this.getProduto();
		final Object other$produto = other.getProduto();
		if (this$produto == null ? other$produto != null
				: !this$produto.equals(other$produto)) return false;
		// These compare the flags held by the JavaFX properties, not the property objects, so two
		// separate items match here when the wrapped flags agree.
		final Object this$icmsDigitacaoManualBooleanProperty = this.getIcmsDigitacaoManualBooleanProperty().getValue();
		final Object other$icmsDigitacaoManualBooleanProperty = other.getIcmsDigitacaoManualBooleanProperty().getValue();
		if (this$icmsDigitacaoManualBooleanProperty == null ? other$icmsDigitacaoManualBooleanProperty != null
				: !this$icmsDigitacaoManualBooleanProperty.equals(other$icmsDigitacaoManualBooleanProperty)) return false;
		// Same for the IPI flag; the getter creates the property on either line that lacks one.
		final Object this$ipiDigitacaoManualBooleanProperty = this.getIpiDigitacaoManualBooleanProperty().getValue();
		final Object other$ipiDigitacaoManualBooleanProperty = other
				.getIpiDigitacaoManualBooleanProperty().getValue();
		if (this$ipiDigitacaoManualBooleanProperty == null ? other$ipiDigitacaoManualBooleanProperty != null
				: !this$ipiDigitacaoManualBooleanProperty.equals(other$ipiDigitacaoManualBooleanProperty)) return false;
		final Object this$fatClassTributaria = this.getFatClassTributaria();
		final Object other$fatClassTributaria = other.getFatClassTributaria();
		if (this$fatClassTributaria == null ? other$fatClassTributaria != null
				: !this$fatClassTributaria.equals(other$fatClassTributaria)) return false;
		// Reached only when every compared field matched.
		return true;
	}

	// Lombok-style companion of equals: a subclass can override it to keep its instances apart
	// from plain lines.
	protected boolean canEqual(final Object other) {
		return other instanceof FatDoctoI;
	}

	// Mixes the same fields equals compares, in the same order, so equal lines give equal hashes.
	// Each step multiplies by 59 and adds the field's hash, 43 for null, or 79 and 97 for the
	// boolean; int overflow wraps silently. Changing a compared field in general changes the
	// result, and hashing creates the JavaFX properties of this line when they are missing.
	@Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // For informaImpostoImportacao false, the first step gives 1 * 59 + 97 = 156.
        result = result * PRIME + (this.isInformaImpostoImportacao() ? 79 : 97);
        final Object $cadCadastroId = this.getCadCadastroId();
        // Continuing, a null cadCadastroId gives 156 * 59 + 43 = 9247.
        result = result * PRIME + ($cadCadastroId == null ? 43 : $cadCadastroId.hashCode());
        final Object $cadFilialId = this.getCadFilialId();
        result = result * PRIME + ($cadFilialId == null ? 43 : $cadFilialId.hashCode());
        final Object $cadastroIdVendedor = this.getCadastroIdVendedor();
        result = result * PRIME + ($cadastroIdVendedor == null ? 43 : $cadastroIdVendedor.hashCode());
        final Object $fatTransacaoId = this.getFatTransacaoId();
        result = result * PRIME + ($fatTransacaoId == null ? 43 : $fatTransacaoId.hashCode());
        final Object $flagEntregue = this.getFlagEntregue();
        result = result * PRIME + ($flagEntregue == null ? 43 : $flagEntregue.hashCode());
        final Object $flagSeparado = this.getFlagSeparado();
        result = result * PRIME + ($flagSeparado == null ? 43 : $flagSeparado.hashCode());
        final Object $funruralDigitacaomanual = this.getFunruralDigitacaomanual();
        result = result * PRIME + ($funruralDigitacaomanual == null ? 43 : $funruralDigitacaomanual.hashCode());
        final Object $icmsDigitacaomanual = this.getIcmsDigitacaomanual();
        result = result * PRIME + ($icmsDigitacaomanual == null ? 43 : $icmsDigitacaomanual.hashCode());
        final Object $ipiDigitacaomanual = this.getIpiDigitacaomanual();
        result = result * PRIME + ($ipiDigitacaomanual == null ? 43 : $ipiDigitacaomanual.hashCode());
        final Object $irfDigitacaomanual = this.getIrfDigitacaomanual();
        result = result * PRIME + ($irfDigitacaomanual == null ? 43 : $irfDigitacaomanual.hashCode());
        final Object $issDigitacaomanual = this.getIssDigitacaomanual();
        result = result * PRIME + ($issDigitacaomanual == null ? 43 : $issDigitacaomanual.hashCode());
        final Object $nfePedidocompra = this.getNfePedidocompra();
        result = result * PRIME + ($nfePedidocompra == null ? 43 : $nfePedidocompra.hashCode());
        final Object $nfePedidocompraItem = this.getNfePedidocompraItem();
        result = result * PRIME + ($nfePedidocompraItem == null ? 43 : $nfePedidocompraItem.hashCode());
        final Object $numeroDocto = this.getNumeroDocto();
        result = result * PRIME + ($numeroDocto == null ? 43 : $numeroDocto.hashCode());
        // getOrdemdigitacao never returns null, so for an unset order this step adds the hash of
        // Integer 0, which is 0, rather than 43.
        final Object $ordemdigitacao = this.getOrdemdigitacao();
        result = result * PRIME + ($ordemdigitacao == null ? 43 : $ordemdigitacao.hashCode());
        final Object $seqInclusao = this.getSeqInclusao();
        result = result * PRIME + ($seqInclusao == null ? 43 : $seqInclusao.hashCode());
        final Object $seriedoctoId = this.getSeriedoctoId();
        result = result * PRIME + ($seriedoctoId == null ? 43 : $seriedoctoId.hashCode());
        final Object $enviadoParaMlb = this.getEnviadoParaMlb();
        result = result * PRIME + ($enviadoParaMlb == null ? 43 : $enviadoParaMlb.hashCode());
        final Object $anoModeloFabricacao = this.getAnoModeloFabricacao();
        result = result * PRIME + ($anoModeloFabricacao == null ? 43 : $anoModeloFabricacao.hashCode());
        final Object $anoFabricacao = this.getAnoFabricacao();
        result = result * PRIME + ($anoFabricacao == null ? 43 : $anoFabricacao.hashCode());
        final Object $lotacao = this.getLotacao();
        result = result * PRIME + ($lotacao == null ? 43 : $lotacao.hashCode());
        // FatDoctoIPK.hashCode feeds in here; since setFatProduto mutates the key, the hash
        // changes with the product.
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        // BigDecimal.hashCode depends on scale too, so 0 and 0.00 hash differently, in line with
        // equals.
        final Object $analiseCustototal = this.getAnaliseCustototal();
        result = result * PRIME + ($analiseCustototal == null ? 43 : $analiseCustototal.hashCode());
        final Object $analiseCustovenda = this.getAnaliseCustovenda();
        result = result * PRIME + ($analiseCustovenda == null ? 43 : $analiseCustovenda.hashCode());
        final Object $analiseDespesavenda = this.getAnaliseDespesavenda();
        result = result * PRIME + ($analiseDespesavenda == null ? 43 : $analiseDespesavenda.hashCode());
        final Object $analiseLucrovenda = this.getAnaliseLucrovenda();
        result = result * PRIME + ($analiseLucrovenda == null ? 43 : $analiseLucrovenda.hashCode());
        final Object $analisePercLucrovenda = this.getAnalisePercLucrovenda();
        result = result * PRIME + ($analisePercLucrovenda == null ? 43 : $analisePercLucrovenda.hashCode());
        final Object $cofinsBasecalculo = this.getCofinsBasecalculo();
        result = result * PRIME + ($cofinsBasecalculo == null ? 43 : $cofinsBasecalculo.hashCode());
        final Object $cofinsIsentos = this.getCofinsIsentos();
        result = result * PRIME + ($cofinsIsentos == null ? 43 : $cofinsIsentos.hashCode());
        final Object $cofinsOutros = this.getCofinsOutros();
        result = result * PRIME + ($cofinsOutros == null ? 43 : $cofinsOutros.hashCode());
        final Object $cofinsPerc = this.getCofinsPerc();
        result = result * PRIME + ($cofinsPerc == null ? 43 : $cofinsPerc.hashCode());
        final Object $cofinsValor = this.getCofinsValor();
        result = result * PRIME + ($cofinsValor == null ? 43 : $cofinsValor.hashCode());
        final Object $comissaoAprazo = this.getComissaoAprazo();
        result = result * PRIME + ($comissaoAprazo == null ? 43 : $comissaoAprazo.hashCode());
        final Object $comissaoAvista = this.getComissaoAvista();
        result = result * PRIME + ($comissaoAvista == null ? 43 : $comissaoAvista.hashCode());
        final Object $custoDigitado = this.getCustoDigitado();
        result = result * PRIME + ($custoDigitado == null ? 43 : $custoDigitado.hashCode());
        final Object $custoInventario = this.getCustoInventario();
        result = result * PRIME + ($custoInventario == null ? 43 : $custoInventario.hashCode());
        final Object $custoNf = this.getCustoNf();
        result = result * PRIME + ($custoNf == null ? 43 : $custoNf.hashCode());
        final Object $custoReal = this.getCustoReal();
        result = result * PRIME + ($custoReal == null ? 43 : $custoReal.hashCode());
        final Object $dataalteracao = this.getDataalteracao();
        result = result * PRIME + ($dataalteracao == null ? 43 : $dataalteracao.hashCode());
        final Object $dataentradasaida = this.getDataentradasaida();
        result = result * PRIME + ($dataentradasaida == null ? 43 : $dataentradasaida.hashCode());
        final Object $datainclusao = this.getDatainclusao();
        result = result * PRIME + ($datainclusao == null ? 43 : $datainclusao.hashCode());
        final Object $descPercAvista = this.getDescPercAvista();
        result = result * PRIME + ($descPercAvista == null ? 43 : $descPercAvista.hashCode());
        final Object $descPercCliente = this.getDescPercCliente();
        result = result * PRIME + ($descPercCliente == null ? 43 : $descPercCliente.hashCode());
        final Object $descPercNf = this.getDescPercNf();
        result = result * PRIME + ($descPercNf == null ? 43 : $descPercNf.hashCode());
        final Object $descPercPromocao = this.getDescPercPromocao();
        result = result * PRIME + ($descPercPromocao == null ? 43 : $descPercPromocao.hashCode());
        final Object $descPercUnitario = this.getDescPercUnitario();
        result = result * PRIME + ($descPercUnitario == null ? 43 : $descPercUnitario.hashCode());
        final Object $descValorAvista = this.getDescValorAvista();
        result = result * PRIME + ($descValorAvista == null ? 43 : $descValorAvista.hashCode());
        final Object $descValorCliente = this.getDescValorCliente();
        result = result * PRIME + ($descValorCliente == null ? 43 : $descValorCliente.hashCode());
        final Object $descValorFinanceiro = this.getDescValorFinanceiro();
        result = result * PRIME + ($descValorFinanceiro == null ? 43 : $descValorFinanceiro.hashCode());
        final Object $descValorNf = this.getDescValorNf();
        result = result * PRIME + ($descValorNf == null ? 43 : $descValorNf.hashCode());
        final Object $descValorPromocao = this.getDescValorPromocao();
        result = result * PRIME + ($descValorPromocao == null ? 43 : $descValorPromocao.hashCode());
        final Object $descValorUnitario = this.getDescValorUnitario();
        result = result * PRIME + ($descValorUnitario == null ? 43 : $descValorUnitario.hashCode());
        final Object $emissao = this.getEmissao();
        result = result * PRIME + ($emissao == null ? 43 : $emissao.hashCode());
        final Object $funruralBasecalculo = this.getFunruralBasecalculo();
        result = result * PRIME + ($funruralBasecalculo == null ? 43 : $funruralBasecalculo.hashCode());
        final Object $funruralIsentos = this.getFunruralIsentos();
        result = result * PRIME + ($funruralIsentos == null ? 43 : $funruralIsentos.hashCode());
        final Object $funruralOutros = this.getFunruralOutros();
        result = result * PRIME + ($funruralOutros == null ? 43 : $funruralOutros.hashCode());
        final Object $funruralPerc = this.getFunruralPerc();
        result = result * PRIME + ($funruralPerc == null ? 43 : $funruralPerc.hashCode());
        final Object $funruralValor = this.getFunruralValor();
        result = result * PRIME + ($funruralValor == null ? 43 : $funruralValor.hashCode());
        final Object $horaalteracao = this.getHoraalteracao();
        result = result * PRIME + ($horaalteracao == null ? 43 : $horaalteracao.hashCode());
        final Object $horainclusao = this.getHorainclusao();
        result = result * PRIME + ($horainclusao == null ? 43 : $horainclusao.hashCode());
        final Object $icmsBasecalculo = this.getIcmsBasecalculo();
        result = result * PRIME + ($icmsBasecalculo == null ? 43 : $icmsBasecalculo.hashCode());
        final Object $icmsBasecalculo2 = this.getIcmsBasecalculo2();
        result = result * PRIME + ($icmsBasecalculo2 == null ? 43 : $icmsBasecalculo2.hashCode());
        final Object $icmsClassorigem = this.getIcmsClassorigem();
        result = result * PRIME + ($icmsClassorigem == null ? 43 : $icmsClassorigem.hashCode());
        final Object $icmsClasstrib = this.getIcmsClasstrib();
        result = result * PRIME + ($icmsClasstrib == null ? 43 : $icmsClasstrib.hashCode());
        final Object $icmsIsentos = this.getIcmsIsentos();
        result = result * PRIME + ($icmsIsentos == null ? 43 : $icmsIsentos.hashCode());
        final Object $icmsOutros = this.getIcmsOutros();
        result = result * PRIME + ($icmsOutros == null ? 43 : $icmsOutros.hashCode());
        final Object $icmsPdiferimento = this.getIcmsPdiferimento();
        result = result * PRIME + ($icmsPdiferimento == null ? 43 : $icmsPdiferimento.hashCode());
        final Object $icmsDiferimentoValor = this.getIcmsDiferimentoValor();
        result = result * PRIME + ($icmsDiferimentoValor == null ? 43 : $icmsDiferimentoValor.hashCode());
        final Object $icmsDiferimentoOperacao = this.getIcmsDiferimentoOperacao();
        result = result * PRIME + ($icmsDiferimentoOperacao == null ? 43 : $icmsDiferimentoOperacao.hashCode());
        final Object $icmsPdiferimentoparcial = this.getIcmsPdiferimentoparcial();
        result = result * PRIME + ($icmsPdiferimentoparcial == null ? 43 : $icmsPdiferimentoparcial.hashCode());
        final Object $icmsPerc = this.getIcmsPerc();
        result = result * PRIME + ($icmsPerc == null ? 43 : $icmsPerc.hashCode());
        final Object $icmsPreducao = this.getIcmsPreducao();
        result = result * PRIME + ($icmsPreducao == null ? 43 : $icmsPreducao.hashCode());
        final Object $icmsRicms = this.getIcmsRicms();
        result = result * PRIME + ($icmsRicms == null ? 43 : $icmsRicms.hashCode());
        final Object $icmsSubstAliqDest = this.getIcmsSubstAliqDest();
        result = result * PRIME + ($icmsSubstAliqDest == null ? 43 : $icmsSubstAliqDest.hashCode());
        final Object $icmsSubstAliqProp = this.getIcmsSubstAliqProp();
        result = result * PRIME + ($icmsSubstAliqProp == null ? 43 : $icmsSubstAliqProp.hashCode());
        final Object $icmsSubstBasecalculo = this.getIcmsSubstBasecalculo();
        result = result * PRIME + ($icmsSubstBasecalculo == null ? 43 : $icmsSubstBasecalculo.hashCode());
        final Object $icmsSubstMva = this.getIcmsSubstMva();
        result = result * PRIME + ($icmsSubstMva == null ? 43 : $icmsSubstMva.hashCode());
        final Object $icmsSubstPerc = this.getIcmsSubstPerc();
        result = result * PRIME + ($icmsSubstPerc == null ? 43 : $icmsSubstPerc.hashCode());
        final Object $icmsSubstValor = this.getIcmsSubstValor();
        result = result * PRIME + ($icmsSubstValor == null ? 43 : $icmsSubstValor.hashCode());
        final Object $icmsSubstPercReducao = this.getIcmsSubstPercReducao();
        result = result * PRIME + ($icmsSubstPercReducao == null ? 43 : $icmsSubstPercReducao.hashCode());
        final Object $icmsValor = this.getIcmsValor();
        result = result * PRIME + ($icmsValor == null ? 43 : $icmsValor.hashCode());
        final Object $icmsDesonValor = this.getIcmsDesonValor();
        result = result * PRIME + ($icmsDesonValor == null ? 43 : $icmsDesonValor.hashCode());
        final Object $icmsMotDes = this.getIcmsMotDes();
        result = result * PRIME + ($icmsMotDes == null ? 43 : $icmsMotDes.hashCode());
        final Object $ipiBasecalculo = this.getIpiBasecalculo();
        result = result * PRIME + ($ipiBasecalculo == null ? 43 : $ipiBasecalculo.hashCode());
        final Object $ipiIsentos = this.getIpiIsentos();
        result = result * PRIME + ($ipiIsentos == null ? 43 : $ipiIsentos.hashCode());
        final Object $ipiOutros = this.getIpiOutros();
        result = result * PRIME + ($ipiOutros == null ? 43 : $ipiOutros.hashCode());
        final Object $ipiPercentual = this.getIpiPercentual();
        result = result * PRIME + ($ipiPercentual == null ? 43 : $ipiPercentual.hashCode());
        final Object $ipiValor = this.getIpiValor();
        result = result * PRIME + ($ipiValor == null ? 43 : $ipiValor.hashCode());
        final Object $irfBasecalculo = this.getIrfBasecalculo();
        result = result * PRIME + ($irfBasecalculo == null ? 43 : $irfBasecalculo.hashCode());
        final Object $irfIsentos = this.getIrfIsentos();
        result = result * PRIME + ($irfIsentos == null ? 43 : $irfIsentos.hashCode());
        final Object $irfOutros = this.getIrfOutros();
        result = result * PRIME + ($irfOutros == null ? 43 : $irfOutros.hashCode());
        final Object $irfPerc = this.getIrfPerc();
        result = result * PRIME + ($irfPerc == null ? 43 : $irfPerc.hashCode());
        final Object $irfValor = this.getIrfValor();
        result = result * PRIME + ($irfValor == null ? 43 : $irfValor.hashCode());
        final Object $issBasecalculo = this.getIssBasecalculo();
        result = result * PRIME + ($issBasecalculo == null ? 43 : $issBasecalculo.hashCode());
        final Object $issIsentos = this.getIssIsentos();
        result = result * PRIME + ($issIsentos == null ? 43 : $issIsentos.hashCode());
        final Object $issOutros = this.getIssOutros();
        result = result * PRIME + ($issOutros == null ? 43 : $issOutros.hashCode());
        final Object $issPerc = this.getIssPerc();
        result = result * PRIME + ($issPerc == null ? 43 : $issPerc.hashCode());
        final Object $issValor = this.getIssValor();
        result = result * PRIME + ($issValor == null ? 43 : $issValor.hashCode());
        final Object $natoperaId = this.getNatoperaId();
        result = result * PRIME + ($natoperaId == null ? 43 : $natoperaId.hashCode());
        final Object $ncmAliq = this.getNcmAliq();
        result = result * PRIME + ($ncmAliq == null ? 43 : $ncmAliq.hashCode());
        final Object $ncmVlimposto = this.getNcmVlimposto();
        result = result * PRIME + ($ncmVlimposto == null ? 43 : $ncmVlimposto.hashCode());
        final Object $nfeChnfe = this.getNfeChnfe();
        result = result * PRIME + ($nfeChnfe == null ? 43 : $nfeChnfe.hashCode());
        final Object $outrasdespesas = this.getOutrasdespesas();
        result = result * PRIME + ($outrasdespesas == null ? 43 : $outrasdespesas.hashCode());
        final Object $pisBasecalculo = this.getPisBasecalculo();
        result = result * PRIME + ($pisBasecalculo == null ? 43 : $pisBasecalculo.hashCode());
        final Object $pisIsentos = this.getPisIsentos();
        result = result * PRIME + ($pisIsentos == null ? 43 : $pisIsentos.hashCode());
        final Object $pisOutros = this.getPisOutros();
        result = result * PRIME + ($pisOutros == null ? 43 : $pisOutros.hashCode());
        final Object $pisPerc = this.getPisPerc();
        result = result * PRIME + ($pisPerc == null ? 43 : $pisPerc.hashCode());
        final Object $pisValor = this.getPisValor();
        result = result * PRIME + ($pisValor == null ? 43 : $pisValor.hashCode());
        final Object $qtde = this.getQtde();
        result = result * PRIME + ($qtde == null ? 43 : $qtde.hashCode());
        final Object $qtde2 = this.getQtde2();
        result = result * PRIME + ($qtde2 == null ? 43 : $qtde2.hashCode());
        final Object $qtde3 = this.getQtde3();
        result = result * PRIME + ($qtde3 == null ? 43 : $qtde3.hashCode());
        final Object $serieId = this.getSerieId();
        result = result * PRIME + ($serieId == null ? 43 : $serieId.hashCode());
        final Object $seriedoctoCodigo = this.getSeriedoctoCodigo();
        result = result * PRIME + ($seriedoctoCodigo == null ? 43 : $seriedoctoCodigo.hashCode());
        final Object $tabcfopId = this.getTabcfopId();
        result = result * PRIME + ($tabcfopId == null ? 43 : $tabcfopId.hashCode());
        final Object $usuarioalteracao = this.getUsuarioalteracao();
        result = result * PRIME + ($usuarioalteracao == null ? 43 : $usuarioalteracao.hashCode());
        final Object $usuarioinclusao = this.getUsuarioinclusao();
        result = result * PRIME + ($usuarioinclusao == null ? 43 : $usuarioinclusao.hashCode());
        final Object $valorTotal = this.getValorTotal();
        result = result * PRIME + ($valorTotal == null ? 43 : $valorTotal.hashCode());
        final Object $valorTotalLiquido = this.getValorTotalLiquido();
        result = result * PRIME + ($valorTotalLiquido == null ? 43 : $valorTotalLiquido.hashCode());
        final Object $valorUnitario = this.getValorUnitario();
        result = result * PRIME + ($valorUnitario == null ? 43 : $valorUnitario.hashCode());
        final Object $valorUnitarioLiquido = this.getValorUnitarioLiquido();
        result = result * PRIME + ($valorUnitarioLiquido == null ? 43 : $valorUnitarioLiquido.hashCode());
        final Object $valorUnitarioRateio = this.getValorUnitarioRateio();
        result = result * PRIME + ($valorUnitarioRateio == null ? 43 : $valorUnitarioRateio.hashCode());
        final Object $valorTotalRateio = this.getValorTotalRateio();
        result = result * PRIME + ($valorTotalRateio == null ? 43 : $valorTotalRateio.hashCode());
        final Object $conferido = this.getConferido();
        result = result * PRIME + ($conferido == null ? 43 : $conferido.hashCode());
        final Object $fcpBaseCalculo = this.getFcpBaseCalculo();
        result = result * PRIME + ($fcpBaseCalculo == null ? 43 : $fcpBaseCalculo.hashCode());
        final Object $fcpValor = this.getFcpValor();
        result = result * PRIME + ($fcpValor == null ? 43 : $fcpValor.hashCode());
        final Object $fcpSubstBaseCalculo = this.getFcpSubstBaseCalculo();
        result = result * PRIME + ($fcpSubstBaseCalculo == null ? 43 : $fcpSubstBaseCalculo.hashCode());
        final Object $fcpSubstValor = this.getFcpSubstValor();
        result = result * PRIME + ($fcpSubstValor == null ? 43 : $fcpSubstValor.hashCode());
        final Object $fcpSubstBaseCalculoAnterior = this.getFcpSubstBaseCalculoAnterior();
        result = result * PRIME + ($fcpSubstBaseCalculoAnterior == null ? 43 : $fcpSubstBaseCalculoAnterior.hashCode());
        final Object $fcpSubstValorAnterior = this.getFcpSubstValorAnterior();
        result = result * PRIME + ($fcpSubstValorAnterior == null ? 43 : $fcpSubstValorAnterior.hashCode());
        // Hashes the header through FatDoctoC.hashCode, so hashing a line also hashes its header.
        final Object $fatDoctoC = this.getFatDoctoC();
        result = result * PRIME + ($fatDoctoC == null ? 43 : $fatDoctoC.hashCode());
        final Object $tipoOperacao = this.getTipoOperacao();
        result = result * PRIME + ($tipoOperacao == null ? 43 : $tipoOperacao.hashCode());
        final Object $chassi = this.getChassi();
        result = result * PRIME + ($chassi == null ? 43 : $chassi.hashCode());
        final Object $codigoCor = this.getCodigoCor();
        result = result * PRIME + ($codigoCor == null ? 43 : $codigoCor.hashCode());
        final Object $descricaoCor = this.getDescricaoCor();
        result = result * PRIME + ($descricaoCor == null ? 43 : $descricaoCor.hashCode());
        final Object $numeroSerie = this.getNumeroSerie();
        result = result * PRIME + ($numeroSerie == null ? 43 : $numeroSerie.hashCode());
        final Object $tipoCombustivel = this.getTipoCombustivel();
        result = result * PRIME + ($tipoCombustivel == null ? 43 : $tipoCombustivel.hashCode());
        final Object $numeroMotor = this.getNumeroMotor();
        result = result * PRIME + ($numeroMotor == null ? 43 : $numeroMotor.hashCode());
        final Object $tipoPintura = this.getTipoPintura();
        result = result * PRIME + ($tipoPintura == null ? 43 : $tipoPintura.hashCode());
        final Object $codigoMarcaModelo = this.getCodigoMarcaModelo();
        result = result * PRIME + ($codigoMarcaModelo == null ? 43 : $codigoMarcaModelo.hashCode());
        final Object $corDENATRAN = this.getCorDENATRAN();
        result = result * PRIME + ($corDENATRAN == null ? 43 : $corDENATRAN.hashCode());
        final Object $restricao = this.getRestricao();
        result = result * PRIME + ($restricao == null ? 43 : $restricao.hashCode());
        final Object $potencia = this.getPotencia();
        result = result * PRIME + ($potencia == null ? 43 : $potencia.hashCode());
        final Object $cilindrada = this.getCilindrada();
        result = result * PRIME + ($cilindrada == null ? 43 : $cilindrada.hashCode());
        final Object $capacidadeMaximaTracao = this.getCapacidadeMaximaTracao();
        result = result * PRIME + ($capacidadeMaximaTracao == null ? 43 : $capacidadeMaximaTracao.hashCode());
        final Object $distanciaEntreEixos = this.getDistanciaEntreEixos();
        result = result * PRIME + ($distanciaEntreEixos == null ? 43 : $distanciaEntreEixos.hashCode());
        final Object $tipoVeiculo = this.getTipoVeiculo();
        result = result * PRIME + ($tipoVeiculo == null ? 43 : $tipoVeiculo.hashCode());
        final Object $especieVeiculo = this.getEspecieVeiculo();
        result = result * PRIME + ($especieVeiculo == null ? 43 : $especieVeiculo.hashCode());
        final Object $condicaoChassi = this.getCondicaoChassi();
        result = result * PRIME + ($condicaoChassi == null ? 43 : $condicaoChassi.hashCode());
        final Object $condicao = this.getCondicao();
        result = result * PRIME + ($condicao == null ? 43 : $condicao.hashCode());
        final Object $pesoBruto = this.getPesoBruto();
        result = result * PRIME + ($pesoBruto == null ? 43 : $pesoBruto.hashCode());
        final Object $pesoLiquido = this.getPesoLiquido();
        result = result * PRIME + ($pesoLiquido == null ? 43 : $pesoLiquido.hashCode());
        final Object $beneficioFiscal = this.getBeneficioFiscal();
        result = result * PRIME + ($beneficioFiscal == null ? 43 : $beneficioFiscal.hashCode());
        final Object $codigoBeneficioFiscalUF = this.getCodigoBeneficioFiscalUF();
        result = result * PRIME + ($codigoBeneficioFiscalUF == null ? 43 : $codigoBeneficioFiscalUF.hashCode());
        final Object $classtributariaId = this.getClasstributariaId();
        result = result * PRIME + ($classtributariaId == null ? 43 : $classtributariaId.hashCode());
        final Object $infAdProd = this.getInfAdProd();
        result = result * PRIME + ($infAdProd == null ? 43 : $infAdProd.hashCode());
        final Object $importacaoValorBaseCalculo = this.getImportacaoValorBaseCalculo();
        result = result * PRIME + ($importacaoValorBaseCalculo == null ? 43 : $importacaoValorBaseCalculo.hashCode());
        final Object $importacaoValorDespesaAduaneira = this.getImportacaoValorDespesaAduaneira();
        result = result * PRIME + ($importacaoValorDespesaAduaneira == null ? 43 : $importacaoValorDespesaAduaneira.hashCode());
        final Object $importacaoValorImpostoImportacao = this.getImportacaoValorImpostoImportacao();
        result = result * PRIME + ($importacaoValorImpostoImportacao == null ? 43 : $importacaoValorImpostoImportacao.hashCode());
        final Object $importacaoValorIOF = this.getImportacaoValorIOF();
        result = result * PRIME + ($importacaoValorIOF == null ? 43 : $importacaoValorIOF.hashCode());
        final Object $icmsVBCSTRet = this.getIcmsVBCSTRet();
        result = result * PRIME + ($icmsVBCSTRet == null ? 43 : $icmsVBCSTRet.hashCode());
        final Object $icmsVSTRet = this.getIcmsVSTRet();
        result = result * PRIME + ($icmsVSTRet == null ? 43 : $icmsVSTRet.hashCode());
        final Object $icmsVBCSTDest = this.getIcmsVBCSTDest();
        result = result * PRIME + ($icmsVBCSTDest == null ? 43 : $icmsVBCSTDest.hashCode());
        final Object $icmsVSTDest = this.getIcmsVSTDest();
        result = result * PRIME + ($icmsVSTDest == null ? 43 : $icmsVSTDest.hashCode());
        final Object $icmsVSubstituto = this.getIcmsVSubstituto();
        result = result * PRIME + ($icmsVSubstituto == null ? 43 : $icmsVSubstituto.hashCode());
        final Object $codigoAnp = this.getCodigoAnp();
        result = result * PRIME + ($codigoAnp == null ? 43 : $codigoAnp.hashCode());
        final Object $percentualGLP = this.getPercentualGLP();
        result = result * PRIME + ($percentualGLP == null ? 43 : $percentualGLP.hashCode());
        final Object $percentualGasNatural = this.getPercentualGasNatural();
        result = result * PRIME + ($percentualGasNatural == null ? 43 : $percentualGasNatural.hashCode());
        final Object $percentualGasNaturalImportado = this.getPercentualGasNaturalImportado();
        result = result * PRIME + ($percentualGasNaturalImportado == null ? 43 : $percentualGasNaturalImportado.hashCode());
        final Object $valorPar = this.getValorPar();
        result = result * PRIME + ($valorPar == null ? 43 : $valorPar.hashCode());
        final Object $ufConsumo = this.getUfConsumo();
        result = result * PRIME + ($ufConsumo == null ? 43 : $ufConsumo.hashCode());
        final Object $totalFrete = this.getTotalFrete();
        result = result * PRIME + ($totalFrete == null ? 43 : $totalFrete.hashCode());
        final Object $totalSeguro = this.getTotalSeguro();
        result = result * PRIME + ($totalSeguro == null ? 43 : $totalSeguro.hashCode());
        final Object $totalDespAces = this.getTotalDespAces();
        result = result * PRIME + ($totalDespAces == null ? 43 : $totalDespAces.hashCode());
        final Object $totalDescontos = this.getTotalDescontos();
        result = result * PRIME + ($totalDescontos == null ? 43 : $totalDescontos.hashCode());
        // List.hashCode depends on order and on the hashCode of each lot.
        final Object $lotes = this.getLotes();
        result = result * PRIME + ($lotes == null ? 43 : $lotes.hashCode());
        // Uses the product from the key, matching equals.
        final Object $produto = this.getProduto();
        result = result * PRIME + ($produto == null ? 43 : $produto.hashCode());
        // This step adds the hash of the boolean the property holds, matching equals. The matching
        // plain field icmsDigitacaomanual is hashed separately above, so both take part.
        final Object $icmsDigitacaoManualBooleanProperty = this.getIcmsDigitacaoManualBooleanProperty().getValue();
        result = result * PRIME + ($icmsDigitacaoManualBooleanProperty == null ? 43 : $icmsDigitacaoManualBooleanProperty.hashCode());
        // Same as the ICMS property above: the held boolean is hashed, alongside the plain
        // ipiDigitacaomanual value hashed earlier.
        final Object $ipiDigitacaoManualBooleanProperty = this.getIpiDigitacaoManualBooleanProperty().getValue();
        result = result * PRIME + ($ipiDigitacaoManualBooleanProperty == null ? 43 : $ipiDigitacaoManualBooleanProperty.hashCode());
        final Object $fatClassTributaria = this.getFatClassTributaria();
        result = result * PRIME + ($fatClassTributaria == null ? 43 : $fatClassTributaria.hashCode());
        // Two unequal lines can share this value; callers that need identity compare with equals
        // as well.
        return result;
    }

	
	// Fluent builder for FatDoctoI. Every setter stores its argument as given and returns the same
	// builder, so calls can be chained. Calling a setter twice keeps the last value.
	// This is a fluent setter holder for item values. Every method stores its argument unchecked
	// and returns this same builder, so calls can be chained in any order.
	// Fluent builder whose setters each assign one value and return this for chaining. Its fields
	// have no initializers, so anything not set stays null here, unlike the entity fields that
	// start at ZERO, false or an enum constant.
	// Builder for an item: build() hands every collected property to the all-arguments constructor.
	public static class FatDoctoIBuilder  {
		/**
		 * Null until id(...) is called; build() then passes null as the key.
		 */
		private FatDoctoIPK id;

		private BigDecimal analiseCustototal;
		private BigDecimal analiseCustovenda;
		private BigDecimal analiseDespesavenda;
		private BigDecimal analiseLucrovenda;
		private BigDecimal analisePercLucrovenda;

		private Integer cadCadastroId;
		private Integer cadFilialId;
		private Integer cadastroIdVendedor;
		private BigDecimal cofinsBasecalculo;
		private BigDecimal cofinsIsentos;
		private BigDecimal cofinsOutros;
		private BigDecimal cofinsPerc;
		private BigDecimal cofinsValor;
		private BigDecimal comissaoAprazo;
		private BigDecimal comissaoAvista;
		private BigDecimal custoDigitado;
		private BigDecimal custoInventario;
		private BigDecimal custoNf;
		private BigDecimal custoReal;
		private Date dataalteracao;
		
		private Date dataentradasaida;
		private Date datainclusao;
		

		private BigDecimal descPercAvista;
		private BigDecimal descPercCliente;
		private BigDecimal descPercNf;
		private BigDecimal descPercPromocao;
		private BigDecimal descPercUnitario;
		private BigDecimal descValorAvista;
		private BigDecimal descValorCliente;
		private BigDecimal descValorFinanceiro;
		private BigDecimal descValorNf;
		private BigDecimal descValorPromocao;
		private BigDecimal descValorUnitario;
		private Date emissao;
		private Integer fatTransacaoId;
		private Boolean flagEntregue;
		private Boolean flagSeparado;
		private BigDecimal funruralBasecalculo;
		private Boolean funruralDigitacaomanual;
		private BigDecimal funruralIsentos;
		private BigDecimal funruralOutros;
		private BigDecimal funruralPerc;
		private BigDecimal funruralValor;
		private Time horaalteracao;
		private Time horainclusao;
		private BigDecimal icmsBasecalculo;
		private BigDecimal icmsBasecalculo2;
		private String icmsClassorigem;
		private String icmsClasstrib;
		private Boolean icmsDigitacaomanual;
		private BigDecimal icmsIsentos;
		private BigDecimal icmsOutros;
		private BigDecimal icmsPdiferimento;
		private BigDecimal icmsDiferimentoValor;
		private BigDecimal icmsDiferimentoOperacao;
		private BigDecimal icmsPdiferimentoparcial;
		private BigDecimal icmsPerc;
		private BigDecimal icmsPreducao;
		private String icmsRicms;
		private BigDecimal icmsSubstAliqDest;
		private BigDecimal icmsSubstAliqProp;
		private BigDecimal icmsSubstBasecalculo;
		private BigDecimal icmsSubstMva;
		private BigDecimal icmsSubstPerc;
		private BigDecimal icmsSubstValor;
		private BigDecimal icmsSubstPercReducao;
		private BigDecimal icmsValor;
		private BigDecimal icmsDesonValor;
		private NFNotaMotivoDesoneracaoICMS icmsMotDes;
		private BigDecimal ipiBasecalculo;
		private Boolean ipiDigitacaomanual;
		private BigDecimal ipiIsentos;
		private BigDecimal ipiOutros;
		private BigDecimal ipiPercentual;
		private BigDecimal ipiValor;
		private BigDecimal irfBasecalculo;
		private Boolean irfDigitacaomanual;
		private BigDecimal irfIsentos;
		private BigDecimal irfOutros;
		private BigDecimal irfPerc;
		private BigDecimal irfValor;
		private BigDecimal issBasecalculo;
		private Boolean issDigitacaomanual;
		private BigDecimal issIsentos;
		private BigDecimal issOutros;
		private BigDecimal issPerc;
		private BigDecimal issValor;
		private String natoperaId;
		private BigDecimal ncmAliq;
		private BigDecimal ncmVlimposto;
		private String nfeChnfe;
		private Long nfePedidocompra;
		private Integer nfePedidocompraItem;
		private Long numeroDocto;
		private Integer ordemdigitacao;
		private BigDecimal outrasdespesas;
		private BigDecimal pisBasecalculo;
		private BigDecimal pisIsentos;
		private BigDecimal pisOutros;
		private BigDecimal pisPerc;
		private BigDecimal pisValor;
		private BigDecimal qtde;
		private BigDecimal qtde2;
		private BigDecimal qtde3;
		private Long seqInclusao;
		private String serieId;
		private String seriedoctoCodigo;
		private Integer seriedoctoId;
		private String tabcfopId;
		private String usuarioalteracao;
		private String usuarioinclusao;
		private BigDecimal valorTotal;
		private BigDecimal valorTotalLiquido;
		private BigDecimal valorUnitario;
		private BigDecimal valorUnitarioLiquido;
		private BigDecimal valorUnitarioRateio;
		private BigDecimal valorTotalRateio;
		private BigDecimal conferido;
		private BigDecimal fcpBaseCalculo;
		private BigDecimal fcpValor;
		private BigDecimal fcpSubstBaseCalculo;
		private BigDecimal fcpSubstValor;
		private BigDecimal fcpSubstBaseCalculoAnterior;
		private BigDecimal fcpSubstValorAnterior;
		private FatDoctoC fatDoctoC;
		private Boolean enviadoParaMlb;
		private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao;
		private String chassi;
		private String codigoCor;
		private String descricaoCor;
		private String numeroSerie;
		private NFNotaInfoCombustivelTipo tipoCombustivel;
		private String numeroMotor;
		private Integer anoModeloFabricacao;
		private Integer anoFabricacao;
		private String tipoPintura;
		private String codigoMarcaModelo;
		private NFNotaInfoVeiculoCor corDENATRAN;
		private NFNotaInfoItemProdutoVeiculoRestricao restricao;
		private String potencia;
		private String cilindrada;
		private BigDecimal capacidadeMaximaTracao;
		private String distanciaEntreEixos;
		private NFNotaInfoTipoVeiculo tipoVeiculo;
		private NFNotaInfoEspecieVeiculo especieVeiculo;
		private NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi;
		private NFNotaInfoItemProdutoVeiculoCondicao condicao;
		private Integer lotacao;
		private BigDecimal pesoBruto;
		private BigDecimal pesoLiquido;
		private TipoBeneficioFiscal beneficioFiscal;
		private String codigoBeneficioFiscalUF;
		private String classtributariaId;
		private String infAdProd;
		/**
		 * Primitive, so an unset flag builds as false rather than null.
		 */
		private boolean informaImpostoImportacao;
		private BigDecimal importacaoValorBaseCalculo;
		private BigDecimal importacaoValorDespesaAduaneira;
		private BigDecimal importacaoValorImpostoImportacao;
		private BigDecimal importacaoValorIOF;
		private BigDecimal icmsVBCSTRet;
		private BigDecimal icmsVSTRet;
		private BigDecimal icmsVBCSTDest;
		private BigDecimal icmsVSTDest;
		private BigDecimal icmsVSubstituto;
		private String codigoAnp;
		private BigDecimal percentualGLP;
		private BigDecimal percentualGasNatural;
		private BigDecimal percentualGasNaturalImportado;
		private BigDecimal valorPar;
		private String ufConsumo;
		private BigDecimal totalFrete;
		private BigDecimal totalSeguro;
		private BigDecimal totalDespAces;
		private BigDecimal totalDescontos;
		/**
		 * Null unless lotes(...) is called; build() then gives a line whose getLotes() returns
		 * null.
		 */
		private List<FatDoctoILote> lotes;
		/**
		 * Reaches only the entity's transient field through build(); the product that getProduto
		 * reports comes from the key passed to id(...).
		 */
		private FatProduto produto;
		private BooleanProperty icmsDigitacaoManualBooleanProperty;
		private BooleanProperty ipiDigitacaoManualBooleanProperty;
		private FatClassTributaria fatClassTributaria;


		/**
		 * Package-private, so code outside com.zalralia.domain.empresa cannot create a builder
		 * with new.
		 */
		FatDoctoIBuilder() {
		}

		/**
		 * The key object is stored by reference, so building two lines from one builder gives them
		 * the same key instance.
		 */
		public FatDoctoIBuilder id(FatDoctoIPK id) {
			this.id = id;
			return this;
		}

		public FatDoctoIBuilder analiseCustototal(BigDecimal analiseCustototal) {
			this.analiseCustototal = analiseCustototal;
			return this;
		}

		public FatDoctoIBuilder analiseCustovenda(BigDecimal analiseCustovenda) {
			this.analiseCustovenda = analiseCustovenda;
			return this;
		}

		public FatDoctoIBuilder analiseDespesavenda(BigDecimal analiseDespesavenda) {
			this.analiseDespesavenda = analiseDespesavenda;
			return this;
		}

		public FatDoctoIBuilder analiseLucrovenda(BigDecimal analiseLucrovenda) {
			this.analiseLucrovenda = analiseLucrovenda;
			return this;
		}

		public FatDoctoIBuilder analisePercLucrovenda(BigDecimal analisePercLucrovenda) {
			this.analisePercLucrovenda = analisePercLucrovenda;
			return this;
		}

		public FatDoctoIBuilder cadCadastroId(Integer cadCadastroId) {
			this.cadCadastroId = cadCadastroId;
			return this;
		}

		public FatDoctoIBuilder cadFilialId(Integer cadFilialId) {
			this.cadFilialId = cadFilialId;
			return this;
		}

		public FatDoctoIBuilder cadastroIdVendedor(Integer cadastroIdVendedor) {
			this.cadastroIdVendedor = cadastroIdVendedor;
			return this;
		}

		public FatDoctoIBuilder cofinsBasecalculo(BigDecimal cofinsBasecalculo) {
			this.cofinsBasecalculo = cofinsBasecalculo;
			return this;
		}

		public FatDoctoIBuilder cofinsIsentos(BigDecimal cofinsIsentos) {
			this.cofinsIsentos = cofinsIsentos;
			return this;
		}

		public FatDoctoIBuilder cofinsOutros(BigDecimal cofinsOutros) {
			this.cofinsOutros = cofinsOutros;
			return this;
		}

		public FatDoctoIBuilder cofinsPerc(BigDecimal cofinsPerc) {
			this.cofinsPerc = cofinsPerc;
			return this;
		}

		public FatDoctoIBuilder cofinsValor(BigDecimal cofinsValor) {
			this.cofinsValor = cofinsValor;
			return this;
		}

		public FatDoctoIBuilder comissaoAprazo(BigDecimal comissaoAprazo) {
			this.comissaoAprazo = comissaoAprazo;
			return this;
		}

		public FatDoctoIBuilder comissaoAvista(BigDecimal comissaoAvista) {
			this.comissaoAvista = comissaoAvista;
			return this;
		}

		public FatDoctoIBuilder custoDigitado(BigDecimal custoDigitado) {
			this.custoDigitado = custoDigitado;
			return this;
		}

		public FatDoctoIBuilder custoInventario(BigDecimal custoInventario) {
			this.custoInventario = custoInventario;
			return this;
		}

		public FatDoctoIBuilder custoNf(BigDecimal custoNf) {
			this.custoNf = custoNf;
			return this;
		}

		public FatDoctoIBuilder custoReal(BigDecimal custoReal) {
			this.custoReal = custoReal;
			return this;
		}
		
		/**
		 * The Jackson annotations on this builder method matter only to code that reads the
		 * builder through Jackson; through build() the Date passes unchanged.
		 */
		@JsonDeserialize(using= CustomDateDeserializer.class)
		@JsonFormat(shape=JsonFormat.Shape.STRING
		, pattern="yyyy-MM-dd'T'HH:mm:ss") 
		public FatDoctoIBuilder dataalteracao(Date dataalteracao) {
			this.dataalteracao = dataalteracao;
			return this;
		}
		
		@JsonDeserialize(using= CustomDateDeserializer.class)
		@JsonFormat(shape=JsonFormat.Shape.STRING
		, pattern="yyyy-MM-dd'T'HH:mm:ss") 
		public FatDoctoIBuilder dataentradasaida(Date dataentradasaida) {
			this.dataentradasaida = dataentradasaida;
			return this;
		}
		
		/**
		 * Left unset, the built line has a null inclusion date until inclusao stamps one on save.
		 */
		public FatDoctoIBuilder datainclusao(Date datainclusao) {
			this.datainclusao = datainclusao;
			return this;
		}

		public FatDoctoIBuilder descPercAvista(BigDecimal descPercAvista) {
			this.descPercAvista = descPercAvista;
			return this;
		}

		public FatDoctoIBuilder descPercCliente(BigDecimal descPercCliente) {
			this.descPercCliente = descPercCliente;
			return this;
		}

		public FatDoctoIBuilder descPercNf(BigDecimal descPercNf) {
			this.descPercNf = descPercNf;
			return this;
		}

		public FatDoctoIBuilder descPercPromocao(BigDecimal descPercPromocao) {
			this.descPercPromocao = descPercPromocao;
			return this;
		}

		public FatDoctoIBuilder descPercUnitario(BigDecimal descPercUnitario) {
			this.descPercUnitario = descPercUnitario;
			return this;
		}

		public FatDoctoIBuilder descValorAvista(BigDecimal descValorAvista) {
			this.descValorAvista = descValorAvista;
			return this;
		}

		public FatDoctoIBuilder descValorCliente(BigDecimal descValorCliente) {
			this.descValorCliente = descValorCliente;
			return this;
		}

		public FatDoctoIBuilder descValorFinanceiro(BigDecimal descValorFinanceiro) {
			this.descValorFinanceiro = descValorFinanceiro;
			return this;
		}

		public FatDoctoIBuilder descValorNf(BigDecimal descValorNf) {
			this.descValorNf = descValorNf;
			return this;
		}

		public FatDoctoIBuilder descValorPromocao(BigDecimal descValorPromocao) {
			this.descValorPromocao = descValorPromocao;
			return this;
		}

		public FatDoctoIBuilder descValorUnitario(BigDecimal descValorUnitario) {
			this.descValorUnitario = descValorUnitario;
			return this;
		}

		public FatDoctoIBuilder emissao(Date emissao) {
			this.emissao = emissao;
			return this;
		}

        public FatDoctoIBuilder fatTransacaoId(Integer fatTransacaoId) {
            this.fatTransacaoId = fatTransacaoId;
            return this;
        }

        public FatDoctoIBuilder flagEntregue(Boolean flagEntregue) {
            this.flagEntregue = flagEntregue;
            return this;
        }

        public FatDoctoIBuilder flagSeparado(Boolean flagSeparado) {
            this.flagSeparado = flagSeparado;
            return this;
        }

        public FatDoctoIBuilder funruralBasecalculo(BigDecimal funruralBasecalculo) {
            this.funruralBasecalculo = funruralBasecalculo;
            return this;
        }

        public FatDoctoIBuilder funruralDigitacaomanual(Boolean funruralDigitacaomanual) {
            this.funruralDigitacaomanual = funruralDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder funruralIsentos(BigDecimal funruralIsentos) {
            this.funruralIsentos = funruralIsentos;
            return this;
        }

        public FatDoctoIBuilder funruralOutros(BigDecimal funruralOutros) {
            this.funruralOutros = funruralOutros;
            return this;
        }

        public FatDoctoIBuilder funruralPerc(BigDecimal funruralPerc) {
            this.funruralPerc = funruralPerc;
            return this;
        }

        public FatDoctoIBuilder funruralValor(BigDecimal funruralValor) {
            this.funruralValor = funruralValor;
            return this;
        }

        /**
         * A value given here is replaced by inclusao on save, as with the entity setter.
         */
        public FatDoctoIBuilder horaalteracao(Time horaalteracao) {
            this.horaalteracao = horaalteracao;
            return this;
        }

        /**
         * Left unset, the built line has no inclusion time; inclusao later derives it from
         * datainclusao.
         */
        public FatDoctoIBuilder horainclusao(Time horainclusao) {
            this.horainclusao = horainclusao;
            return this;
        }

        public FatDoctoIBuilder icmsBasecalculo(BigDecimal icmsBasecalculo) {
            this.icmsBasecalculo = icmsBasecalculo;
            return this;
        }

        public FatDoctoIBuilder icmsBasecalculo2(BigDecimal icmsBasecalculo2) {
            this.icmsBasecalculo2 = icmsBasecalculo2;
            return this;
        }

        public FatDoctoIBuilder icmsClassorigem(String icmsClassorigem) {
            this.icmsClassorigem = icmsClassorigem;
            return this;
        }

        public FatDoctoIBuilder icmsClasstrib(String icmsClasstrib) {
            this.icmsClasstrib = icmsClasstrib;
            return this;
        }

        public FatDoctoIBuilder icmsDigitacaomanual(Boolean icmsDigitacaomanual) {
            this.icmsDigitacaomanual = icmsDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder icmsIsentos(BigDecimal icmsIsentos) {
            this.icmsIsentos = icmsIsentos;
            return this;
        }

        public FatDoctoIBuilder icmsOutros(BigDecimal icmsOutros) {
            this.icmsOutros = icmsOutros;
            return this;
        }

        public FatDoctoIBuilder icmsPdiferimento(BigDecimal icmsPdiferimento) {
            this.icmsPdiferimento = icmsPdiferimento;
            return this;
        }

        public FatDoctoIBuilder icmsDiferimentoValor(BigDecimal icmsDiferimentoValor) {
            this.icmsDiferimentoValor = icmsDiferimentoValor;
            return this;
        }

        public FatDoctoIBuilder icmsDiferimentoOperacao(BigDecimal icmsDiferimentoOperacao) {
            this.icmsDiferimentoOperacao = icmsDiferimentoOperacao;
            return this;
        }

        public FatDoctoIBuilder icmsPdiferimentoparcial(BigDecimal icmsPdiferimentoparcial) {
            this.icmsPdiferimentoparcial = icmsPdiferimentoparcial;
            return this;
        }

        public FatDoctoIBuilder icmsPerc(BigDecimal icmsPerc) {
            this.icmsPerc = icmsPerc;
            return this;
        }

        public FatDoctoIBuilder icmsPreducao(BigDecimal icmsPreducao) {
            this.icmsPreducao = icmsPreducao;
            return this;
        }

        public FatDoctoIBuilder icmsRicms(String icmsRicms) {
            this.icmsRicms = icmsRicms;
            return this;
        }

        public FatDoctoIBuilder icmsSubstAliqDest(BigDecimal icmsSubstAliqDest) {
            this.icmsSubstAliqDest = icmsSubstAliqDest;
            return this;
        }

        public FatDoctoIBuilder icmsSubstAliqProp(BigDecimal icmsSubstAliqProp) {
            this.icmsSubstAliqProp = icmsSubstAliqProp;
            return this;
        }

        public FatDoctoIBuilder icmsSubstBasecalculo(BigDecimal icmsSubstBasecalculo) {
            this.icmsSubstBasecalculo = icmsSubstBasecalculo;
            return this;
        }

        public FatDoctoIBuilder icmsSubstMva(BigDecimal icmsSubstMva) {
            this.icmsSubstMva = icmsSubstMva;
            return this;
        }

        public FatDoctoIBuilder icmsSubstPerc(BigDecimal icmsSubstPerc) {
            this.icmsSubstPerc = icmsSubstPerc;
            return this;
        }

        public FatDoctoIBuilder icmsSubstValor(BigDecimal icmsSubstValor) {
            this.icmsSubstValor = icmsSubstValor;
            return this;
        }

        public FatDoctoIBuilder icmsSubstPercReducao(BigDecimal icmsSubstPercReducao) {
            this.icmsSubstPercReducao = icmsSubstPercReducao;
            return this;
        }

        public FatDoctoIBuilder icmsValor(BigDecimal icmsValor) {
            this.icmsValor = icmsValor;
            return this;
        }

        public FatDoctoIBuilder icmsDesonValor(BigDecimal icmsDesonValor) {
            this.icmsDesonValor = icmsDesonValor;
            return this;
        }

        public FatDoctoIBuilder icmsMotDes(NFNotaMotivoDesoneracaoICMS icmsMotDes) {
            this.icmsMotDes = icmsMotDes;
            return this;
        }

        public FatDoctoIBuilder ipiBasecalculo(BigDecimal ipiBasecalculo) {
            this.ipiBasecalculo = ipiBasecalculo;
            return this;
        }

        public FatDoctoIBuilder ipiDigitacaomanual(Boolean ipiDigitacaomanual) {
            this.ipiDigitacaomanual = ipiDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder ipiIsentos(BigDecimal ipiIsentos) {
            this.ipiIsentos = ipiIsentos;
            return this;
        }

        public FatDoctoIBuilder ipiOutros(BigDecimal ipiOutros) {
            this.ipiOutros = ipiOutros;
            return this;
        }

        public FatDoctoIBuilder ipiPercentual(BigDecimal ipiPercentual) {
            this.ipiPercentual = ipiPercentual;
            return this;
        }

        public FatDoctoIBuilder ipiValor(BigDecimal ipiValor) {
            this.ipiValor = ipiValor;
            return this;
        }

        public FatDoctoIBuilder irfBasecalculo(BigDecimal irfBasecalculo) {
            this.irfBasecalculo = irfBasecalculo;
            return this;
        }

        public FatDoctoIBuilder irfDigitacaomanual(Boolean irfDigitacaomanual) {
            this.irfDigitacaomanual = irfDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder irfIsentos(BigDecimal irfIsentos) {
            this.irfIsentos = irfIsentos;
            return this;
        }

        public FatDoctoIBuilder irfOutros(BigDecimal irfOutros) {
            this.irfOutros = irfOutros;
            return this;
        }

        public FatDoctoIBuilder irfPerc(BigDecimal irfPerc) {
            this.irfPerc = irfPerc;
            return this;
        }

        public FatDoctoIBuilder irfValor(BigDecimal irfValor) {
            this.irfValor = irfValor;
            return this;
        }

        public FatDoctoIBuilder issBasecalculo(BigDecimal issBasecalculo) {
            this.issBasecalculo = issBasecalculo;
            return this;
        }

        public FatDoctoIBuilder issDigitacaomanual(Boolean issDigitacaomanual) {
            this.issDigitacaomanual = issDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder issIsentos(BigDecimal issIsentos) {
            this.issIsentos = issIsentos;
            return this;
        }

        public FatDoctoIBuilder issOutros(BigDecimal issOutros) {
            this.issOutros = issOutros;
            return this;
        }

        public FatDoctoIBuilder issPerc(BigDecimal issPerc) {
            this.issPerc = issPerc;
            return this;
        }

        public FatDoctoIBuilder issValor(BigDecimal issValor) {
            this.issValor = issValor;
            return this;
        }

        public FatDoctoIBuilder natoperaId(String natoperaId) {
            this.natoperaId = natoperaId;
            return this;
        }

        public FatDoctoIBuilder ncmAliq(BigDecimal ncmAliq) {
            this.ncmAliq = ncmAliq;
            return this;
        }

        public FatDoctoIBuilder ncmVlimposto(BigDecimal ncmVlimposto) {
            this.ncmVlimposto = ncmVlimposto;
            return this;
        }

        public FatDoctoIBuilder nfeChnfe(String nfeChnfe) {
            this.nfeChnfe = nfeChnfe;
            return this;
        }

        public FatDoctoIBuilder nfePedidocompra(Long nfePedidocompra) {
            this.nfePedidocompra = nfePedidocompra;
            return this;
        }

        public FatDoctoIBuilder nfePedidocompraItem(Integer nfePedidocompraItem) {
            this.nfePedidocompraItem = nfePedidocompraItem;
            return this;
        }

        public FatDoctoIBuilder numeroDocto(Long numeroDocto) {
            this.numeroDocto = numeroDocto;
            return this;
        }

        /**
         * null is allowed and reads back as 0 through the entity's getter.
         */
        public FatDoctoIBuilder ordemdigitacao(Integer ordemdigitacao) {
            this.ordemdigitacao = ordemdigitacao;
            return this;
        }

        public FatDoctoIBuilder outrasdespesas(BigDecimal outrasdespesas) {
            this.outrasdespesas = outrasdespesas;
            return this;
        }

        public FatDoctoIBuilder pisBasecalculo(BigDecimal pisBasecalculo) {
            this.pisBasecalculo = pisBasecalculo;
            return this;
        }

        public FatDoctoIBuilder pisIsentos(BigDecimal pisIsentos) {
            this.pisIsentos = pisIsentos;
            return this;
        }

        public FatDoctoIBuilder pisOutros(BigDecimal pisOutros) {
            this.pisOutros = pisOutros;
            return this;
        }

        public FatDoctoIBuilder pisPerc(BigDecimal pisPerc) {
            this.pisPerc = pisPerc;
            return this;
        }

        public FatDoctoIBuilder pisValor(BigDecimal pisValor) {
            this.pisValor = pisValor;
            return this;
        }

        public FatDoctoIBuilder qtde(BigDecimal qtde) {
            this.qtde = qtde;
            return this;
        }

        public FatDoctoIBuilder qtde2(BigDecimal qtde2) {
            this.qtde2 = qtde2;
            return this;
        }

        public FatDoctoIBuilder qtde3(BigDecimal qtde3) {
            this.qtde3 = qtde3;
            return this;
        }

        public FatDoctoIBuilder seqInclusao(Long seqInclusao) {
            this.seqInclusao = seqInclusao;
            return this;
        }

        public FatDoctoIBuilder serieId(String serieId) {
            this.serieId = serieId;
            return this;
        }

        public FatDoctoIBuilder seriedoctoCodigo(String seriedoctoCodigo) {
            this.seriedoctoCodigo = seriedoctoCodigo;
            return this;
        }

        public FatDoctoIBuilder seriedoctoId(Integer seriedoctoId) {
            this.seriedoctoId = seriedoctoId;
            return this;
        }

        public FatDoctoIBuilder tabcfopId(String tabcfopId) {
            this.tabcfopId = tabcfopId;
            return this;
        }

        public FatDoctoIBuilder usuarioalteracao(String usuarioalteracao) {
            this.usuarioalteracao = usuarioalteracao;
            return this;
        }

        public FatDoctoIBuilder usuarioinclusao(String usuarioinclusao) {
            this.usuarioinclusao = usuarioinclusao;
            return this;
        }

        public FatDoctoIBuilder valorTotal(BigDecimal valorTotal) {
            this.valorTotal = valorTotal;
            return this;
        }

        public FatDoctoIBuilder valorTotalLiquido(BigDecimal valorTotalLiquido) {
            this.valorTotalLiquido = valorTotalLiquido;
            return this;
        }

        public FatDoctoIBuilder valorUnitario(BigDecimal valorUnitario) {
            this.valorUnitario = valorUnitario;
            return this;
        }

        public FatDoctoIBuilder valorUnitarioLiquido(BigDecimal valorUnitarioLiquido) {
            this.valorUnitarioLiquido = valorUnitarioLiquido;
            return this;
        }

        public FatDoctoIBuilder valorUnitarioRateio(BigDecimal valorUnitarioRateio) {
            this.valorUnitarioRateio = valorUnitarioRateio;
            return this;
        }

        /**
         * Transient on the entity, so this value is not saved.
         */
        public FatDoctoIBuilder valorTotalRateio(BigDecimal valorTotalRateio) {
            this.valorTotalRateio = valorTotalRateio;
            return this;
        }

        /**
         * Sets the starting value that mergeConferencia would otherwise copy between lines.
         */
        public FatDoctoIBuilder conferido(BigDecimal conferido) {
            this.conferido = conferido;
            return this;
        }

        public FatDoctoIBuilder fcpBaseCalculo(BigDecimal fcpBaseCalculo) {
            this.fcpBaseCalculo = fcpBaseCalculo;
            return this;
        }

        public FatDoctoIBuilder fcpValor(BigDecimal fcpValor) {
            this.fcpValor = fcpValor;
            return this;
        }

        public FatDoctoIBuilder fcpSubstBaseCalculo(BigDecimal fcpSubstBaseCalculo) {
            this.fcpSubstBaseCalculo = fcpSubstBaseCalculo;
            return this;
        }

        public FatDoctoIBuilder fcpSubstValor(BigDecimal fcpSubstValor) {
            this.fcpSubstValor = fcpSubstValor;
            return this;
        }


        public FatDoctoIBuilder fcpSubstBaseCalculoAnterior(final BigDecimal fcpSubstBaseCalculoAnterior) {
            this.fcpSubstBaseCalculoAnterior = fcpSubstBaseCalculoAnterior;
            return this;
        }


        public FatDoctoIBuilder fcpSubstValorAnterior(final BigDecimal fcpSubstValorAnterior) {
            this.fcpSubstValorAnterior = fcpSubstValorAnterior;
            return this;
        }


        @JsonIgnore
        public FatDoctoIBuilder fatDoctoC(final FatDoctoC fatDoctoC) {
            this.fatDoctoC = fatDoctoC;
            return this;
        }


        /**
         * Unset, the built line holds null rather than the false default.
         */
        public FatDoctoIBuilder enviadoParaMlb(final Boolean enviadoParaMlb) {
            this.enviadoParaMlb = enviadoParaMlb;
            return this;
        }


        /**
         * Unset, the built line holds null instead of the constant the field initializer gives;
         * the same applies to the other vehicle enums and to beneficioFiscal.
         */
        public FatDoctoIBuilder tipoOperacao(final NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao) {
            this.tipoOperacao = tipoOperacao;
            return this;
        }


        public FatDoctoIBuilder chassi(final String chassi) {
            this.chassi = chassi;
            return this;
        }


        public FatDoctoIBuilder codigoCor(final String codigoCor) {
            this.codigoCor = codigoCor;
            return this;
        }


        public FatDoctoIBuilder descricaoCor(final String descricaoCor) {
            this.descricaoCor = descricaoCor;
            return this;
        }


        public FatDoctoIBuilder numeroSerie(final String numeroSerie) {
            this.numeroSerie = numeroSerie;
            return this;
        }


        public FatDoctoIBuilder tipoCombustivel(final NFNotaInfoCombustivelTipo tipoCombustivel) {
            this.tipoCombustivel = tipoCombustivel;
            return this;
        }


        public FatDoctoIBuilder numeroMotor(final String numeroMotor) {
            this.numeroMotor = numeroMotor;
            return this;
        }


        public FatDoctoIBuilder anoModeloFabricacao(final Integer anoModeloFabricacao) {
            this.anoModeloFabricacao = anoModeloFabricacao;
            return this;
        }


        public FatDoctoIBuilder anoFabricacao(final Integer anoFabricacao) {
            this.anoFabricacao = anoFabricacao;
            return this;
        }


        public FatDoctoIBuilder tipoPintura(final String tipoPintura) {
            this.tipoPintura = tipoPintura;
            return this;
        }


        public FatDoctoIBuilder codigoMarcaModelo(final String codigoMarcaModelo) {
            this.codigoMarcaModelo = codigoMarcaModelo;
            return this;
        }


        public FatDoctoIBuilder corDENATRAN(final NFNotaInfoVeiculoCor corDENATRAN) {
            this.corDENATRAN = corDENATRAN;
            return this;
        }


        public FatDoctoIBuilder restricao(final NFNotaInfoItemProdutoVeiculoRestricao restricao) {
            this.restricao = restricao;
            return this;
        }


        public FatDoctoIBuilder potencia(final String potencia) {
            this.potencia = potencia;
            return this;
        }


        public FatDoctoIBuilder cilindrada(final String cilindrada) {
            this.cilindrada = cilindrada;
            return this;
        }


        public FatDoctoIBuilder capacidadeMaximaTracao(final BigDecimal capacidadeMaximaTracao) {
            this.capacidadeMaximaTracao = capacidadeMaximaTracao;
            return this;
        }


        public FatDoctoIBuilder distanciaEntreEixos(final String distanciaEntreEixos) {
            this.distanciaEntreEixos = distanciaEntreEixos;
            return this;
        }


        public FatDoctoIBuilder tipoVeiculo(final NFNotaInfoTipoVeiculo tipoVeiculo) {
            this.tipoVeiculo = tipoVeiculo;
            return this;
        }


        public FatDoctoIBuilder especieVeiculo(final NFNotaInfoEspecieVeiculo especieVeiculo) {
            this.especieVeiculo = especieVeiculo;
            return this;
        }


        public FatDoctoIBuilder condicaoChassi(final NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi) {
            this.condicaoChassi = condicaoChassi;
            return this;
        }


        public FatDoctoIBuilder condicao(final NFNotaInfoItemProdutoVeiculoCondicao condicao) {
            this.condicao = condicao;
            return this;
        }


        public FatDoctoIBuilder lotacao(final Integer lotacao) {
            this.lotacao = lotacao;
            return this;
        }


        public FatDoctoIBuilder pesoBruto(final BigDecimal pesoBruto) {
            this.pesoBruto = pesoBruto;
            return this;
        }


        public FatDoctoIBuilder pesoLiquido(final BigDecimal pesoLiquido) {
            this.pesoLiquido = pesoLiquido;
            return this;
        }


        public FatDoctoIBuilder beneficioFiscal(final TipoBeneficioFiscal beneficioFiscal) {
            this.beneficioFiscal = beneficioFiscal;
            return this;
        }


        /**
         * Unset gives null, which setFatProduto treats as blank, just like the empty default.
         */
        public FatDoctoIBuilder codigoBeneficioFiscalUF(final String codigoBeneficioFiscalUF) {
            this.codigoBeneficioFiscalUF = codigoBeneficioFiscalUF;
            return this;
        }


        public FatDoctoIBuilder classtributariaId(final String classtributariaId) {
            this.classtributariaId = classtributariaId;
            return this;
        }


        public FatDoctoIBuilder infAdProd(final String infAdProd) {
            this.infAdProd = infAdProd;
            return this;
        }


        public FatDoctoIBuilder informaImpostoImportacao(final boolean informaImpostoImportacao) {
            this.informaImpostoImportacao = informaImpostoImportacao;
            return this;
        }


        public FatDoctoIBuilder importacaoValorBaseCalculo(final BigDecimal importacaoValorBaseCalculo) {
            this.importacaoValorBaseCalculo = importacaoValorBaseCalculo;
            return this;
        }


        public FatDoctoIBuilder importacaoValorDespesaAduaneira(final BigDecimal importacaoValorDespesaAduaneira) {
            this.importacaoValorDespesaAduaneira = importacaoValorDespesaAduaneira;
            return this;
        }


        public FatDoctoIBuilder importacaoValorImpostoImportacao(final BigDecimal importacaoValorImpostoImportacao) {
            this.importacaoValorImpostoImportacao = importacaoValorImpostoImportacao;
            return this;
        }


        public FatDoctoIBuilder importacaoValorIOF(final BigDecimal importacaoValorIOF) {
            this.importacaoValorIOF = importacaoValorIOF;
            return this;
        }


        public FatDoctoIBuilder icmsVBCSTRet(final BigDecimal icmsVBCSTRet) {
            this.icmsVBCSTRet = icmsVBCSTRet;
            return this;
        }


        public FatDoctoIBuilder icmsVSTRet(final BigDecimal icmsVSTRet) {
            this.icmsVSTRet = icmsVSTRet;
            return this;
        }


        public FatDoctoIBuilder icmsVBCSTDest(final BigDecimal icmsVBCSTDest) {
            this.icmsVBCSTDest = icmsVBCSTDest;
            return this;
        }


        public FatDoctoIBuilder icmsVSTDest(final BigDecimal icmsVSTDest) {
            this.icmsVSTDest = icmsVSTDest;
            return this;
        }


        public FatDoctoIBuilder icmsVSubstituto(final BigDecimal icmsVSubstituto) {
            this.icmsVSubstituto = icmsVSubstituto;
            return this;
        }


        public FatDoctoIBuilder codigoAnp(final String codigoAnp) {
            this.codigoAnp = codigoAnp;
            return this;
        }


        public FatDoctoIBuilder percentualGLP(final BigDecimal percentualGLP) {
            this.percentualGLP = percentualGLP;
            return this;
        }


        public FatDoctoIBuilder percentualGasNatural(final BigDecimal percentualGasNatural) {
            this.percentualGasNatural = percentualGasNatural;
            return this;
        }


        public FatDoctoIBuilder percentualGasNaturalImportado(final BigDecimal percentualGasNaturalImportado) {
            this.percentualGasNaturalImportado = percentualGasNaturalImportado;
            return this;
        }


        public FatDoctoIBuilder valorPar(final BigDecimal valorPar) {
            this.valorPar = valorPar;
            return this;
        }


        public FatDoctoIBuilder ufConsumo(final String ufConsumo) {
            this.ufConsumo = ufConsumo;
            return this;
        }


        public FatDoctoIBuilder totalFrete(final BigDecimal totalFrete) {
            this.totalFrete = totalFrete;
            return this;
        }


        public FatDoctoIBuilder totalSeguro(final BigDecimal totalSeguro) {
            this.totalSeguro = totalSeguro;
            return this;
        }


        public FatDoctoIBuilder totalDespAces(final BigDecimal totalDespAces) {
            this.totalDespAces = totalDespAces;
            return this;
        }


        public FatDoctoIBuilder totalDescontos(final BigDecimal totalDescontos) {
            this.totalDescontos = totalDescontos;
            return this;
        }


        /**
         * Stored by reference; the built line shares the list with the caller.
         */
        public FatDoctoIBuilder lotes(final List<FatDoctoILote> lotes) {
            this.lotes = lotes;
            return this;
        }


        /**
         * Reaches only the entity's transient produto field; getProduto reads from the key given
         * to id(...).
         */
        public FatDoctoIBuilder produto(final FatProduto produto) {
            this.produto = produto;
            return this;
        }


        /**
         * A property given here is used directly by the built line, without reading
         * icmsDigitacaomanual.
         */
        @JsonIgnore
        public FatDoctoIBuilder icmsDigitacaoManualBooleanProperty(final BooleanProperty icmsDigitacaoManualBooleanProperty) {
            this.icmsDigitacaoManualBooleanProperty = icmsDigitacaoManualBooleanProperty;
            return this;
        }


        @JsonIgnore
        public FatDoctoIBuilder ipiDigitacaoManualBooleanProperty(final BooleanProperty ipiDigitacaoManualBooleanProperty) {
            this.ipiDigitacaoManualBooleanProperty = ipiDigitacaoManualBooleanProperty;
            return this;
        }


        /**
         * Set this when the built line will go through setFatProduto, so the benefit rule sees the
         * class.
         */
        @JsonIgnore
        public FatDoctoIBuilder fatClassTributaria(final FatClassTributaria fatClassTributaria) {
            this.fatClassTributaria = fatClassTributaria;
            return this;
        }

		/**
		 * Creates a new FatDoctoI on each call from the current builder state; the builder keeps
		 * its values and can be reused. Every value, null included, overwrites the entity's
		 * defaults, and no lifecycle hook runs until the line is persisted.
		 */
		public FatDoctoI build() {
			return new FatDoctoI(
					 id,
					 analiseCustototal,
					 analiseCustovenda,
					 analiseDespesavenda,
					 analiseLucrovenda,
					 analisePercLucrovenda,
					 cadCadastroId,
					 cadFilialId,
					 cadastroIdVendedor,
					 cofinsBasecalculo,
					 cofinsIsentos,
					 cofinsOutros,
					 cofinsPerc,
					 cofinsValor,
					 comissaoAprazo,
					 comissaoAvista,
					 custoDigitado,
					 custoInventario,
					 custoNf,
					 custoReal,
					 dataalteracao,
					 dataentradasaida,
					 datainclusao,
					 descPercAvista,
					 descPercCliente,
					 descPercNf,
					 descPercPromocao,
					 descPercUnitario,
					 descValorAvista,
					 descValorCliente,
					 descValorFinanceiro,
					 descValorNf,
					 descValorPromocao,
					 descValorUnitario,
					 emissao,
					 fatTransacaoId,
					 flagEntregue,
					 flagSeparado,
					 funruralBasecalculo,
					 funruralDigitacaomanual,
					 funruralIsentos,
					 funruralOutros,
					 funruralPerc,
					 funruralValor,
					 horaalteracao,
					 horainclusao,
					 icmsBasecalculo,
					 icmsBasecalculo2,
					 icmsClassorigem,
					 icmsClasstrib,
					 icmsDigitacaomanual,
					 icmsIsentos,
					 icmsOutros,
					 icmsPdiferimento,
					 icmsDiferimentoValor,
					 icmsDiferimentoOperacao,
					 icmsPdiferimentoparcial,
					 icmsPerc,
					 icmsPreducao,
					 icmsRicms,
					 icmsSubstAliqDest,
					 icmsSubstAliqProp,
					 icmsSubstBasecalculo,
					 icmsSubstMva,
					 icmsSubstPerc,
					 icmsSubstValor,
					 icmsSubstPercReducao,
					 icmsValor,
					 icmsDesonValor,
					 icmsMotDes,
					 ipiBasecalculo,
					 ipiDigitacaomanual,
					 ipiIsentos,
					 ipiOutros,
					 ipiPercentual,
					 ipiValor,
					 irfBasecalculo,
					 irfDigitacaomanual,
					 irfIsentos,
					 irfOutros,
					 irfPerc,
					 irfValor,
					 issBasecalculo,
					 issDigitacaomanual,
					 issIsentos,
					 issOutros,
					 issPerc,
					 issValor,
					 natoperaId,
					 ncmAliq,
					 ncmVlimposto,
					 nfeChnfe,
					 nfePedidocompra,
					 nfePedidocompraItem,
					 numeroDocto,
					 ordemdigitacao,
					 outrasdespesas,
					 pisBasecalculo,
					 pisIsentos,
					 pisOutros,
					 pisPerc,
					 pisValor,
					 qtde,
					 qtde2,
					 qtde3,
					 seqInclusao,
					 serieId,
					 seriedoctoCodigo,
					 seriedoctoId,
					 tabcfopId,
					 usuarioalteracao,
					 usuarioinclusao,
					 valorTotal,
					 valorTotalLiquido,
					 valorUnitario,
					 valorUnitarioLiquido,
					 valorUnitarioRateio,
					 valorTotalRateio,
					 conferido,
					 fcpBaseCalculo,
					 fcpValor,
					 fcpSubstBaseCalculo,
					 fcpSubstValor,
					 fcpSubstBaseCalculoAnterior,
					 fcpSubstValorAnterior,
					 fatDoctoC,
					 enviadoParaMlb,
					 tipoOperacao,
					 chassi,
					 codigoCor,
					 descricaoCor,
					 numeroSerie,
					 tipoCombustivel,
					 numeroMotor,
					 anoModeloFabricacao,
					 anoFabricacao,
					 tipoPintura,
					 codigoMarcaModelo,
					 corDENATRAN,
					 restricao,
					 potencia,
					 cilindrada,
					 capacidadeMaximaTracao,
					 distanciaEntreEixos,
					 tipoVeiculo,
					 especieVeiculo,
					 condicaoChassi,
					 condicao,
					 lotacao,
					 pesoBruto,
					 pesoLiquido,
					 beneficioFiscal,
					 codigoBeneficioFiscalUF,
					 classtributariaId,
					 infAdProd,
					 informaImpostoImportacao,
					 importacaoValorBaseCalculo,
					 importacaoValorDespesaAduaneira,
					 importacaoValorImpostoImportacao,
					 importacaoValorIOF,
					 icmsVBCSTRet,
					 icmsVSTRet,
					 icmsVBCSTDest,
					 icmsVSTDest,
					 icmsVSubstituto,
					 codigoAnp,
					 percentualGLP,
					 percentualGasNatural,
					 percentualGasNaturalImportado,
					 valorPar,
					 ufConsumo,
					 totalFrete,
					 totalSeguro,
					 totalDespAces,
					 totalDescontos,
					 lotes,
					 produto,
					 icmsDigitacaoManualBooleanProperty,
					 ipiDigitacaoManualBooleanProperty,
					 fatClassTributaria
					);
		}

		/**
		 * Lists the builder's values; fatDoctoC, lotes and produto print through their own
		 * toString, so the output can be long.
		 */
		@Override
		public String toString() {
			return "FatDoctoI.FatDoctoIBuilder(id=" + id + ", analiseCustototal=" + analiseCustototal
					+ ", analiseCustovenda=" + analiseCustovenda + ", analiseDespesavenda=" + analiseDespesavenda
					+ ", analiseLucrovenda=" + analiseLucrovenda + ", analisePercLucrovenda=" + analisePercLucrovenda
					+ ", cadCadastroId=" + cadCadastroId + ", cadFilialId=" + cadFilialId + ", cadastroIdVendedor="
					+ cadastroIdVendedor + ", cofinsBasecalculo=" + cofinsBasecalculo + ", cofinsIsentos="
					+ cofinsIsentos + ", cofinsOutros=" + cofinsOutros + ", cofinsPerc=" + cofinsPerc + ", cofinsValor="
					+ cofinsValor + ", comissaoAprazo=" + comissaoAprazo + ", comissaoAvista=" + comissaoAvista
					+ ", custoDigitado=" + custoDigitado + ", custoInventario=" + custoInventario + ", custoNf="
					+ custoNf + ", custoReal=" + custoReal + ", dataalteracao=" + dataalteracao + ", dataentradasaida="
					+ dataentradasaida + ", datainclusao=" + datainclusao + ", descPercAvista=" + descPercAvista
					+ ", descPercCliente=" + descPercCliente + ", descPercNf=" + descPercNf + ", descPercPromocao="
					+ descPercPromocao + ", descPercUnitario=" + descPercUnitario + ", descValorAvista="
					+ descValorAvista + ", descValorCliente=" + descValorCliente + ", descValorFinanceiro="
					+ descValorFinanceiro + ", descValorNf=" + descValorNf + ", descValorPromocao=" + descValorPromocao
					+ ", descValorUnitario=" + descValorUnitario + ", emissao=" + emissao + ", fatTransacaoId="
					+ fatTransacaoId + ", flagEntregue=" + flagEntregue + ", flagSeparado=" + flagSeparado
					+ ", funruralBasecalculo=" + funruralBasecalculo + ", funruralDigitacaomanual="
					+ funruralDigitacaomanual + ", funruralIsentos=" + funruralIsentos + ", funruralOutros="
					+ funruralOutros + ", funruralPerc=" + funruralPerc + ", funruralValor=" + funruralValor
					+ ", horaalteracao=" + horaalteracao + ", horainclusao=" + horainclusao + ", icmsBasecalculo="
					+ icmsBasecalculo + ", icmsBasecalculo2=" + icmsBasecalculo2 + ", icmsClassorigem="
					+ icmsClassorigem + ", icmsClasstrib=" + icmsClasstrib + ", icmsDigitacaomanual="
					+ icmsDigitacaomanual + ", icmsIsentos=" + icmsIsentos + ", icmsOutros=" + icmsOutros
					+ ", icmsPdiferimento=" + icmsPdiferimento + ", icmsDiferimentoValor=" + icmsDiferimentoValor
					+ ", icmsDiferimentoOperacao=" + icmsDiferimentoOperacao + ", icmsPdiferimentoparcial="
					+ icmsPdiferimentoparcial + ", icmsPerc=" + icmsPerc + ", icmsPreducao=" + icmsPreducao
					+ ", icmsRicms=" + icmsRicms + ", icmsSubstAliqDest=" + icmsSubstAliqDest + ", icmsSubstAliqProp="
					+ icmsSubstAliqProp + ", icmsSubstBasecalculo=" + icmsSubstBasecalculo + ", icmsSubstMva="
					+ icmsSubstMva + ", icmsSubstPerc=" + icmsSubstPerc + ", icmsSubstValor=" + icmsSubstValor
					+ ", icmsSubstPercReducao=" + icmsSubstPercReducao + ", icmsValor=" + icmsValor
					+ ", icmsDesonValor=" + icmsDesonValor + ", icmsMotDes=" + icmsMotDes + ", ipiBasecalculo="
					+ ipiBasecalculo + ", ipiDigitacaomanual=" + ipiDigitacaomanual + ", ipiIsentos=" + ipiIsentos
					+ ", ipiOutros=" + ipiOutros + ", ipiPercentual=" + ipiPercentual + ", ipiValor=" + ipiValor
					+ ", irfBasecalculo=" + irfBasecalculo + ", irfDigitacaomanual=" + irfDigitacaomanual
					+ ", irfIsentos=" + irfIsentos + ", irfOutros=" + irfOutros + ", irfPerc=" + irfPerc + ", irfValor="
					+ irfValor + ", issBasecalculo=" + issBasecalculo + ", issDigitacaomanual=" + issDigitacaomanual
					+ ", issIsentos=" + issIsentos + ", issOutros=" + issOutros + ", issPerc=" + issPerc + ", issValor="
					+ issValor + ", natoperaId=" + natoperaId + ", ncmAliq=" + ncmAliq + ", ncmVlimposto="
					+ ncmVlimposto + ", nfeChnfe=" + nfeChnfe + ", nfePedidocompra=" + nfePedidocompra
					+ ", nfePedidocompraItem=" + nfePedidocompraItem + ", numeroDocto=" + numeroDocto
					+ ", ordemdigitacao=" + ordemdigitacao + ", outrasdespesas=" + outrasdespesas + ", pisBasecalculo="
					+ pisBasecalculo + ", pisIsentos=" + pisIsentos + ", pisOutros=" + pisOutros + ", pisPerc="
					+ pisPerc + ", pisValor=" + pisValor + ", qtde=" + qtde + ", qtde2=" + qtde2 + ", qtde3=" + qtde3
					+ ", seqInclusao=" + seqInclusao + ", serieId=" + serieId + ", seriedoctoCodigo=" + seriedoctoCodigo
					+ ", seriedoctoId=" + seriedoctoId + ", tabcfopId=" + tabcfopId + ", usuarioalteracao="
					+ usuarioalteracao + ", usuarioinclusao=" + usuarioinclusao + ", valorTotal=" + valorTotal
					+ ", valorTotalLiquido=" + valorTotalLiquido + ", valorUnitario=" + valorUnitario
					+ ", valorUnitarioLiquido=" + valorUnitarioLiquido + ", valorUnitarioRateio=" + valorUnitarioRateio
					+ ", valorTotalRateio=" + valorTotalRateio + ", conferido=" + conferido + ", fcpBaseCalculo="
					+ fcpBaseCalculo + ", fcpValor=" + fcpValor + ", fcpSubstBaseCalculo=" + fcpSubstBaseCalculo
					+ ", fcpSubstValor=" + fcpSubstValor + ", fcpSubstBaseCalculoAnterior="
					+ fcpSubstBaseCalculoAnterior + ", fcpSubstValorAnterior=" + fcpSubstValorAnterior + ", fatDoctoC="
					+ fatDoctoC + ", enviadoParaMlb=" + enviadoParaMlb + ", tipoOperacao=" + tipoOperacao + ", chassi="
					+ chassi + ", codigoCor=" + codigoCor + ", descricaoCor=" + descricaoCor + ", numeroSerie="
					+ numeroSerie + ", tipoCombustivel=" + tipoCombustivel + ", numeroMotor=" + numeroMotor
					+ ", anoModeloFabricacao=" + anoModeloFabricacao + ", anoFabricacao=" + anoFabricacao
					+ ", tipoPintura=" + tipoPintura + ", codigoMarcaModelo=" + codigoMarcaModelo + ", corDENATRAN="
					+ corDENATRAN + ", restricao=" + restricao + ", potencia=" + potencia + ", cilindrada=" + cilindrada
					+ ", capacidadeMaximaTracao=" + capacidadeMaximaTracao + ", distanciaEntreEixos="
					+ distanciaEntreEixos + ", tipoVeiculo=" + tipoVeiculo + ", especieVeiculo=" + especieVeiculo
					+ ", condicaoChassi=" + condicaoChassi + ", condicao=" + condicao + ", lotacao=" + lotacao
					+ ", pesoBruto=" + pesoBruto + ", pesoLiquido=" + pesoLiquido + ", beneficioFiscal="
					+ beneficioFiscal + ", codigoBeneficioFiscalUF=" + codigoBeneficioFiscalUF + ", classtributariaId="
					+ classtributariaId + ", infAdProd=" + infAdProd + ", informaImpostoImportacao="
					+ informaImpostoImportacao + ", importacaoValorBaseCalculo=" + importacaoValorBaseCalculo
					+ ", importacaoValorDespesaAduaneira=" + importacaoValorDespesaAduaneira
					+ ", importacaoValorImpostoImportacao=" + importacaoValorImpostoImportacao + ", importacaoValorIOF="
					+ importacaoValorIOF + ", icmsVBCSTRet=" + icmsVBCSTRet + ", icmsVSTRet=" + icmsVSTRet
					+ ", icmsVBCSTDest=" + icmsVBCSTDest + ", icmsVSTDest=" + icmsVSTDest + ", icmsVSubstituto="
					+ icmsVSubstituto + ", codigoAnp=" + codigoAnp + ", percentualGLP=" + percentualGLP
					+ ", percentualGasNatural=" + percentualGasNatural + ", percentualGasNaturalImportado="
					+ percentualGasNaturalImportado + ", valorPar=" + valorPar + ", ufConsumo=" + ufConsumo
					+ ", totalFrete=" + totalFrete + ", totalSeguro=" + totalSeguro + ", totalDespAces=" + totalDespAces
					+ ", totalDescontos=" + totalDescontos + ", lotes=" + lotes + ", produto=" + produto
					+ ", icmsDigitacaoManualBooleanProperty=" + icmsDigitacaoManualBooleanProperty
					+ ", ipiDigitacaoManualBooleanProperty=" + ipiDigitacaoManualBooleanProperty
					+ ", fatClassTributaria=" + fatClassTributaria + ")";
		}

	}
	
}

/*
 * Maps one product row of fat_produto, holding its tax rates and codes, units, barcodes,
 * dimensions and stock limits, and links to group, brand, branch and a parent product, plus
 * unstored price and stock figures. merge is the update path: it copies an incoming product onto
 * this one field by field. Per-field rules decide whether null or blank input keeps, clears or
 * defaults the current value. Before each insert and update, initializeCodigo derives codigo from
 * the id. Two JavaFX properties carry the checked and deactivated state. getDesativadoProperty
 * must create the deactivated one before isDesativadoProperty reads it, and merge then copies it
 * into desativado.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Shape;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFOrigem;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.config.LocalDatetimeDeserializer;
import com.zalralia.def.LayoutEtiquetaBalanca;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.def.TipoBomba;
import com.zalralia.def.TipoProduto;
import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.validator.constraints.CodigoBarras;

import java.math.BigDecimal;
import java.sql.Time;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.annotations.NotFoundAction;

/**
 * Lombok's builder ignores plain field initializers, so a product made with builder() starts with
 * null where the declarations below give zero, false or an enum constant. Only checked is marked
 * to keep its default. No-arg construction applies every initializer. The explicit equals and
 * hashCode further down take the place of the ones Lombok would generate.
 */
@Entity
@Data
@Table(name = "fat_produto"
, indexes = { @Index(name="fat_produto_index_desc", columnList = "descricao")
, @Index(name="fat_produto_index_id", columnList = "id")
, @Index(name="fat_produto_index_codigobarra1", columnList = "codigobarra1")
, @Index(name="fat_produto_index_desc2", columnList = "id,descricao")
}
)
@EqualsAndHashCode(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FatProduto  extends AbstractFilialClassDomain{
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer id = 0;
	
	// Unique column. merge keeps the current value when the command's is null, and
	// initializeCodigo fills it from the id when it is null or 0.
	@Column(unique = true)
	private Integer codigo;

	// Unique column. Unlike most fields, merge copies it as is, so a command without a sku clears
	// it.
	@Column(unique = true)
	private String sku;

	
	// These are kept as plain ids, not mapped associations; merge keeps the current id when the
	// command's is null.
	@Column(name="aliqinss_id")
	private Integer aliqinssId;
	@Column(name="aliqirrf_id")
	private Integer aliqirrfId;
	@Column(name="aliqissqn_id")
	private Integer aliqissqnId;
	
	// The rates default to zero under no-arg construction; merge keeps the current rate when the
	// command's is null.
	@Column(name="aliquota_cofins")
	private BigDecimal aliquotaCofins = BigDecimal.ZERO;
	@Column(name="aliquota_ipi_entrada")
	private BigDecimal aliquotaIpiEntrada = BigDecimal.ZERO;
	@Column(name="aliquota_ipi_saida")
	private BigDecimal aliquotaIpiSaida = BigDecimal.ZERO;
	@Column(name="aliquota_pis")
	private BigDecimal aliquotaPis = BigDecimal.ZERO;

	@Column(name="aliquotas_diferimento_id")
	private Integer aliquotasDiferimentoId;

	@Column(name="aliquotas_normal_id")
	private Integer aliquotasNormalId;

	@Column(name="aliquotas_reducaoe_id")
	private Integer aliquotasReducaoeId;

	@Column(name="aliquotas_reducaos_id")
	private Integer aliquotasReducaosId;

    // Four units plus a default sale unit; merge keeps each current unit when the command has
    // none.
    @ManyToOne
	@JoinColumn(name="cad_unidade1")
	private FatUnmedida cadUnidade1 ;

    @ManyToOne
	@JoinColumn(name="cad_unidade2")
	private FatUnmedida cadUnidade2 ;

    @ManyToOne
	@JoinColumn(name="cad_unidade3")
	private FatUnmedida cadUnidade3 ;

    @ManyToOne
	@JoinColumn(name="cad_unidade4")
	private FatUnmedida cadUnidade4 ;

    @ManyToOne
	@JoinColumn(name="unidadepadraovenda")
	private FatUnmedida cadUnidadePadraoVenda ;

    
    private String cest;

	@ManyToOne
	@JoinColumn(name="class_g_id")
    private FinancClassificacaoGerencial classificacaoGerencial;

    // This and the other class ids below are merged with defaultIfBlank, so an empty or
    // whitespace-only command value keeps the current id instead of clearing it.
    @Column(name="classfiscal_id")
	private String classfiscalId;

    @Column(name="classfiscal_entrada_id")
	private String classfiscalEntradaId;

    @Column(name="classorigem_id")
	private String classorigemId;
	
	// Stored by enum name. JSON supplies the name through setOrigem(String), and merge keeps the
	// current value when the command's is null.
	@Enumerated(EnumType.STRING)
	private NFOrigem origem = NFOrigem.NACIONAL;
    
    @Column(name="classtipi_codigonbm")
	private String classtipiCodigonbm;

    @Column(name="classtributaria_id")
	private String classtributariaId;

    @Column(name="classtributaria_ncontrib_id")
	private String classtributariaNaoContribuinteId;

    private String codigoanp;

	// From here through uFCons, merge copies the command's value directly, so a null there
	// replaces the zero default with null.
	private BigDecimal percentualGLP = BigDecimal.ZERO;
	
	private BigDecimal percentualGasNatural = BigDecimal.ZERO;
	
	private BigDecimal percentualGasNaturalImportado = BigDecimal.ZERO;

	private BigDecimal valorPar = BigDecimal.ZERO;

	private BigDecimal valorUnitIcmsStRetUltComp = BigDecimal.ZERO;

	private BigDecimal valorUnitIcmsStDestUltComp = BigDecimal.ZERO;
	
	private BigDecimal valorUnitBcIcmsStRetUltComp = BigDecimal.ZERO;
	
	private BigDecimal valorUnitBcIcmsStDestUltComp = BigDecimal.ZERO;
	
	// Defaults to the code DFUnidadeFederativa gives for PR; merge overwrites it with the
	// command's value even when that is null.
	private String uFCons = DFUnidadeFederativa.PR.getCodigo();
	
	// merge trims all four barcodes and turns a null or blank one into null without falling back
	// to the current value, so a command without barcodes clears them. Example: "  789 " becomes
	// "789", and "   " becomes null.
	@CodigoBarras
	private String codigobarra1;

	@CodigoBarras
	private String codigobarra2;

	@CodigoBarras
	private String codigobarra3;

	@CodigoBarras
	private String codigobarra4;

	@Column(name="comb_numero_bico")
	private Integer combNumeroBico;

	@Column(name="comb_numero_tanque")
	private Integer combNumeroTanque;

	@Column(name="comissao_aliq_prazo")
	private BigDecimal comissaoAliqPrazo;

	@Column(name="comissao_aliq_vista")
	private BigDecimal comissaoAliqVista;

	private String complemento;

    private String csosn;

	@Column(name="cst_cofins")
	private String cstCofins;

	@Column(name="cst_ipi_entrada")
	private String cstIpiEntrada;

	@Column(name="cst_ipi_saida")
	private String cstIpiSaida;

	@Column(name="cst_pis")
	private String cstPis;

	private String dadosadicionais;

	// With TemporalType.DATE only the calendar date reaches the column, so the time part of the
	// yyyy-MM-dd'T'HH:mm:ss JSON form is not stored.
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
    private Date dataalteracao;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
    private Date datainclusao;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
	@Temporal(TemporalType.DATE)
    private Date dataultimocusto;

	 // May be null; getDesativadoProperty reads null as false, and merge lets an existing
	 // desativadoProperty override the command's value.
	 private Boolean desativado;

	     private String descricao;

	@ManyToOne
	@JoinColumn(name="fat_grupoprodutos_id")
    private FatGrupoProduto fatGrupoprodutos;
	

	// NotFoundAction.IGNORE yields a null brand instead of an error when fat_marca_id points to no
	// row.
	@ManyToOne
	@JoinColumn(name="fat_marca_id", 
	foreignKey = @ForeignKey(name = "none") )
	@NotFound(action = NotFoundAction.IGNORE)
    private FatMarca fatMarca;

    // Three factors sit alongside four unit fields; merge keeps each current factor when the
    // command's is null.
    private BigDecimal fatorunidade1;

    private BigDecimal fatorunidade2;
	
    private BigDecimal fatorunidade3;

    private Time horaalteracao;
	
    private Time horainclusao;

	@Column(name="ind_incentivo")
	private String indIncentivo;

	@Column(name="ind_iss")
	private String indIss;

	private String localizacao;

	private String marca;

	@Column(name="modalidade_bc_icms")
	private String modalidadeBcIcms;

	@Column(name="modalidade_bc_icms_st")
	private String modalidadeBcIcmsSt;

	@Column(name="ncm_aliq_imp")
	private BigDecimal ncmAliqImp = BigDecimal.ZERO;

	@Column(name="ncm_aliq_nac")
	private BigDecimal ncmAliqNac = BigDecimal.ZERO;

	@Column(name="ncm_ex")
	private String ncmEx;

	@Column(name="ncm_tabela")
	private String ncmTabela;

	@Column(name="percentual_ipi")
	private BigDecimal percentualIpi;

	// Both weights are read through getters that return zero for null, which changes how merge
	// treats them.
	private BigDecimal pesobruto = BigDecimal.ZERO;
	private BigDecimal pesoliquido = BigDecimal.ZERO;

	private String referencia;

	private String tipo;

	// Starts null, unlike most amounts; merge keeps the current cost when the command's is null.
	private BigDecimal ultimocusto = null;

	private String usuarioalteracao;

	private String usuarioinclusao;

	private BigDecimal volume = BigDecimal.ZERO;
	
	private BigDecimal estoqueMinimo = BigDecimal.ZERO;
	private BigDecimal estoqueMaximo = BigDecimal.ZERO;
	
	
	// The column default serves rows inserted outside JPA. For a product built with the no-arg
	// constructor, JPA writes the field's own 2.
	@Column(columnDefinition = "integer default 2")
	private Integer prazoEntrega = 2;

	@Column(columnDefinition = "numeric default 0.000")
	private BigDecimal largura = BigDecimal.ZERO;
	@Column(columnDefinition = "numeric default 0.000")
	private BigDecimal altura = BigDecimal.ZERO;
	@Column(columnDefinition = "numeric default 0.000")
	private BigDecimal profundidade = BigDecimal.ZERO;
	// Unlike largura, altura and profundidade, comprimento is copied directly by merge, so a null
	// command value replaces it.
	@Column(columnDefinition = "numeric default 0.000")
	private BigDecimal comprimento = BigDecimal.ZERO;

	@Column(name="fcp_aliquota")
	private BigDecimal fcpAliquota = BigDecimal.ZERO;

	@Column(name="fcp_subst_aliquota")
	private BigDecimal fcpSubstAliquota = BigDecimal.ZERO;

	@Column(name="fcp_subst_anterior_aliquota")
	private BigDecimal fcpSubstAnteriorAliquota = BigDecimal.ZERO;

	@Column( name = "aliq_funrural_inss_fisica") 
	private BigDecimal aliqFunruralInssFisica = BigDecimal.ZERO; 

	@Column( name = "aliq_funrural_inss_juridica") 
	private BigDecimal aliqFunruralInssJuridica = BigDecimal.ZERO;

	@Column(name = "codigo_barra_balanca") 
	private Boolean codigoBarraBalanca = false;

	// Stored by enum name; merge keeps the current layout when the command has none.
	@Enumerated(EnumType.STRING)
	@Column(name = "layout_etiqueta_balanca") 
	private LayoutEtiquetaBalanca layoutEtiquetaBalanca = LayoutEtiquetaBalanca.NCCCCCCPPPPPD;
	
	@Column(name = "codigo_mlb") 
	private String codigoMlb = "";

	@Column(name = "category_mlb") 
	private String categoryMlb = "";

	@Column(name = "stop_time_mlb") 
	private Date stopTimeMlb  = null;
	
	// merge does not copy this flag, so it keeps its stored value across updates.
	@Column(name="produto_novo")
	private Boolean produtoNovo = false;

	// The deprecated vehicle fields are still merged with the keep-if-null rule.
	@Deprecated
	private String potencia;
	
	@Deprecated
	private String cilindrada;

	@Deprecated
	@Column(name="capacidade_maxima_tracao", precision = 9, scale = 4)
	private BigDecimal capacidadeMaximaTracao;

	@Deprecated
	@Column(name="distancia_entre_eixos")
	private String distanciaEntreEixos;
	
	@Enumerated(EnumType.STRING)
	@Column(name="tipo_veiculo")
	private NFNotaInfoTipoVeiculo tipoVeiculo = NFNotaInfoTipoVeiculo.AUTOMOVEL;
	
	@Deprecated
	@Enumerated(EnumType.STRING)
	@Column(name="especie_veiculo")
	private NFNotaInfoEspecieVeiculo especieVeiculo = NFNotaInfoEspecieVeiculo.PASSAGEIRO;
	
	@Deprecated
	@Enumerated(EnumType.STRING)
	@Column(name="condicao_chassi")
	private NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi = NFNotaInfoItemProdutoVeiculoCondicaoChassi.NORMAL;
	
	@Deprecated
	@Enumerated(EnumType.STRING)
	private NFNotaInfoItemProdutoVeiculoCondicao condicao = NFNotaInfoItemProdutoVeiculoCondicao.ACABADO;

	@Deprecated
	private Integer lotacao;

	// bomba, diluicao, indiceExpansao and pphp are not touched by merge, so an update through
	// merge leaves them at their stored values.
	private TipoBomba bomba = TipoBomba.POLIOL;
	
	private BigDecimal diluicao = BigDecimal.ZERO;
	private BigDecimal indiceExpansao = BigDecimal.ZERO;
	private Boolean pphp = false;
	
    @Enumerated(EnumType.STRING)
    private TipoBeneficioFiscal beneficioFiscal = TipoBeneficioFiscal.NACIONAL;
    
    private String codigoBeneficioFiscalUF = "";
	
	// Loaded eagerly with each product; merge keeps the current participant when the command has
	// none.
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="cadastro_participante_id")
	private CadCadastro cadastroParticipante;

	@ManyToOne(fetch=FetchType.EAGER)
	private FatTabelaMedida fatTabelaMedida;
	
	// merge copies cor and tamanho directly, then puts these same placeholders back when the
	// result is blank.
	private String cor = "S/C";
	private String tamanho = "S/T";
	
	// Lazy self-reference; a missing parent row yields null rather than an error.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="produto_pai_id", foreignKey = @ForeignKey(name = "none") )
	@NotFound(action = NotFoundAction.IGNORE)
	private FatProduto produtoPai;


	//--- CAMPOS NÃO UTILIZADOS NA TABELA
	@JsonSerialize
	public String getFatGrupoprodutosUuid() {
		// Takes the uuid from the loaded group when there is one and caches it in the transient
		// field. Without a group, it returns the value last set (for example from JSON), which
		// starts as an empty string.
		fatGrupoprodutosUuid = this.fatGrupoprodutos != null ? this.fatGrupoprodutos.getUuid() : fatGrupoprodutosUuid;
		return fatGrupoprodutosUuid;
	}

	@JsonSerialize
	public String getMarcaUuid() {
		// Same caching as getFatGrupoprodutosUuid, taken from fatMarca into marcaUuid.
		this.marcaUuid = this.fatMarca != null ? this.fatMarca.getUuid() : marcaUuid;
		return marcaUuid;
	}
	
	@JsonSetter
	public void setOrigem(String origem) {
		// Parses by exact constant name: a null or unknown name makes valueOf throw, so JSON must
		// carry names such as NACIONAL.
		this.origem =  NFOrigem.valueOf(origem);
	}


	public FatProduto(CadFilial filial) {
		// Runs the no-arg constructor first so every field initializer applies, then attaches the
		// branch.
		this();
		setFilial(filial);
	}

	// Not stored; filled by getFatGrupoprodutosUuid or by a setter.
	@Transient
    private String fatGrupoprodutosUuid = "";


	public FatProduto merge(FatProduto command) {
		// The command's uuid replaces this one unconditionally, even when null. equals, hashCode
		// and the parent check further down therefore all see the command's uuid.
		setUuid(command.getUuid());
		// Most fields follow this rule: the command's value wins unless it is null, and then the
		// current value stays. Example: a null command codigo with current 12 gives 12, while a
		// command codigo of 15 gives 15.
		this.codigo = ObjectUtils.defaultIfNull(command.getCodigo(), getCodigo() );
		this.aliqinssId = ObjectUtils.defaultIfNull(command.getAliqinssId(), getAliqinssId() );
		this.aliqirrfId = ObjectUtils.defaultIfNull(command.getAliqirrfId(), getAliqirrfId() );
		this.aliqissqnId = ObjectUtils.defaultIfNull(command.getAliqissqnId(), getAliqissqnId() );
		this.aliquotaCofins = ObjectUtils.defaultIfNull(command.getAliquotaCofins(), getAliquotaCofins() );
		this.aliquotaIpiEntrada = ObjectUtils.defaultIfNull(command.getAliquotaIpiEntrada(), getAliquotaIpiEntrada() );
		this.aliquotaIpiSaida = ObjectUtils.defaultIfNull(command.getAliquotaIpiSaida(), getAliquotaIpiSaida() );
		this.aliquotaPis = ObjectUtils.defaultIfNull(command.getAliquotaPis(), getAliquotaPis() );
		this.aliquotasDiferimentoId = ObjectUtils.defaultIfNull(command.getAliquotasDiferimentoId(), getAliquotasDiferimentoId() );
		this.aliquotasNormalId = ObjectUtils.defaultIfNull(command.getAliquotasNormalId(), getAliquotasNormalId() );
		this.aliquotasReducaoeId = ObjectUtils.defaultIfNull(command.getAliquotasReducaoeId(), getAliquotasReducaoeId() );
		this.aliquotasReducaosId = ObjectUtils.defaultIfNull(command.getAliquotasReducaosId(), getAliquotasReducaosId() );
		this.cadUnidade1 = ObjectUtils.defaultIfNull(command.getCadUnidade1(), getCadUnidade1() );
		this.cadUnidade2 = ObjectUtils.defaultIfNull(command.getCadUnidade2(), getCadUnidade2() );
		this.cadUnidade3 = ObjectUtils.defaultIfNull(command.getCadUnidade3(), getCadUnidade3() );
		this.cadUnidade4 = ObjectUtils.defaultIfNull(command.getCadUnidade4(), getCadUnidade4() );
		this.cest = ObjectUtils.defaultIfNull(command.getCest(), getCest() );
		this.classificacaoGerencial = ObjectUtils.defaultIfNull(command.getClassificacaoGerencial(), getClassificacaoGerencial() );
		// For these ids a blank string also keeps the current value. Fields merged with
		// defaultIfNull behave differently: there an empty string overwrites.
		this.classfiscalId = StringUtils.defaultIfBlank(command.getClassfiscalId(), getClassfiscalId() );
		this.classfiscalEntradaId = StringUtils.defaultIfBlank(command.getClassfiscalEntradaId(), getClassfiscalEntradaId() );
		this.classorigemId = StringUtils.defaultIfBlank(command.getClassorigemId(), getClassorigemId() );
		this.classtipiCodigonbm = StringUtils.defaultIfBlank(command.getClasstipiCodigonbm(), getClasstipiCodigonbm() );
		this.classtributariaId = StringUtils.defaultIfBlank(command.getClasstributariaId(), getClasstributariaId() );
		this.classtributariaNaoContribuinteId = StringUtils.defaultIfBlank(command.getClasstributariaNaoContribuinteId(), getClasstributariaNaoContribuinteId() );
		this.codigoanp = ObjectUtils.defaultIfNull(command.getCodigoanp(), getCodigoanp() );
		// When the barcode is null, trim throws inside the Try and orElse(null) supplies null.
		// defaultIfBlank, with null as its default, then also maps a blank result to null.
		this.codigobarra1 = StringUtils.defaultIfBlank(Try.ofFailable(()-> command.getCodigobarra1().trim()).orElse(null), null);
		this.codigobarra2 = StringUtils.defaultIfBlank(Try.ofFailable(()-> command.getCodigobarra2().trim()).orElse(null), null);
		this.codigobarra3 = StringUtils.defaultIfBlank(Try.ofFailable(()-> command.getCodigobarra3().trim()).orElse(null), null);
		this.codigobarra4 = StringUtils.defaultIfBlank(Try.ofFailable(()-> command.getCodigobarra4().trim()).orElse(null), null);
		this.combNumeroBico = ObjectUtils.defaultIfNull(command.getCombNumeroBico(), getCombNumeroBico() );
		this.combNumeroTanque = ObjectUtils.defaultIfNull(command.getCombNumeroTanque(), getCombNumeroTanque() );
		this.comissaoAliqPrazo = ObjectUtils.defaultIfNull(command.getComissaoAliqPrazo(), getComissaoAliqPrazo() );
		this.comissaoAliqVista = ObjectUtils.defaultIfNull(command.getComissaoAliqVista(), getComissaoAliqVista() );
		this.complemento = ObjectUtils.defaultIfNull(command.getComplemento(), getComplemento() );
		this.csosn = ObjectUtils.defaultIfNull(command.getCsosn(), getCsosn() );
		this.cstCofins = ObjectUtils.defaultIfNull(command.getCstCofins(), getCstCofins() );
		this.cstIpiEntrada = ObjectUtils.defaultIfNull(command.getCstIpiEntrada(), getCstIpiEntrada() );
		this.cstIpiSaida = ObjectUtils.defaultIfNull(command.getCstIpiSaida(), getCstIpiSaida() );
		this.cstPis = ObjectUtils.defaultIfNull(command.getCstPis(), getCstPis() );
		// defaultString never yields null, so defaultIfNull never falls back here: a null command
		// value clears the text to an empty string.
		this.dadosadicionais = ObjectUtils.defaultIfNull(StringUtils.defaultString(command.getDadosadicionais()).trim(), getDadosadicionais() );
		this.dataalteracao = ObjectUtils.defaultIfNull(command.getDataalteracao(), getDataalteracao() );
		this.datainclusao = ObjectUtils.defaultIfNull(command.getDatainclusao(), getDatainclusao() );
		this.dataultimocusto = ObjectUtils.defaultIfNull(command.getDataultimocusto(), getDataultimocusto() );
		this.desativado = ObjectUtils.defaultIfNull(command.getDesativado(), getDesativado() );
		// Same as dadosadicionais: the description is trimmed, and a null command description
		// becomes an empty string.
		this.descricao = ObjectUtils.defaultIfNull(StringUtils.defaultString(command.getDescricao()).trim(), getDescricao() );
		this.fatGrupoprodutos = ObjectUtils.defaultIfNull(command.getFatGrupoprodutos(), getFatGrupoprodutos() );
		this.fatMarca = ObjectUtils.defaultIfNull(command.getFatMarca(), getFatMarca() );
		this.fatorunidade1 = ObjectUtils.defaultIfNull(command.getFatorunidade1(), getFatorunidade1() );
		this.fatorunidade2 = ObjectUtils.defaultIfNull(command.getFatorunidade2(), getFatorunidade2() );
		this.fatorunidade3 = ObjectUtils.defaultIfNull(command.getFatorunidade3(), getFatorunidade3() );
		this.horaalteracao = ObjectUtils.defaultIfNull(command.getHoraalteracao(), getHoraalteracao() );
		this.horainclusao = ObjectUtils.defaultIfNull(command.getHorainclusao(), getHorainclusao() );
		this.indIncentivo = ObjectUtils.defaultIfNull(command.getIndIncentivo(), getIndIncentivo() );
		this.indIss = ObjectUtils.defaultIfNull(command.getIndIss(), getIndIss() );
		this.localizacao = ObjectUtils.defaultIfNull(command.getLocalizacao(), getLocalizacao() );
		this.marca = ObjectUtils.defaultIfNull(command.getMarca(), getMarca() );
		this.modalidadeBcIcms = ObjectUtils.defaultIfNull(command.getModalidadeBcIcms(), getModalidadeBcIcms() );
		this.modalidadeBcIcmsSt = ObjectUtils.defaultIfNull(command.getModalidadeBcIcmsSt(), getModalidadeBcIcmsSt() );
		this.ncmAliqImp = ObjectUtils.defaultIfNull(command.getNcmAliqImp(), getNcmAliqImp() );
		this.ncmAliqNac = ObjectUtils.defaultIfNull(command.getNcmAliqNac(), getNcmAliqNac() );
		this.ncmEx = ObjectUtils.defaultIfNull(command.getNcmEx(), getNcmEx() );
		this.ncmTabela = ObjectUtils.defaultIfNull(command.getNcmTabela(), getNcmTabela() );
		this.percentualIpi = ObjectUtils.defaultIfNull(command.getPercentualIpi(), getPercentualIpi() );
		// getPesobruto never returns null, so this always takes the command's weight. A command
		// with a null weight sets this one to zero rather than keeping it; the same holds for
		// pesoliquido.
		this.pesobruto = ObjectUtils.defaultIfNull(command.getPesobruto(), getPesobruto() );
		this.pesoliquido = ObjectUtils.defaultIfNull(command.getPesoliquido(), getPesoliquido() );
		this.referencia = ObjectUtils.defaultIfNull(command.getReferencia(), getReferencia() );
		// A blank tipo falls back to the description of TipoProduto.MERCADORIA, not to the current
		// tipo.
		this.tipo = StringUtils.defaultIfBlank(command.getTipo(), TipoProduto.MERCADORIA.getDesc() );
		this.ultimocusto = ObjectUtils.defaultIfNull(command.getUltimocusto(), getUltimocusto() );
		this.cadUnidadePadraoVenda = ObjectUtils.defaultIfNull(command.getCadUnidadePadraoVenda(), getCadUnidadePadraoVenda() );
		this.usuarioalteracao = ObjectUtils.defaultIfNull(command.getUsuarioalteracao(), getUsuarioalteracao() );
		this.usuarioinclusao = ObjectUtils.defaultIfNull(command.getUsuarioinclusao(), getUsuarioinclusao() );
		this.volume = ObjectUtils.defaultIfNull(command.getVolume(), getVolume() );
		this.fcpAliquota = ObjectUtils.defaultIfNull(command.getFcpAliquota(), getFcpAliquota() );
		this.fcpSubstAliquota = ObjectUtils.defaultIfNull(command.getFcpSubstAliquota(), getFcpSubstAliquota() );
		this.fcpSubstAnteriorAliquota = ObjectUtils.defaultIfNull(command.getFcpSubstAnteriorAliquota(), getFcpSubstAnteriorAliquota() );
		this.codigoBarraBalanca = ObjectUtils.defaultIfNull(command.getCodigoBarraBalanca(), getCodigoBarraBalanca());
		this.layoutEtiquetaBalanca = ObjectUtils.defaultIfNull(command.getLayoutEtiquetaBalanca(), getLayoutEtiquetaBalanca());
		this.codigoMlb = ObjectUtils.defaultIfNull(command.getCodigoMlb(), getCodigoMlb());
		this.categoryMlb = ObjectUtils.defaultIfNull(command.getCategoryMlb(), getCategoryMlb());
		this.stopTimeMlb = ObjectUtils.defaultIfNull(command.getStopTimeMlb(), getStopTimeMlb());
		this.potencia = ObjectUtils.defaultIfNull(command.getPotencia(), getPotencia() );
		this.cilindrada = ObjectUtils.defaultIfNull(command.getCilindrada(), getCilindrada() );
		this.capacidadeMaximaTracao = ObjectUtils.defaultIfNull(command.getCapacidadeMaximaTracao(), getCapacidadeMaximaTracao() );
		this.distanciaEntreEixos = ObjectUtils.defaultIfNull(command.getDistanciaEntreEixos(), getDistanciaEntreEixos() );
		this.tipoVeiculo = ObjectUtils.defaultIfNull(command.getTipoVeiculo(), getTipoVeiculo());
		this.especieVeiculo = ObjectUtils.defaultIfNull(command.getEspecieVeiculo(), getEspecieVeiculo());
		this.condicaoChassi = ObjectUtils.defaultIfNull(command.getCondicaoChassi(), getCondicaoChassi());
		this.condicao = ObjectUtils.defaultIfNull(command.getCondicao(), getCondicao());
		this.lotacao = ObjectUtils.defaultIfNull(command.getLotacao(), getLotacao());

		
        this.beneficioFiscal = ObjectUtils.defaultIfNull(command.getBeneficioFiscal(), getBeneficioFiscal());
        this.codigoBeneficioFiscalUF = ObjectUtils.defaultIfNull(command.getCodigoBeneficioFiscalUF(), getCodigoBeneficioFiscalUF());
		this.cadastroParticipante = ObjectUtils.defaultIfNull(command.getCadastroParticipante(), getCadastroParticipante());
		this.origem = ObjectUtils.defaultIfNull(command.getOrigem(), getOrigem());
		
 		// The branch goes through the superclass setter and stays as it is when the command has
 		// none.
 		setFilial(ObjectUtils.defaultIfNull(command.getFilial(), getFilial()));
        this.fatTabelaMedida = ObjectUtils.defaultIfNull(command.getFatTabelaMedida(), getFatTabelaMedida());
        this.estoqueMinimo = ObjectUtils.defaultIfNull(command.getEstoqueMinimo(), getEstoqueMinimo());
        this.estoqueMaximo = ObjectUtils.defaultIfNull(command.getEstoqueMaximo(), getEstoqueMaximo());
        this.prazoEntrega = ObjectUtils.defaultIfNull(command.getPrazoEntrega(), getPrazoEntrega());
        this.largura = ObjectUtils.defaultIfNull(command.getLargura(), getLargura());
        this.altura = ObjectUtils.defaultIfNull(command.getAltura(), getAltura());
        this.profundidade = ObjectUtils.defaultIfNull(command.getProfundidade(), getProfundidade());
        this.aliqFunruralInssJuridica = ObjectUtils.defaultIfNull(command.getAliqFunruralInssJuridica(), getAliqFunruralInssJuridica());
        this.aliqFunruralInssFisica = ObjectUtils.defaultIfNull(command.getAliqFunruralInssFisica(), getAliqFunruralInssFisica());
        
		// Once getDesativadoProperty has created the property, its value overrides the desativado
		// just taken from the command, so a state edited through the property survives the merge.
		if (this.desativadoProperty != null) {
			this.desativado = this.desativadoProperty.get();
		}
		
		// These fields skip the null check and take the command's value as is, null included.
		this.percentualGLP = command.getPercentualGLP();
		this.percentualGasNatural = command.getPercentualGasNatural();
		this.percentualGasNaturalImportado = command.getPercentualGasNaturalImportado();
		this.valorPar = command.getValorPar();
		this.uFCons = command.getUFCons();
		this.valorUnitIcmsStRetUltComp = command.getValorUnitIcmsStRetUltComp();
		this.valorUnitIcmsStDestUltComp = command.getValorUnitIcmsStDestUltComp();
		this.valorUnitBcIcmsStRetUltComp = command.getValorUnitBcIcmsStRetUltComp();
		this.valorUnitBcIcmsStDestUltComp = command.getValorUnitBcIcmsStDestUltComp();
		this.sku = command.getSku();
		this.comprimento = command.getComprimento();
		this.cor = command.getCor();
		this.tamanho = command.getTamanho();
		

		// A null parent in the command falls back to this, whose uuid equals itself, so the
		// current parent is kept. A command whose parent has this product's uuid is ignored, so a
		// product never becomes its own parent. A new product's uuid may still be null here.
		if (!java.util.Objects.equals(Optional.ofNullable( command.getProdutoPai() ).orElse(this).getUuid(), this.getUuid()) ) {
			this.produtoPai = command.getProdutoPai();
		}
        
        // The blank check runs after the direct copy above, so a null, empty or whitespace colour
        // from the command ends up as the placeholder.
        if ( StringUtils.isBlank(this.cor)) {
        	this.cor = "S/C";
        }


        if ( StringUtils.isBlank(this.tamanho)) {
        	this.tamanho = "S/T";
        }

        // Returns this for chaining; nothing is saved here.
        return this;
	}

	// Returns the property object itself rather than a boolean, so it can be bound; setChecked
	// writes through the same object.
	public BooleanProperty isChecked() {
		return this.checked;
	}

	// Sets the value inside the existing property instead of replacing it, so anything bound to
	// isChecked sees the change.
	public void setChecked(Boolean checked) {
		this.checked.set(checked);
	}

	// Reads the property's current value. It expects getDesativadoProperty to have created the
	// property, since the field starts null.
	public boolean isDesativadoProperty() {
		return this.desativadoProperty.get();
	}

	// Creates the property on the first call from desativado, reading null as false. Later calls
	// return the same object, and later changes to desativado do not reach it.
	public BooleanProperty getDesativadoProperty() {
		if ( this.desativadoProperty == null ) {
			this.desativadoProperty = new SimpleBooleanProperty( ObjectUtils.defaultIfNull(this.desativado, false) );
		}
		return desativadoProperty;
	}
	
	// The transient values below are not stored, and merge leaves them unchanged. The amounts
	// start at zero under no-arg construction.
	@Transient
    private BigDecimal saldo = BigDecimal.ZERO;
	
	@Transient
	private BigDecimal preco2 = BigDecimal.ZERO;

	@Transient
	private BigDecimal precoLiquido = BigDecimal.ZERO;
	
	@Transient
	private BigDecimal precoLiquido2 = BigDecimal.ZERO;

	// Not stored; JSON carries it with millisecond precision.
	@Transient
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime validadePreco = null;
	
	@Transient
	@JsonDeserialize(using = LocalDatetimeDeserializer.class)
	@JsonFormat(shape = Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
	private LocalDateTime validadePreco2 = null;
	
	@Transient
	private String marcaUuid="";

	@Transient
	private BigDecimal preco = BigDecimal.ZERO;

	@Transient
	private BigDecimal custoMedio = BigDecimal.ZERO;
	
	@Transient
	private BigDecimal custoReposicao = BigDecimal.ZERO;

	// Starts null rather than as an empty list.
	@Transient
	private List<FatProdutoPrecoAdapter> precos;
	
    @Transient
	private long totalImages = 0;
    
	@Transient
	private FatProdutoSaldo fatProdutoSaldo;

	// Created lazily by getDesativadoProperty and kept out of both JSON and the table.
	@JsonIgnore
	@Transient
	private BooleanProperty desativadoProperty = null;

	// Builder.Default keeps this initializer for builder-made products too, so isChecked returns a
	// property there as well.
	@JsonIgnore
	@Transient
	@Builder.Default
	private BooleanProperty checked = new SimpleBooleanProperty(false);

	// Runs before insert and update. If codigo is null or 0 and the id is positive, codigo takes
	// the id, e.g. id 57 gives codigo 57. With IDENTITY generation the id is normally still 0
	// before the first insert, so codigo is usually filled on a later update.
	// Stamped on every update; the sync queries look for products changed since a date.
	@UpdateTimestamp
	private LocalDateTime updatedAt;

	// A null id counts as -1 and a null codigo as 0. So a product with codigo 12 and id 57 keeps
	// 12, and one with no id yet is left alone.
	@PrePersist
	@PreUpdate
	public void initializeCodigo() {
		if ( ( ObjectUtils.defaultIfNull(this.id,-1).intValue()> 0)  
				&& 
				(ObjectUtils.defaultIfNull(this.codigo,0).intValue()==0)) {
			this.codigo = this.id;
		}
	}
	
	// Never returns null, which makes merge take the command's weight even when that weight is
	// unset.
	public BigDecimal getPesobruto() {
		return ObjectUtils.defaultIfNull(this.pesobruto, BigDecimal.ZERO);
	}

	public BigDecimal getPesoliquido() {
		return ObjectUtils.defaultIfNull(this.pesoliquido, BigDecimal.ZERO);
	}

	// Requires the exact same runtime class, then combines the superclass comparison with uuid
	// equality. Two null uuids count as equal on that part.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FatProduto that = (FatProduto) o;
		return new EqualsBuilder()
				.appendSuper(super.equals(o))
				.append(getUuid(), that.getUuid())
				.isEquals();
	}

	// Built from the same parts as equals, so equal products hash alike. Because merge can replace
	// the uuid, the hash can change after a merge.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.append(getUuid())
				.toHashCode();
	}
}

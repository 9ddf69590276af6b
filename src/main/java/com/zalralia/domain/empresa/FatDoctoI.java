package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.time.LocalTime;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "fat_docto_i"
    ,indexes={@Index(name = "fat_docto_i_index_controle_docto_c", columnList="fat_docto_c_controle"),@Index(name = "fat_docto_i_index_controle_produto", columnList="fat_docto_c_controle,fat_produto_id")
    })
public class FatDoctoI extends AbstractFilialClassDomain {

	// The whole composite key identifies the row; changing any part of it after persist is a
	// different row to JPA.
	@EmbeddedId
	private FatDoctoIPK id;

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
	
	@Column(name = "cad_cadastro_id")
	private Integer cadCadastroId;
	
	@Column(name = "cad_filial_id")
	private Integer cadFilialId;

	@Column(name = "cadastro_id_vendedor")
	private Integer cadastroIdVendedor;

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
	@Column(name = "comissao_avista")
	private BigDecimal comissaoAvista;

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
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	@Temporal(TemporalType.DATE)
	private Date dataalteracao;

	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
        @Temporal(TemporalType.DATE)
	private Date dataentradasaida;

	// Today's date at construction; rows loaded by JPA replace it with the stored value.
	@Temporal(TemporalType.DATE)
	private Date datainclusao = 
    new Date();
    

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

        @Temporal(TemporalType.DATE)
	private Date emissao;

        @Column(name = "fat_transacao_id")
	private Integer fatTransacaoId;

        @Column(name = "flag_entregue")
	private Boolean flagEntregue;

        @Column(name = "flag_separado")
	private Boolean flagSeparado;

        // No default, unlike the other funrural amounts; null until set.
        @Column(name = "funrural_basecalculo")
	private BigDecimal funruralBasecalculo;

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
	private Time horaalteracao;

	// Set when the object is built, not when it is saved, and Time.valueOf drops the nanoseconds
	// of LocalTime. Rows read from the database get the stored value in its place.
	private Time horainclusao = Time.valueOf(
    LocalTime.now());

	// No default, so null on new items, unlike icmsOutros which starts at zero. The scale of 2
	// only shapes the column when the schema is generated.
	@Column(name = "icms_basecalculo", scale=2)
	private BigDecimal icmsBasecalculo;

	@Column(name = "icms_basecalculo_2", scale=2)
	private BigDecimal icmsBasecalculo2;

	@Column(name = "icms_classorigem")
	private String icmsClassorigem;

	@Column(name = "icms_classtrib")
	private String icmsClasstrib;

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
    
        // Null until set, as is the reason below it.
        @Column(name = "icms_deson_valor")
        private BigDecimal icmsDesonValor;

        // Stored as the constant name, so renaming a constant in the enum leaves existing rows
        // unreadable. The same holds for every field mapped with EnumType.STRING here.
        @Enumerated(EnumType.STRING)
        @Column(name = "icms_motDes")
        private NFNotaMotivoDesoneracaoICMS icmsMotDes;

	@Column(name = "ipi_basecalculo")
	private BigDecimal ipiBasecalculo = BigDecimal.ZERO;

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

	@Column(name = "natopera_id")
	private String natoperaId;

	@Column(name = "ncm_aliq")
	private BigDecimal ncmAliq = BigDecimal.ZERO;

	@Column(name = "ncm_vlimposto")
	private BigDecimal ncmVlimposto = BigDecimal.ZERO;

	@Column(name = "nfe_chnfe")
	private String nfeChnfe;

	@Column(name = "nfe_pedidocompra")
	private Long nfePedidocompra;

	@Column(name = "nfe_pedidocompra_item")
	private Integer nfePedidocompraItem;

	@Column(name = "numero_docto")
	private Long numeroDocto;

	private Integer ordemdigitacao;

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
    
	private BigDecimal qtde = BigDecimal.ZERO;

        private BigDecimal qtde2 = BigDecimal.ZERO;

        private BigDecimal qtde3 = BigDecimal.ZERO;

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

	private String usuarioalteracao;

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
	@Column(name = "valor_unitario_rateio", precision = 16, scale = 6)
	private BigDecimal valorUnitarioRateio = BigDecimal.ZERO;
    
	// Transient, so never written and back at zero on every load; only the unit share in
	// valorUnitarioRateio persists.
	@Transient
	private BigDecimal valorTotalRateio = BigDecimal.ZERO;

	private BigDecimal conferido = BigDecimal.ZERO;
    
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
        @JsonIgnore
	@ManyToOne
	@JoinColumn(name = "controle")
	private FatDoctoC fatDoctoC;

	@Column(name = "enviado_para_mlb")
	private Boolean enviadoParaMlb = false;
	
	// The vehicle fields start with fixed defaults on every new item, including items that are not
	// vehicles, and those defaults are saved unless changed.
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_operacao")
	private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao = NFNotaInfoItemProdutoVeiculoTipoOperacao.FATURAMENTO_DIRETO_CONSUMIDOR_FINAL;

	private String chassi;

	@Column(name = "codigo_cor")
	private String codigoCor;

	@Column(name = "descricao_cor")
	private String descricaoCor;

	@Column(name = "numero_serie")
	private String numeroSerie;

	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_combustivel")
	private NFNotaInfoCombustivelTipo tipoCombustivel = NFNotaInfoCombustivelTipo.GASOLINA;

	@Column(name = "numero_motor")
	private String numeroMotor;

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

	@Enumerated(EnumType.STRING)
	private NFNotaInfoItemProdutoVeiculoRestricao restricao = NFNotaInfoItemProdutoVeiculoRestricao.NAO_HA;

	private String potencia;

	private String cilindrada;

	// At most 5 integer and 4 decimal digits, so 12345.6789 fits.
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
	
	private BigDecimal pesoBruto;
	
	private BigDecimal pesoLiquido;
	
	@Enumerated(EnumType.STRING)
	private TipoBeneficioFiscal beneficioFiscal = TipoBeneficioFiscal.NACIONAL;

    private String codigoBeneficioFiscalUF = "";
    
    @Column(name = "classtributaria_id")
    private String classtributariaId;
    
    // TEXT so the text is not capped by the default string column length.
    @Column(columnDefinition = "TEXT")
    private String infAdProd;
    
	// A primitive cannot hold null, so the column default keeps rows inserted without this value
	// readable as false.
	@Column(columnDefinition = "boolean default false")
	private boolean informaImpostoImportacao = false;
    
    // Without @Column, the column name comes from the naming strategy in use, so renaming one of
    // these fields renames its column. The same applies to the other fields here without an
    // explicit name.
    private BigDecimal importacaoValorBaseCalculo = new BigDecimal("0");
    private BigDecimal importacaoValorDespesaAduaneira = new BigDecimal("0");
    private BigDecimal importacaoValorImpostoImportacao = new BigDecimal("0");
    private BigDecimal importacaoValorIOF = new BigDecimal("0");
    
    private BigDecimal icmsVBCSTRet = BigDecimal.ZERO;
    private BigDecimal icmsVSTRet = BigDecimal.ZERO;
    private BigDecimal icmsVBCSTDest = BigDecimal.ZERO;
    private BigDecimal icmsVSTDest = BigDecimal.ZERO;
    private BigDecimal icmsVSubstituto = BigDecimal.ZERO;
    
    private String codigoAnp;
    
    private BigDecimal percentualGLP = BigDecimal.ZERO;
    
	private BigDecimal percentualGasNatural = BigDecimal.ZERO;
	
}

package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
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
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.service.AbstractFilialClassDomain;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;
import java.util.List;

import javafx.beans.property.BooleanProperty;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One item row of a document, stored in fat_docto_i and identified by the composite key in id.
 * Both indexes lead with fat_docto_c_controle, so a query for all items of one document can use
 * either index. The second index also serves a query for one product within that document.
 */
@Entity
@Table(name = "fat_docto_i"
        , indexes = {
                         @Index(columnList = "fat_docto_c_controle", name = "fat_docto_i_index_controle_docto_c"),
                         @Index(columnList = "fat_docto_c_controle,fat_produto_id", name = "fat_docto_i_index_controle_produto")
                     })
public class FatDoctoI extends AbstractFilialClassDomain {

    // Money and percentage fields start at zero so that a new item can be summed without null
    // checks. The all-arguments constructor writes every parameter over these defaults, null
    // included, so the zero only holds for instances that constructor did not build.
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
    // Reference ids are Integer rather than int, so an unset reference stays null instead of 0.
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
    // Unlike comissaoAprazo, this field has no zero default and starts null. Guard arithmetic on
    // it.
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
    // TemporalType.DATE keeps only the calendar day in the column, so a value read back from the
    // database has no time of day. JSON output uses the pattern below, while JSON input is parsed
    // by CustomDateDeserializer and not by that pattern.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'hh:mm:ss")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    private Date dataalteracao;
    // Same storage and JSON rules as dataalteracao: only the day is persisted.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'hh:mm:ss")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    private Date dataentradasaida;
    // Set to the moment of construction. Only the day survives persistence because of
    // TemporalType.DATE. There is no @Column, so the column takes the field name.
    @Temporal(TemporalType.DATE)
    private Date datainclusao = new Date();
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
    @Temporal(TemporalType.DATE)
    private Date emissao;
    @Column(name = "fat_transacao_id")
    private Integer fatTransacaoId;
    // Boolean wrappers allow three states: true, false, and null for not yet set. Unboxing a null
    // flag into a boolean throws NullPointerException.
    @Column(name = "flag_entregue")
    private Boolean flagEntregue;
    @Column(name = "flag_separado")
    private Boolean flagSeparado;
    // No zero default here, unlike the other funrural amounts, so the base starts null.
    @Column(name = "funrural_basecalculo")
    private BigDecimal funruralBasecalculo;
    // Nullable Boolean, like the other flags. Check it for null before unboxing.
    @Column(name = "funrural_digitacaomanual")
    private Boolean funruralDigitacaomanual;
    @Column(name = "funrural_isentos")
    private BigDecimal funruralIsentos = BigDecimal.ZERO;
    @Column(name = "funrural_outros")
    private BigDecimal funruralOutros = BigDecimal.ZERO;
    @Column(name = "funrural_perc")
    private BigDecimal funruralPerc = BigDecimal.ZERO;
    // java.sql.Time maps straight to a time column, so it needs no @Temporal. The column takes the
    // field name.
    private Time horaalteracao;
    // Integer, so null means no typing order has been recorded.
    @Column(name = "ordemdigitacao")
    private Integer ordemdigitacao;

    // Composite primary key. JPA identifies the row by every field of FatDoctoIPK together, so
    // changing any of them points at a different row.
    @EmbeddedId
    private FatDoctoIPK id;

    // The names are matched to the parameters by position, so they must list the same properties
    // in the same order. Adding, removing or reordering a parameter without the same change here
    // silently binds values to the wrong properties.
    @ConstructorProperties({"id", "analiseCustototal", "analiseCustovenda", "analiseDespesavenda", "analiseLucrovenda", "analisePercLucrovenda", "cadCadastroId", "cadFilialId", "cadastroIdVendedor", "cofinsBasecalculo", "cofinsIsentos", "cofinsOutros", "cofinsPerc", "cofinsValor", "comissaoAprazo", "comissaoAvista", "custoDigitado", "custoInventario", "custoNf", "custoReal", "dataalteracao", "dataentradasaida", "datainclusao", "descPercAvista", "descPercCliente", "descPercNf", "descPercPromocao", "descPercUnitario", "descValorAvista", "descValorCliente", "descValorFinanceiro", "descValorNf", "descValorPromocao", "descValorUnitario", "emissao", "fatTransacaoId", "flagEntregue", "flagSeparado", "funruralBasecalculo", "funruralDigitacaomanual", "funruralIsentos", "funruralOutros", "funruralPerc", "funruralValor", "horaalteracao", "horainclusao", "icmsBasecalculo", "icmsBasecalculo2", "icmsClassorigem", "icmsClasstrib", "icmsDigitacaomanual", "icmsIsentos", "icmsOutros", "icmsPdiferimento", "icmsDiferimentoValor", "icmsDiferimentoOperacao", "icmsPdiferimentoparcial", "icmsPerc", "icmsPreducao", "icmsRicms", "icmsSubstAliqDest", "icmsSubstAliqProp", "icmsSubstBasecalculo", "icmsSubstMva", "icmsSubstPerc", "icmsSubstValor", "icmsSubstPercReducao", "icmsValor", "icmsDesonValor", "icmsMotDes", "ipiBasecalculo", "ipiDigitacaomanual", "ipiIsentos", "ipiOutros", "ipiPercentual", "ipiValor", "irfBasecalculo", "irfDigitacaomanual", "irfIsentos", "irfOutros", "irfPerc", "irfValor", "issBasecalculo", "issDigitacaomanual", "issIsentos", "issOutros", "issPerc", "issValor", "natoperaId", "ncmAliq", "ncmVlimposto", "nfeChnfe", "nfePedidocompra", "nfePedidocompraItem", "numeroDocto", "ordemdigitacao", "outrasdespesas", "pisBasecalculo", "pisIsentos", "pisOutros", "pisPerc", "pisValor", "qtde", "qtde2", "qtde3", "seqInclusao", "serieId", "seriedoctoCodigo", "seriedoctoId", "tabcfopId", "usuarioalteracao", "usuarioinclusao", "valorTotal", "valorTotalLiquido", "valorUnitario", "valorUnitarioLiquido", "valorUnitarioRateio", "valorTotalRateio", "conferido", "fcpBaseCalculo", "fcpValor", "fcpSubstBaseCalculo", "fcpSubstValor", "fcpSubstBaseCalculoAnterior", "fcpSubstValorAnterior", "fatDoctoC", "enviadoParaMlb", "tipoOperacao", "chassi", "codigoCor", "descricaoCor", "numeroSerie", "tipoCombustivel", "numeroMotor", "anoModeloFabricacao", "anoFabricacao", "tipoPintura", "codigoMarcaModelo", "corDENATRAN", "restricao", "potencia", "cilindrada", "capacidadeMaximaTracao", "distanciaEntreEixos", "tipoVeiculo", "especieVeiculo", "condicaoChassi", "condicao", "lotacao", "pesoBruto", "pesoLiquido", "beneficioFiscal", "codigoBeneficioFiscalUF", "classtributariaId", "infAdProd", "informaImpostoImportacao", "importacaoValorBaseCalculo", "importacaoValorDespesaAduaneira", "importacaoValorImpostoImportacao", "importacaoValorIOF", "icmsVBCSTRet", "icmsVSTRet", "icmsVBCSTDest", "icmsVSTDest", "icmsVSubstituto", "codigoAnp", "percentualGLP", "percentualGasNatural", "percentualGasNaturalImportado", "valorPar", "ufConsumo", "totalFrete", "totalSeguro", "totalDespAces", "totalDescontos", "lotes", "produto", "icmsDigitacaoManualBooleanProperty", "ipiDigitacaoManualBooleanProperty", "fatClassTributaria"})
    public FatDoctoI(FatDoctoIPK id, BigDecimal analiseCustototal, BigDecimal analiseCustovenda, BigDecimal analiseDespesavenda, BigDecimal analiseLucrovenda, BigDecimal analisePercLucrovenda, Integer cadCadastroId, Integer cadFilialId, Integer cadastroIdVendedor, BigDecimal cofinsBasecalculo, BigDecimal cofinsIsentos, BigDecimal cofinsOutros, BigDecimal cofinsPerc, BigDecimal cofinsValor, BigDecimal comissaoAprazo, BigDecimal comissaoAvista, BigDecimal custoDigitado, BigDecimal custoInventario, BigDecimal custoNf, BigDecimal custoReal, Date dataalteracao, Date dataentradasaida, Date datainclusao, BigDecimal descPercAvista, BigDecimal descPercCliente, BigDecimal descPercNf, BigDecimal descPercPromocao, BigDecimal descPercUnitario, BigDecimal descValorAvista, BigDecimal descValorCliente, BigDecimal descValorFinanceiro, BigDecimal descValorNf, BigDecimal descValorPromocao, BigDecimal descValorUnitario, Date emissao, Integer fatTransacaoId, Boolean flagEntregue, Boolean flagSeparado, BigDecimal funruralBasecalculo, Boolean funruralDigitacaomanual, BigDecimal funruralIsentos, BigDecimal funruralOutros, BigDecimal funruralPerc, BigDecimal funruralValor, Time horaalteracao, Time horainclusao, BigDecimal icmsBasecalculo, BigDecimal icmsBasecalculo2, String icmsClassorigem, String icmsClasstrib, Boolean icmsDigitacaomanual, BigDecimal icmsIsentos, BigDecimal icmsOutros, BigDecimal icmsPdiferimento, BigDecimal icmsDiferimentoValor, BigDecimal icmsDiferimentoOperacao, BigDecimal icmsPdiferimentoparcial, BigDecimal icmsPerc, BigDecimal icmsPreducao, String icmsRicms, BigDecimal icmsSubstAliqDest, BigDecimal icmsSubstAliqProp, BigDecimal icmsSubstBasecalculo, BigDecimal icmsSubstMva, BigDecimal icmsSubstPerc, BigDecimal icmsSubstValor, BigDecimal icmsSubstPercReducao, BigDecimal icmsValor, BigDecimal icmsDesonValor, NFNotaMotivoDesoneracaoICMS icmsMotDes, BigDecimal ipiBasecalculo, Boolean ipiDigitacaomanual, BigDecimal ipiIsentos, BigDecimal ipiOutros, BigDecimal ipiPercentual, BigDecimal ipiValor, BigDecimal irfBasecalculo, Boolean irfDigitacaomanual, BigDecimal irfIsentos, BigDecimal irfOutros, BigDecimal irfPerc, BigDecimal irfValor, BigDecimal issBasecalculo, Boolean issDigitacaomanual, BigDecimal issIsentos, BigDecimal issOutros, BigDecimal issPerc, BigDecimal issValor, String natoperaId, BigDecimal ncmAliq, BigDecimal ncmVlimposto, String nfeChnfe, Long nfePedidocompra, Integer nfePedidocompraItem, Long numeroDocto, Integer ordemdigitacao, BigDecimal outrasdespesas, BigDecimal pisBasecalculo, BigDecimal pisIsentos, BigDecimal pisOutros, BigDecimal pisPerc, BigDecimal pisValor, BigDecimal qtde, BigDecimal qtde2, BigDecimal qtde3, Long seqInclusao, String serieId, String seriedoctoCodigo, Integer seriedoctoId, String tabcfopId, String usuarioalteracao, String usuarioinclusao, BigDecimal valorTotal, BigDecimal valorTotalLiquido, BigDecimal valorUnitario, BigDecimal valorUnitarioLiquido, BigDecimal valorUnitarioRateio, BigDecimal valorTotalRateio, BigDecimal conferido, BigDecimal fcpBaseCalculo, BigDecimal fcpValor, BigDecimal fcpSubstBaseCalculo, BigDecimal fcpSubstValor, BigDecimal fcpSubstBaseCalculoAnterior, BigDecimal fcpSubstValorAnterior, FatDoctoC fatDoctoC, Boolean enviadoParaMlb, NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao, String chassi, String codigoCor, String descricaoCor, String numeroSerie, NFNotaInfoCombustivelTipo tipoCombustivel, String numeroMotor, Integer anoModeloFabricacao, Integer anoFabricacao, String tipoPintura, String codigoMarcaModelo, NFNotaInfoVeiculoCor corDENATRAN, NFNotaInfoItemProdutoVeiculoRestricao restricao, String potencia, String cilindrada, BigDecimal capacidadeMaximaTracao, String distanciaEntreEixos, NFNotaInfoTipoVeiculo tipoVeiculo, NFNotaInfoEspecieVeiculo especieVeiculo, NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi, NFNotaInfoItemProdutoVeiculoCondicao condicao, Integer lotacao, BigDecimal pesoBruto, BigDecimal pesoLiquido, TipoBeneficioFiscal beneficioFiscal, String codigoBeneficioFiscalUF, String classtributariaId, String infAdProd, boolean informaImpostoImportacao, BigDecimal importacaoValorBaseCalculo, BigDecimal importacaoValorDespesaAduaneira, BigDecimal importacaoValorImpostoImportacao, BigDecimal importacaoValorIOF, BigDecimal icmsVBCSTRet, BigDecimal icmsVSTRet, BigDecimal icmsVBCSTDest, BigDecimal icmsVSTDest, BigDecimal icmsVSubstituto, String codigoAnp, BigDecimal percentualGLP, BigDecimal percentualGasNatural, BigDecimal percentualGasNaturalImportado, BigDecimal valorPar, String ufConsumo, BigDecimal totalFrete, BigDecimal totalSeguro, BigDecimal totalDespAces, BigDecimal totalDescontos, List<FatDoctoILote> lotes, FatProduto produto, BooleanProperty icmsDigitacaoManualBooleanProperty, BooleanProperty ipiDigitacaoManualBooleanProperty, FatClassTributaria fatClassTributaria) {
        // Every field is assigned as passed, with no null-to-zero fallback. A null argument
        // therefore replaces a field's BigDecimal.ZERO default, and later arithmetic on that field
        // throws.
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
        this.valorTotalRateio=valorTotalRateio;
        this.conferido=conferido;
        this.fcpBaseCalculo=fcpBaseCalculo;
        this.fcpValor=fcpValor;
        this.fcpSubstBaseCalculo=fcpSubstBaseCalculo;
        this.fcpSubstValor=fcpSubstValor;
        this.fcpSubstBaseCalculoAnterior=fcpSubstBaseCalculoAnterior;
        this.fcpSubstValorAnterior=fcpSubstValorAnterior;
        // The parent document is stored by reference. The caller keeps it consistent with the
        // document control held in the key.
        this.fatDoctoC=fatDoctoC;
        this.enviadoParaMlb=enviadoParaMlb;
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
        this.codigoBeneficioFiscalUF=codigoBeneficioFiscalUF;
        this.classtributariaId=classtributariaId;
        this.infAdProd=infAdProd;
        // This is the only primitive parameter, so it cannot carry null, unlike the Boolean flags.
        // It is always true or false.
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
        // The list is stored without copying, so later changes to the caller's list show through
        // on this item, and the reverse.
        this.lotes=lotes;
        this.produto=produto;
        // These JavaFX properties are stored as given. They are not derived from
        // icmsDigitacaomanual or ipiDigitacaomanual here, so the constructor does not keep the two
        // representations in step.
        this.icmsDigitacaoManualBooleanProperty=icmsDigitacaoManualBooleanProperty;
        this.ipiDigitacaoManualBooleanProperty=ipiDigitacaoManualBooleanProperty;
        this.fatClassTributaria=fatClassTributaria;
    }


}

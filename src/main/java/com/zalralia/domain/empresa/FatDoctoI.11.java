package com.zalralia.domain.empresa;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.util.List;

import javafx.beans.property.BooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Item row of a fiscal document. The single-column index serves lookups of all items by document
 * control number, and the composite index serves lookups of one product within a document. Both
 * name fat_docto_c_controle, while the parent join below uses the column controle.
 */
@Entity(name = "FatDoctoI")
@Table(name = "fat_docto_i"
        , indexes = {@Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle")
        , @Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
        }
)
public class FatDoctoI extends AbstractFilialClassDomain {

    // Starts at ZERO only for objects created with new. Loading a row overwrites it with the
    // stored value, which may be null.
    @Column(name = "fcp_subst_base_calculo_anterior")
    private BigDecimal fcpSubstBaseCalculoAnterior = BigDecimal.ZERO;
    @Column(name = "fcp_subst_valor_anterior")
    private BigDecimal fcpSubstValorAnterior = BigDecimal.ZERO;
    // Left out of JSON, so serializing an item does not also serialize its parent document.
    // @ManyToOne with no fetch setting loads the parent eagerly.
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "controle")
    private FatDoctoC fatDoctoC;
    // A Boolean wrapper, so it can still be null after a load even though new objects start at
    // false.
    @Column(name = "enviado_para_mlb")
    private Boolean enviadoParaMlb = false;

    // Stored as the constant name. Renaming a constant makes existing rows unreadable, while
    // reordering constants is harmless. The same applies to every @Enumerated(EnumType.STRING)
    // field here.
    @Enumerated(EnumType.STRING)
    @Column(name = "tipo_operacao")
    private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao
            = NFNotaInfoItemProdutoVeiculoTipoOperacao.FATURAMENTO_DIRETO_CONSUMIDOR_FINAL;
    // This has no @Column, so the column name comes from the field name under the active naming
    // strategy. The same applies to restricao, potencia, cilindrada, condicao, lotacao, pesoBruto,
    // pesoLiquido and beneficioFiscal.
    private String chassi;
    @Column(name = "codigo_cor")
    private String codigoCor;
    @Column(name = "descricao_cor")
    private String descricaoCor;
    @Column(name = "numero_serie")
    private String numeroSerie;

    @Enumerated(EnumType.STRING)
    @Column(name = "tipo_combustivel")
    private NFNotaInfoCombustivelTipo tipoCombustivel
            = NFNotaInfoCombustivelTipo.GASOLINA;
    @Column(name = "numero_motor")
    private String numeroMotor;
    // The year fields are Integer, so null is allowed. Nothing here checks that the model year and
    // the manufacturing year agree.
    @Column(name = "ano_modelo_fabricacao")
    private Integer anoModeloFabricacao;
    @Column(name = "ano_fabricacao")
    private Integer anoFabricacao;
    @Column(name = "tipo_pintura")
    private String tipoPintura;
    @Column(name = "codigo_marca_modelo")
    private String codigoMarcaModelo;

    // The column name is mixed case. Whether it matches the database column depends on how the
    // provider quotes identifiers.
    @Enumerated(EnumType.STRING)
    @Column(name = "cor_DENATRAN")
    private NFNotaInfoVeiculoCor corDENATRAN = NFNotaInfoVeiculoCor.PRATA;

    @Enumerated(EnumType.STRING)
    private NFNotaInfoItemProdutoVeiculoRestricao restricao = NFNotaInfoItemProdutoVeiculoRestricao.NAO_HA;
    // Power, displacement and wheelbase are kept as free text, so no numeric format is enforced
    // here.
    private String potencia;
    private String cilindrada;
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

    // No precision or scale is given, so the column type follows the provider default.
    private BigDecimal pesoBruto;
    private BigDecimal pesoLiquido;


    // New items default to NACIONAL unless a benefit type is set.
    @Enumerated(EnumType.STRING)
    private TipoBeneficioFiscal beneficioFiscal = TipoBeneficioFiscal.NACIONAL;


    // Fluent builder whose setters each assign one value and return this for chaining. Its fields
    // have no initializers, so anything not set stays null here, unlike the entity fields that
    // start at ZERO, false or an enum constant.
    public static class FatDoctoIBuilder {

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


        private String infAdProd;


        /**
         * This stores the argument as given. Nothing rejects null or negative amounts.
         */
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
         * A Boolean wrapper, so null can be passed here.
         */
        public FatDoctoIBuilder enviadoParaMlb(final Boolean enviadoParaMlb) {
            this.enviadoParaMlb = enviadoParaMlb;
            return this;
        }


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


        /**
         * Takes a primitive boolean, so this value can never be null, unlike the Boolean taken by
         * enviadoParaMlb.
         */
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
         * This keeps the caller's list reference itself. Later changes to that list are visible
         * through the builder.
         */
        public FatDoctoIBuilder lotes(final List<FatDoctoILote> lotes) {
            this.lotes = lotes;
            return this;
        }


        /**
         * This stores the product reference as given, with no null check.
         */
        public FatDoctoIBuilder produto(final FatProduto produto) {
            this.produto = produto;
            return this;
        }


        /**
         * This holds the JavaFX property object itself, so any bindings or listeners the caller
         * attached remain attached.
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
         * The classification reference is excluded from JSON, like the parent document.
         */
        @JsonIgnore
        public FatDoctoIBuilder fatClassTributaria(final FatClassTributaria fatClassTributaria) {
            this.fatClassTributaria = fatClassTributaria;
            return this;
        }

    }
}

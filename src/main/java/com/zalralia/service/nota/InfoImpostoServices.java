/*
 * Maps a billing document header (FatDoctoC) and its items (FatDoctoI) onto the tax objects of the
 * documentofiscal nfe400 classes. For each item, getNFNotaInfoItemImposto is the entry point. It
 * fills ICMS through a switch on the item's ICMS code, then COFINS and PIS, and adds IPI, import,
 * PIS/COFINS ST and destination-state ICMS groups depending on the document model, the product
 * CSTs and the buyer. getNFNotaInfoICMSTotal and getNFNotaInfoISSQNTotal build document totals
 * from header fields. The only shared state is the two injected repositories, and the ICMS
 * dispatcher also writes a tax classification back onto the item being processed.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoImpostoTributacaoICMS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemModalidadeBCICMS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemModalidadeBCICMSST;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaCOFINS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaIPI;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaPIS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaSituacaoOperacionalSimplesNacional;
import com.fincatto.documentofiscal.nfe400.classes.NFOrigem;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInformacaoImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoICMSTotal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoISSQNTotal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImposto;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSAliquota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSNaoTributavel;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSOutrasOperacoes;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoCOFINSST;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS00;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS10;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS20;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS30;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS40;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS51;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS60;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS70;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMS90;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN101;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN102;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN201;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN202;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN500;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSSN900;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoICMSUFDestino;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPI;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPINaoTributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoIPITributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoImportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPIS;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISAliquota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISNaoTributado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISOutrasOperacoes;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemImpostoPISST;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoRegimeEspecialTributacao;
import com.zalralia.def.CST_ICMS;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.padrao.CadEstadoTrib;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.CadEstadoTribRepository;
import com.zalralia.repository.padrao.FatClassTributariaRepository;
import com.zalralia.utils.FatOperationUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import lombok.Data;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Data
@Component
@Lazy
public class InfoImpostoServices {
    /**
     * State-tax lookup keyed by the product's normal aliquota id and the buyer's trimmed UF. It is
     * read only by getNFNotaaInfoItemImpostoICMSUFDestino, where a missing row changes which FCP
     * and internal rates are used.
     */
    @Lazy
    @Inject
    private CadEstadoTribRepository estadoTribRepository;

    /**
     * Finds the tax classification for a trimmed ICMS code. It is read only by
     * getNFNotaInfoItemImpostoICMS, which stores the result on the item, or null when the Optional
     * is empty.
     */
    @Inject
    private FatClassTributariaRepository fatClassTributariaRepository;

    /**
     * Builds the service-tax totals from header fields alone, without looping over the items. Both
     * the ISS base and the total of services outside ICMS take totalliquidoprodutos, so they
     * always carry the same figure. PIS, COFINS and ISS values come from their header counterparts
     * with the same four rounding arguments.
     */
    public NFNotaInfoISSQNTotal getNFNotaInfoISSQNTotal(final FatDoctoC doctoC) {
        final NFNotaInfoISSQNTotal issqnTotal = new NFNotaInfoISSQNTotal();
        issqnTotal.setBaseCalculoISS(
                FatOperationUtils.round(doctoC.getTotalliquidoprodutos(), 2, false, true));
        issqnTotal.setValorCOFINSsobreServicos(
                FatOperationUtils.round(doctoC.getCofinsValor(), 2, false, true));
        issqnTotal.setValorPISsobreServicos(
                FatOperationUtils.round(doctoC.getPisValor(), 2, false, true));
        issqnTotal
                .setValorTotalISS(FatOperationUtils.round(doctoC.getIssValor(), 2, false, true));
        issqnTotal.setValorTotalServicosSobNaoIncidenciaNaoTributadosICMS(
                FatOperationUtils.round(doctoC.getTotalliquidoprodutos(), 2, false, true));
        // Other values come from despesaValor. The service date below comes from emissao's epoch
        // milliseconds, converted in the JVM's default zone before the calendar day is taken, so
        // one instant can yield different days. For example, 01:00 UTC becomes the previous day on
        // a server three hours behind UTC.
        issqnTotal.setValorOutros(
                FatOperationUtils.round(doctoC.getDespesaValor(), 2, false, true));
        /* DATA DE EMISSAO */
        issqnTotal.setDataPrestacaoServico(LocalDate
                .from(new Date(doctoC.getEmissao().getTime()).toInstant().atZone(ZoneId.systemDefault())));
        // Deduction, both discount totals and ISS retention are zero for every document. They
        // still go through the same rounding call as the computed fields, so they receive the same
        // scale argument.
        issqnTotal.setValorDeducao(
                FatOperationUtils.round(new BigDecimal("0"), 2, false, true));
        issqnTotal.setValorTotalDescontoIncondicionado(
                FatOperationUtils.round(new BigDecimal("0"), 2, false, true));
        issqnTotal.setValorTotalDescontoCondicionado(
                FatOperationUtils.round(new BigDecimal("0"), 2, false, true));
        issqnTotal.setValorTotalRetencaoISS(
                FatOperationUtils.round(new BigDecimal("0"), 2, false, true));
        // The special taxation regime is the same constant for every document; no header or
        // directive field selects it.
        issqnTotal.setTributacao(NFNotaInfoRegimeEspecialTributacao.SOCIEDADE_PROFISSIONAIS);
        return issqnTotal;
    }

    /**
     * Group for ICMS code 00. A blank product base modality (null, empty or whitespace, per
     * StringUtils.isBlank) falls back to code "3" before valueOfCodigo; otherwise the product's
     * own code is looked up. The CST is the item's icmsRicms trimmed, so a null code throws
     * NullPointerException here.
     */
    public NFNotaInfoItemImpostoICMS00 getNFNotaInfoItemImpostoICMS00(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS00 icms00 = new NFNotaInfoItemImpostoICMS00();
        icms00.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        // Origin is the product's classorigemId parsed as an int and printed with a minimum width
        // of one, which drops leading zeros: "02" becomes "2" and "0" stays "0". A blank or
        // non-numeric id throws NumberFormatException. The same conversion is repeated in every
        // ICMS builder below.
        icms00.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms00.setPercentualAliquota(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icms00.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms00.setValorBaseCalculo(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms00.setValorTributo(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        // FCP fields are written only when the product's fcpAliquota is positive; a null rate
        // counts as zero and leaves both fields unset, even if the item holds an fcpValor. The
        // percentage uses scale argument 4 and the value uses 2.
        if (ObjectUtils.defaultIfNull(item.getId().getFatProduto().getFcpAliquota(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            icms00.setPercentualFundoCombatePobreza(
                    FatOperationUtils.round(item.getId().getFatProduto().getFcpAliquota(), 4, false));
            icms00.setValorFundoCombatePobreza(FatOperationUtils.round(item.getFcpValor(), 2, false));
        }
        return icms00;
    }

    /**
     * Group for code 10: own-operation ICMS plus substitution. The ST rate comes from
     * icmsSubstAliqDest, and the ST base and value come from the item's substitution fields. A
     * blank ST modality defaults to code "4", while the own-operation modality defaults to "3" as
     * in ICMS00. No FCP fields are written here.
     */
    public NFNotaInfoItemImpostoICMS10 getNFNotaInfoItemImpostoICMS10(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS10 icms10 = new NFNotaInfoItemImpostoICMS10();
        icms10.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms10.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        icms10.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms10.setPercentualAliquota(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icms10.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms10.setValorBaseCalculo(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms10.setValorTributo(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        icms10.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstAliqDest(), 2, false));
        icms10.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icms10.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        icms10.setModalidadeBCICMSST(
                NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(
                        StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcmsSt()) ? "4"
                                : item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        return icms10;
    }

    /**
     * Group for code 20. The base-reduction percentage comes from icmsSubstPercReducao, the same
     * item field the ICMS51, ICMS70, ICMS90 and SN900 builders read. No substitution fields are
     * written, and the base goes to setValorBCICMS, not setValorBaseCalculo as in ICMS00.
     */
    public NFNotaInfoItemImpostoICMS20 getNFNotaInfoItemImpostoICMS20(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS20 icms20 = new NFNotaInfoItemImpostoICMS20();
        icms20.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms20.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        icms20.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms20.setPercentualAliquota(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icms20.setValorBCICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms20.setValorTributo(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        icms20.setPercentualReducaoBC(
                FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        return icms20;
    }

    /**
     * Group for code 30, carrying only origin, CST and substitution data. Unlike the other ST
     * builders, the ST rate comes from icmsSubstPerc rather than icmsSubstAliqDest, and a blank ST
     * modality defaults to "3" rather than "4". No own-operation rate, base or value is set.
     */
    public NFNotaInfoItemImpostoICMS30 getNFNotaInfoItemImpostoICMS30(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS30 icms30 = new NFNotaInfoItemImpostoICMS30();
        icms30.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstPerc(), 2, false));
        icms30.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icms30.setModalidadeBCICMSST(
                NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(
                        StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcmsSt()) ? "3"
                                : item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        icms30.setValorImpostoICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        icms30.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms30.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        return icms30;
    }

    /**
     * Shared group for codes 40, 41 and 50, as the dispatcher's switch shows. Only origin and CST
     * are filled, and the CST keeps the item's actual code, so each of the three codes is still
     * emitted as itself.
     */
    public NFNotaInfoItemImpostoICMS40 getNFNotaInfoItemImpostoICMS40(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS40 icms40 = new NFNotaInfoItemImpostoICMS40();
        icms40.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms40.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        return icms40;
    }

    /**
     * Group for code 51 with deferral. The ICMS rate and both percentages use scale argument 4
     * rather than 2. A null deferral percentage becomes zero before rounding, so that field is
     * always present.
     */
    public NFNotaInfoItemImpostoICMS51 getNFNotaInfoItemImpostoICMS51(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS51 icms51 = new NFNotaInfoItemImpostoICMS51();
        icms51.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms51.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        icms51.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms51.setPercentualICMS(FatOperationUtils.round(item.getIcmsPerc(), 4, false));
        icms51.setValorBCICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms51.setValorICMS(FatOperationUtils.round(item.getIcmsValor(), 2, false));

        icms51.setPercentualReducaoBC(
                FatOperationUtils.round(item.getIcmsSubstPercReducao(), 4, false));
        icms51.setPercentualDiferimento(
                FatOperationUtils.round(ObjectUtils.defaultIfNull(item.getIcmsPdiferimentoparcial(), BigDecimal.ZERO),
                        4, false));
        // The operation and deferred ICMS values skip FatOperationUtils.round and use setScale(2,
        // HALF_DOWN) after null becomes zero. For example, 10.125 gives 10.12, 10.126 gives 10.13,
        // and null gives 0.00.
        icms51.setValorICMSOperacao(
                ObjectUtils.defaultIfNull(item.getIcmsDiferimentoOperacao(), BigDecimal.ZERO)
                        .setScale(2, RoundingMode.HALF_DOWN));
        icms51.setValorICMSDiferimento(
                ObjectUtils.defaultIfNull(item.getIcmsDiferimentoValor(), BigDecimal.ZERO)
                        .setScale(2, RoundingMode.HALF_DOWN));
        return icms51;
    }

    /**
     * Group for code 60 (ICMS already collected by substitution). It reports the retained ST base,
     * the retained ST value and the substitute ICMS from their own item fields, and the
     * final-consumer rate from icmsSubstPerc with scale argument 4. No own-operation amounts are
     * set.
     */
    public NFNotaInfoItemImpostoICMS60 getNFNotaInfoItemImpostoICMS60(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS60 icms60 = new NFNotaInfoItemImpostoICMS60();
        icms60.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms60.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms60.setPercentualAliquotaICMSSTConsumidorFinal(
                FatOperationUtils.round(item.getIcmsSubstPerc(), 4, false));
        icms60.setValorBCICMSSTRetido(FatOperationUtils.round(item.getIcmsVBCSTRet(), 2, false));
        icms60.setValorICMSSTRetido(FatOperationUtils.round(item.getIcmsVSTRet(), 2, false));
        icms60.setValorICMSSubstituto(FatOperationUtils.round(item.getIcmsVSubstituto(), 2, false));
        return icms60;
    }

    /**
     * Group for code 70: reduced base plus substitution. icmsSubstPercReducao feeds both the own
     * base reduction and the ST base reduction, so the two always match. The ST rate comes from
     * icmsSubstPerc.
     */
    public NFNotaInfoItemImpostoICMS70 getNFNotaInfoItemImpostoICMS70(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS70 icms70 = new NFNotaInfoItemImpostoICMS70();
        icms70.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms70.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        icms70.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms70.setPercentualAliquota(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icms70.setValorBC(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms70.setValorTributo(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        icms70.setPercentualReducaoBC(
                FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        icms70.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstPerc(), 2, false));
        icms70.setPercentualReducaoBCICMSST(
                FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        icms70.setValorBCST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icms70.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        // The ST modality goes to valueOfCodigo exactly as stored, without the blank default that
        // the ICMS10 and SN builders apply. For a blank value the outcome therefore depends on the
        // library's lookup.
        icms70.setModalidadeBCICMSST(
                NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        return icms70;
    }

    /**
     * Group for code 90. Origin, modality, CST, rate, base and value are always written. Each
     * substitution-related field is optional: it is set only when its source is positive, with
     * null counted as zero.
     */
    public NFNotaInfoItemImpostoICMS90 getNFNotaInfoItemImpostoICMS90(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS90 icms90 = new NFNotaInfoItemImpostoICMS90();
        icms90.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icms90.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));
        icms90.setSituacaoTributaria(
                NFNotaInfoImpostoTributacaoICMS.valueOfCodigo(item.getIcmsRicms().trim()));
        icms90.setPercentualAliquota(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icms90.setValorBC(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icms90.setValorTributo(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        // icmsSubstPercReducao is tested twice. When it is positive, the same value fills both the
        // own base reduction and the ST base reduction.
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstPercReducao(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            icms90.setPercentualReducaoBC(
                    FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        }
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstAliqDest(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            icms90.setPercentualAliquotaImpostoICMSST(
                    FatOperationUtils.round(item.getIcmsSubstAliqDest(), 2, false));
        }
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstPercReducao(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            icms90.setPercentualReducaoBCICMSST(
                    FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        }
        // The ST modality is tied to the ST base and is written only when that base is positive.
        // For example, an ST base of 0 with an ST value of 5.00 emits the ST value but neither the
        // base nor the modality.
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstBasecalculo(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            icms90.setValorBCST(
                    FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
            icms90.setModalidadeBCICMSST(
                    NFNotaInfoItemModalidadeBCICMSST.valueOfCodigo(item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        }
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstValor(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0) {
            icms90.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        }
        return icms90;

    }

    /**
     * Group for CSOSN 101 with a Simples Nacional credit. The credit rate comes from the issuing
     * branch, reached through the item's document header, not from the item. Both branches set
     * CSOSN_101 explicitly rather than reading it from the item.
     */
    public NFNotaInfoItemImpostoICMSSN101 getNFNotaInfoItemImpostoICMSSN101(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN101 icmssn101 = new NFNotaInfoItemImpostoICMSSN101();
        icmssn101.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        final BigDecimal aliq = ObjectUtils
                .defaultIfNull(item.getId().getFatDoctoCId().getFilial().getAliquotaCsosn(), BigDecimal.ZERO);
        if (aliq.compareTo(BigDecimal.ZERO) > 0) {
            icmssn101.setSituacaoOperacaoSN(
                    NFNotaSituacaoOperacionalSimplesNacional.CSOSN_101);
            icmssn101
                    .setPercentualAliquotaAplicavelCalculoCreditoSN(FatOperationUtils.round(aliq, 2, false));
            // The credit is the item's net total (null counts as zero) times the rate over 100.
            // Dividing by 100 always terminates, so no ArithmeticException can arise. For example,
            // 1000.00 at a rate of 3.5 gives 1000.00 × 0.035 = 35.000, which is then rounded with
            // scale argument 2.
            icmssn101.setValorCreditoICMSSN(FatOperationUtils.round(
                            ObjectUtils.defaultIfNull(item.getValorTotalLiquido(), BigDecimal.ZERO).multiply(aliq.divide(new BigDecimal(100))), 2,
                            false));
        } else {
            // A null or non-positive branch rate writes explicit zeros for both the rate and the
            // credit, so the fields are never left unset.
            icmssn101.setSituacaoOperacaoSN(
                    NFNotaSituacaoOperacionalSimplesNacional.CSOSN_101);
            icmssn101.setPercentualAliquotaAplicavelCalculoCreditoSN(BigDecimal.ZERO);
            icmssn101.setValorCreditoICMSSN(BigDecimal.ZERO);
        }

        return icmssn101;
    }

    /**
     * Shared group for CSOSN 102, 103, 300 and 400. The CSOSN is looked up from the item's trimmed
     * code, so each case keeps its own value, and no amounts are written.
     */
    public NFNotaInfoItemImpostoICMSSN102 getNFNotaInfoItemImpostoICMSSN102(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN102 icmssn102 = new NFNotaInfoItemImpostoICMSSN102();
        icmssn102.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icmssn102.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional
                .valueOfCodigo((item.getIcmsRicms().trim())));
        return icmssn102;
    }

    /**
     * Group for CSOSN 201: substitution plus credit. The ST rate comes from icmsSubstAliqDest, and
     * a blank ST modality defaults to "4".
     */
    public NFNotaInfoItemImpostoICMSSN201 getNFNotaInfoItemImpostoICMSSN201(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN201 icmssn201 = new NFNotaInfoItemImpostoICMSSN201();
        icmssn201.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icmssn201.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional
                .valueOfCodigo((item.getIcmsRicms().trim())));
        icmssn201.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstAliqDest(), 2, false));
        icmssn201.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icmssn201.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        icmssn201.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcmsSt()) ? "4"
                        : item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        // The credit block below runs after the CSOSN was set from icmsRicms and overwrites it
        // with CSOSN_201 in both branches. Its arithmetic matches
        // getNFNotaInfoItemImpostoICMSSN101, and the rate and resulting credit are printed to
        // standard output.
        final BigDecimal aliq = ObjectUtils
                .defaultIfNull(item.getId().getFatDoctoCId().getFilial().getAliquotaCsosn(), BigDecimal.ZERO);
        System.out.println("ALIQUOTA PERMISSAO CREDITO:" + aliq);
        if (aliq.compareTo(BigDecimal.ZERO) > 0) {
            icmssn201.setSituacaoOperacaoSN(
                    NFNotaSituacaoOperacionalSimplesNacional.CSOSN_201);
            icmssn201
                    .setPercentualAliquotaAplicavelCalculoCreditoSN(FatOperationUtils.round(aliq, 2, false));
            icmssn201.setValorCreditoICMSSN(FatOperationUtils.round(
                            ObjectUtils.defaultIfNull(item.getValorTotalLiquido(), BigDecimal.ZERO).multiply(aliq.divide(new BigDecimal(100))), 2,
                            false));
        } else {
            icmssn201.setSituacaoOperacaoSN(
                    NFNotaSituacaoOperacionalSimplesNacional.CSOSN_201);
            icmssn201.setPercentualAliquotaAplicavelCalculoCreditoSN(BigDecimal.ZERO);
            icmssn201.setValorCreditoICMSSN(BigDecimal.ZERO);
        }
        System.out.println("VALOR PERMISSAO CREDITO:" + icmssn201.getValorCreditoICMSSN());
        return icmssn201;
    }

    /**
     * Shared group for CSOSN 202 and 203. It has the same substitution fields and "4" modality
     * default as SN201 but no credit fields, and the CSOSN stays as read from the item.
     */
    public NFNotaInfoItemImpostoICMSSN202 getNFNotaInfoItemImpostoICMSSN202(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN202 icmssn202 = new NFNotaInfoItemImpostoICMSSN202();
        icmssn202.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icmssn202.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional
                .valueOfCodigo((item.getIcmsRicms().trim())));
        icmssn202.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstAliqDest(), 2, false));
        icmssn202.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icmssn202.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        icmssn202.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcmsSt()) ? "4"
                        : item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        return icmssn202;
    }

    /**
     * Group for CSOSN 500. The retained ST rate, base and value are set to plain BigDecimal.ZERO,
     * without rounding, for any item.
     */
    public NFNotaInfoItemImpostoICMSSN500 getNFNotaInfoItemImpostoICMSSN500(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN500 icmssn500 = new NFNotaInfoItemImpostoICMSSN500();
        icmssn500.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icmssn500.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional
                .valueOfCodigo((item.getIcmsRicms().trim())));
        icmssn500.setPercentualICMSSTRetido(BigDecimal.ZERO);
        icmssn500.setValorBCICMSSTRetido(BigDecimal.ZERO);
        icmssn500.setValorICMSSTRetido(BigDecimal.ZERO);
        return icmssn500;
    }

    /**
     * Group for CSOSN 900, filling both own-operation and substitution fields. The ST rate uses
     * scale argument 4 and the own rate uses 2. Blank modalities default to "4" for ST and "3" for
     * the own base.
     */
    public NFNotaInfoItemImpostoICMSSN900 getNFNotaInfoItemImpostoICMSSN900(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSSN900 icmssn900 = new NFNotaInfoItemImpostoICMSSN900();
        icmssn900.setOrigem(NFOrigem.valueOfCodigo(
                String.format("%01d", Integer.parseInt(item.getId().getFatProduto().getClassorigemId()))));
        icmssn900.setSituacaoOperacaoSN(NFNotaSituacaoOperacionalSimplesNacional
                .valueOfCodigo((item.getIcmsRicms().trim())));
        icmssn900.setPercentualAliquotaImpostoICMSST(
                FatOperationUtils.round(item.getIcmsSubstAliqDest(), 4, false));
        icmssn900.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
        icmssn900.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
        icmssn900.setModalidadeBCICMSST(NFNotaInfoItemModalidadeBCICMSST
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcmsSt()) ? "4"
                        : item.getId().getFatProduto().getModalidadeBcIcmsSt()));
        icmssn900.setPercentualAliquotaImposto(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
        icmssn900.setValorBCICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
        icmssn900.setValorICMS(FatOperationUtils.round(item.getIcmsValor(), 2, false));
        icmssn900.setPercentualReducaoBC(
                FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
        icmssn900.setModalidadeBCICMS(NFNotaInfoItemModalidadeBCICMS
                .valueOfCodigo(StringUtils.isBlank(item.getId().getFatProduto().getModalidadeBcIcms())
                        ? "3"
                        : item.getId().getFatProduto().getModalidadeBcIcms()));

        // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 means positive. When the ST base
        // is positive, the three ST fields are written again with the values already set above, so
        // the result does not change. When neither condition holds, the unconditional values set
        // above remain.
        if (ObjectUtils.defaultIfNull(item.getIcmsSubstBasecalculo(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) == 1) {

            icmssn900.setValorBCICMSST(FatOperationUtils.round(item.getIcmsSubstBasecalculo(), 2, false));
            // pICMSST
            icmssn900.setPercentualAliquotaImpostoICMSST(
                    FatOperationUtils.round(item.getIcmsSubstAliqDest(), 4, false));
            icmssn900.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));

        } else if (ObjectUtils.defaultIfNull(item.getIcmsDigitacaomanual(), false) == true) {
            // This manual-entry branch runs only when the ST base is null or not positive and
            // icmsDigitacaomanual is true (null counts as false). Because the base test fails here
            // too, the ST base becomes zero. The ST rate and ST value each keep their positive
            // item value or become zero.
            if (ObjectUtils.defaultIfNull(item.getIcmsSubstBasecalculo(), BigDecimal.ZERO)
                    .compareTo(BigDecimal.ZERO) == 1) {
                icmssn900.setValorBCICMSST(item.getIcmsSubstBasecalculo());
            } else {
                icmssn900.setValorBCICMSST(FatOperationUtils.round(BigDecimal.ZERO, 2, false));
            }

            if (ObjectUtils.defaultIfNull(item.getIcmsSubstAliqDest(), BigDecimal.ZERO)
                    .compareTo(BigDecimal.ZERO) == 1) {
                icmssn900.setPercentualAliquotaImpostoICMSST(
                        FatOperationUtils.round(item.getIcmsSubstAliqDest(), 4, false));
            } else {
                icmssn900
                        .setPercentualAliquotaImpostoICMSST(FatOperationUtils.round(BigDecimal.ZERO, 4, false));
            }

            if (ObjectUtils.defaultIfNull(item.getIcmsSubstValor(), BigDecimal.ZERO)
                    .compareTo(BigDecimal.ZERO) == 1) {
                icmssn900.setValorICMSST(FatOperationUtils.round(item.getIcmsSubstValor(), 2, false));
            } else {
                icmssn900.setValorICMSST(FatOperationUtils.round(BigDecimal.ZERO, 2, false));
            }
        }
        return icmssn900;
    }

    /**
     * Builds the document ICMS totals. Most fields copy totals already stored on the header; only
     * the ST base is summed from the items, and the total discount adds two header fields.
     */
    public NFNotaInfoICMSTotal getNFNotaInfoICMSTotal(final FatDoctoC doctoC) {
        final NFNotaInfoICMSTotal icmsTotal = new NFNotaInfoICMSTotal();
        /* BC ICMS */
        icmsTotal.setBaseCalculoICMS(
                FatOperationUtils.round(doctoC.getIcmsBasecalculo(), 2, false));
        /* VALOR_OUTRAS_DESPESAS_ACESSORIAS */
        icmsTotal.setOutrasDespesasAcessorias(
                FatOperationUtils.round(doctoC.getDespesaValor(), 2, false));
        /* BC ICMS ST: soma das bases de substituicao dos itens */
        Try.ofFailable(() -> {
            // The ST base is the sum over the header's items, with null bases counted as zero,
            // followed by setScale(2, HALF_DOWN). For example, 100.005 plus 50 gives 150.005,
            // which becomes 150.00. The first lambda returns true; the second, passed to
            // orElseTry, writes 0.00 and returns false.
            icmsTotal.setBaseCalculoICMSST(doctoC.getItems().stream()
                    .map(doctoI -> ObjectUtils.defaultIfNull(doctoI.getIcmsSubstBasecalculo(),
                            BigDecimal.ZERO))
                    .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_DOWN));
            return true;
        }).orElseTry(() -> {
            icmsTotal.setBaseCalculoICMSST(
                    BigDecimal.ZERO.setScale(2, RoundingMode.HALF_DOWN));
            return false;
        });
        /* VALOR_COFINS */
        icmsTotal.setValorCOFINS(FatOperationUtils.round(doctoC.getCofinsValor(), 2, false));
        /* VALOR_PIS */
        icmsTotal.setValorPIS(FatOperationUtils.round(doctoC.getPisValor(), 2, false));
        /* VALOR_TOTAL_DESCONTO */
        BigDecimal desc = ObjectUtils.defaultIfNull(doctoC.getDescontodoctoValor(), BigDecimal.ZERO)
                .add(ObjectUtils.defaultIfNull(doctoC.getDescontoValor(), BigDecimal.ZERO));
        // The total discount adds descontodoctoValor and descontoValor, with nulls counted as
        // zero: 10.00 and 2.50 give 12.50. The products total and the document total below pass
        // true as the third rounding argument, unlike the neighbouring fields.
        icmsTotal.setValorTotalDesconto(FatOperationUtils.round(desc, 2, false));
        /* VALOR_TOTAL_PRODUTOS_SERVICOS */
        icmsTotal.setValorTotalDosProdutosServicos(
                FatOperationUtils.round(doctoC.getTotalprodutos(), 2, true));
        /* VALOR_FRETE */
        icmsTotal.setValorTotalFrete(FatOperationUtils.round(doctoC.getFreteValor(), 2, false));
        /* VALOR_TOTAL_ICMS */
        icmsTotal.setValorTotalICMS(FatOperationUtils.round(doctoC.getIcmsValor(), 2, false));
        /* VALOR_TOTAL_ICMS_ST */
        icmsTotal.setValorTotalICMSST(FatOperationUtils.round(doctoC.getIcmssubstValor(), 2, false));
        /* VALOR_IPI */
        icmsTotal.setValorTotalIPI(FatOperationUtils.round(doctoC.getIpiValor(), 2, false));
        /* VALOR_SEGURO */
        icmsTotal.setValorTotalSeguro(FatOperationUtils.round(doctoC.getSeguroValor(), 2, false));
        /* VALOR_DOCUMENTO */
        icmsTotal.setValorTotalNFe(FatOperationUtils.round(doctoC.getValortotalDocto(), 2, true));
        /* VALOR_IMPORTACAO */
        icmsTotal.setValorTotalII(FatOperationUtils.round(doctoC.getImportacaoValor(), 2, false));


        /* VALOR_TOTAL_TRIBUTOS */
        if (doctoC.getDiretiva().getD122Operacao() == 1) {
            // The tributes total from ncmtotalvlimposto is written only when the directive's D122
            // operation equals 1; otherwise it stays unset. getNFNotaInfoItemImposto applies the
            // same test for each item.
            icmsTotal.setValorTotalTributos(FatOperationUtils.round(doctoC.getNcmtotalvlimposto(), 2, false));
        }

        // Exempted ICMS, FCP, the destination and sender interstate shares, and returned IPI are
        // always zero in the totals. No item values are summed into them.
        icmsTotal.setValorICMSDesonerado(FatOperationUtils.round(new BigDecimal("0"), 2, false));
        icmsTotal.setValorICMSFundoCombatePobreza(
                FatOperationUtils.round(new BigDecimal("0"), 2, false));
        icmsTotal.setValorICMSPartilhaDestinatario(
                FatOperationUtils.round(new BigDecimal("0"), 2, false));
        icmsTotal.setValorICMSPartilhaRementente(
                FatOperationUtils.round(new BigDecimal("0"), 2, false));
        icmsTotal.setValorTotalIPIDevolvido(FatOperationUtils.round(new BigDecimal("0"), 2, false));


        // The FCP totals (own, ST and previously retained ST) come from the header's stored totals
        // rather than from the items.
        icmsTotal.setValorTotalFundoCombatePobreza(
                FatOperationUtils.round(doctoC.getFcpValorTotal(), 2, false));

        icmsTotal.setValorTotalFundoCombatePobrezaST(
                FatOperationUtils.round(doctoC.getFcpSubstValorTotal(), 2, false));

        icmsTotal.setValorTotalFundoCombatePobrezaSTRetido(FatOperationUtils
                .round(doctoC.getFcpSubstValorAnteriorTotal(), 2, false));

        return icmsTotal;
    }

    /**
     * Returned-tax group whose percentage and nested returned IPI are zero for any item.
     */
    public NFImpostoDevolvido getNFImpostoDevolvido(final FatDoctoI item) {
        final NFImpostoDevolvido impostoDevolvido = new NFImpostoDevolvido();
        impostoDevolvido.setInformacaoIPIDevolvido(getNFInformacaoImpostoDevolvido(item));
        impostoDevolvido.setPercentualDevolucao(new BigDecimal("0"));
        return impostoDevolvido;
    }

    /**
     * The returned IPI value is always zero; in this class it is built only for
     * getNFImpostoDevolvido.
     */
    public NFInformacaoImpostoDevolvido getNFInformacaoImpostoDevolvido(final FatDoctoI item) {
        final NFInformacaoImpostoDevolvido informacaoImpostoDevolvido =
                new NFInformacaoImpostoDevolvido();
        informacaoImpostoDevolvido.setValorIPIDevolvido(new BigDecimal("0"));
        return informacaoImpostoDevolvido;
    }

    /**
     * Assembles every tax group for one item. ICMS, COFINS and PIS are always built. IPI, import
     * and PIS/COFINS ST are produced only when the series model equals the DFModelo.NFE code and
     * are null otherwise. Any exception is printed and rethrown wrapped in a new checked
     * Exception, with the original as its cause.
     */
    public NFNotaInfoItemImposto getNFNotaInfoItemImposto(final FatDoctoC doctoC,
                                                          final FatDoctoI item) throws Exception {
        final NFNotaInfoItemImposto imposto = new NFNotaInfoItemImposto();
        try {
            // getNFNotaInfoItemImpostoICMS also stores a tax classification on the item as a side
            // effect, before anything else in this method runs.
            imposto.setIcms(getNFNotaInfoItemImpostoICMS(item));
            imposto.setCofins(getNFNotaInfoItemImpostoCOFINS(item));
            // Import tax is considered only when the item flags it; in that case a non-NF-e model
            // explicitly sets the group to null.
            if (item.isInformaImpostoImportacao()) {
                imposto.setImpostoImportacao(doctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())
                        ? getNFNotaInfoItemImpostoImportacao(item)
                        : null);
            }
            // Even for the NF-e model the IPI group can be null, because
            // getNFNotaInfoItemImpostoIPI returns null unless the directive enables IPI
            // calculation.
            imposto.setIpi(doctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())
                    ? getNFNotaInfoItemImpostoIPI(doctoC, item)
                    : null);
            // PIS and COFINS ST groups are added only for product CST "05" on the NF-e model.
            // StringUtils.equals accepts null, so a null CST simply skips them. Their amounts are
            // always zero.
            if (StringUtils.equals(item.getId().getFatProduto().getCstCofins(), "05")) {
                imposto.setCofinsst(doctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())
                        ? getNFNotaInfoItemImpostoCOFINSST(item)
                        : null);
            }
            if (StringUtils.equals(item.getId().getFatProduto().getCstPis(), "05")) {
                imposto.setPisst(doctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())
                        ? getNFNotaInfoItemImpostoPISST(item)
                        : null);
            }
            imposto.setPis(getNFNotaInfoItemImpostoPIS(item));

            // Destination-state ICMS is added when the buyer is not an ICMS contributor, the
            // branch's UF differs from the buyer's, and the buyer's UF is not "EX". This path
            // throws IllegalArgumentException when neither FCP source is configured for the
            // buyer's UF, and the catch below wraps that exception.
            if (!doctoC.getCadCadastro().isContribuinteICMS()
                    && (!doctoC.getFilial().getCadMun().getUf().equals(doctoC.getCadCadastro().getCadMun().getUf())
                    && !doctoC.getCadCadastro().getCadMun().getUf().equals("EX"))) {
                // icmsUFDest: nao contribuinte em outra UF
                imposto.setIcmsUfDestino(getNFNotaaInfoItemImpostoICMSUFDestino(doctoC, item));
            }

            // The per-item tributes value comes from ncmVlimposto and uses the same D122 operation
            // test as the totals.
            if (doctoC.getDiretiva().getD122Operacao() == 1) {
                imposto.setValorTotalTributos(FatOperationUtils.round(item.getNcmVlimposto(), 2, false));
            }

            return imposto;
        } catch (final Exception e) {
            // The stack trace goes to standard error before wrapping, so checked helper exceptions
            // and runtime ones such as NumberFormatException or NullPointerException all reach the
            // caller as Exception.
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Builds the IPI group, whose enquadramento code is always "999". The CST comes from the
     * product's exit CST when the directive's natureza equals "Saida" exactly (the comparison is
     * case-sensitive), and from its entry CST otherwise. A null natureza throws
     * NullPointerException.
     */
    public NFNotaInfoItemImpostoIPI getNFNotaInfoItemImpostoIPI(final FatDoctoC fatDoctoC, final FatDoctoI item) {
        final NFNotaInfoItemImpostoIPI ipi = new NFNotaInfoItemImpostoIPI();
        ipi.setCodigoEnquadramento("999");
        final NFNotaInfoSituacaoTributariaIPI nfNotaInfoSituacaoTributariaIPI =
                (fatDoctoC.getDiretiva().getD12Natureza().equals("Saida")
                        ? NFNotaInfoSituacaoTributariaIPI.valueOfCodigo(item.getId().getFatProduto().getCstIpiSaida())
                        : NFNotaInfoSituacaoTributariaIPI.valueOfCodigo(item.getId().getFatProduto().getCstIpiEntrada()));
        // CSTs 00, 49, 50 and 99 produce the taxed subgroup; every other CST produces the
        // non-taxed one, so exactly one subgroup is filled.
        if (nfNotaInfoSituacaoTributariaIPI
                .equals(NFNotaInfoSituacaoTributariaIPI.CST_00)
                || nfNotaInfoSituacaoTributariaIPI
                .equals(NFNotaInfoSituacaoTributariaIPI.CST_49)
                || nfNotaInfoSituacaoTributariaIPI
                .equals(NFNotaInfoSituacaoTributariaIPI.CST_50)
                || nfNotaInfoSituacaoTributariaIPI
                .equals(NFNotaInfoSituacaoTributariaIPI.CST_99)) {
            ipi.setTributado(getNFNotaInfoItemImpostoIPITributado(fatDoctoC, item));
        } else {
            ipi.setNaoTributado(getNFNotaInfoItemImpostoIPINaoTributado(fatDoctoC, item));
        }
        // The group is fully built before this check but returned only when the directive's D15
        // flag enables IPI calculation. Otherwise the method returns null, and
        // getNFNotaInfoItemImposto stores that null.
        if (fatDoctoC.getDiretiva().isD15CalcularIPI()) {
            return ipi;
        }
        return null;
    }

    /**
     * Non-taxed IPI subgroup that holds only the CST, chosen by the same "Saida" test as the
     * caller.
     */
    private NFNotaInfoItemImpostoIPINaoTributado getNFNotaInfoItemImpostoIPINaoTributado(final FatDoctoC doctoC,
                                                                                         final FatDoctoI item) {
        final NFNotaInfoItemImpostoIPINaoTributado nfNotaInfoItemImpostoIPINaoTributado =
                new NFNotaInfoItemImpostoIPINaoTributado();
        nfNotaInfoItemImpostoIPINaoTributado
                .setSituacaoTributaria((doctoC.getDiretiva().getD12Natureza().equals("Saida")
                        ? NFNotaInfoSituacaoTributariaIPI
                        .valueOfCodigo(item.getId().getFatProduto().getCstIpiSaida())
                        : NFNotaInfoSituacaoTributariaIPI
                        .valueOfCodigo(item.getId().getFatProduto().getCstIpiEntrada())));
        return nfNotaInfoItemImpostoIPINaoTributado;
    }

    /**
     * Picks the PIS subgroup from the amounts first and the CST second. A positive base and a
     * positive rate (nulls count as zero) select the rate subgroup for CST 01 or 02. Any other CST
     * then gets the other-operations subgroup carrying the item's figures.
     */
    public NFNotaInfoItemImpostoPIS getNFNotaInfoItemImpostoPIS(final FatDoctoI item) {
        final NFNotaInfoItemImpostoPIS pis = new NFNotaInfoItemImpostoPIS();
        // Concatenating with "" turns a null CST into the text "null". That text matches none of
        // the CST lists and reaches valueOfCodigo unchanged, with no exception thrown at this
        // point.
        final String cstPis = item.getId().getFatProduto().getCstPis() + "";

        BigDecimal base=ObjectUtils.defaultIfNull(item.getPisBasecalculo(), BigDecimal.ZERO);
        BigDecimal aliq=ObjectUtils.defaultIfNull(item.getPisPerc(), BigDecimal.ZERO);
        BigDecimal pisValor=ObjectUtils.defaultIfNull(item.getPisValor(), BigDecimal.ZERO);

        // Writes the product id, CST and the three null-defaulted amounts to standard output on
        // every call.
        System.out.println("PREENCHENDO PIS ITEM["+item.getId().getFatProduto().getId()+"]  CST["+cstPis+"]:" +
                "BASE_CALCULO["+base+"] ALIQUOTA[" + aliq+"] VALOR[" + pisValor+"]");


        if (base.compareTo(BigDecimal.ZERO) > 0 && aliq.compareTo(BigDecimal.ZERO) > 0) {
            if (Arrays.asList("01", "02").contains(cstPis)) {
                pis.setAliquota(getNFNotaInfoItemImpostoPISAliquota(item));
            } else {
                final NFNotaInfoItemImpostoPISOutrasOperacoes pisOutrasOperacoes =
                        new NFNotaInfoItemImpostoPISOutrasOperacoes();
                pisOutrasOperacoes.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(cstPis));
                pisOutrasOperacoes.setPercentualAliquota(FatOperationUtils.round(item.getPisPerc(), 2, false));
                pisOutrasOperacoes
                        .setValorBaseCalculo(FatOperationUtils.round(item.getPisBasecalculo(), 2, false));
                // The value uses the null-defaulted pisValor, while the rate and base are read
                // from the item again before rounding.
                pisOutrasOperacoes.setValorTributo(FatOperationUtils.round(pisValor, 2, false));
                pis.setOutrasOperacoes(pisOutrasOperacoes);
            }
        } else {
            // When the amounts are not both positive, CSTs 04 to 09 get the non-taxed subgroup
            // holding only the CST, and any other CST gets other-operations with zero rate, base
            // and value. For example, CST "49" with base 0 yields zeroed other-operations, while
            // CST "01" with base 100 and rate 1.65 goes to the rate subgroup above.
            if (Arrays.asList("04", "05", "06", "07", "08", "09").contains(cstPis)) {
                pis.setNaoTributado(getNFNotaInfoItemImpostoPISNaoTributado(item));
            } else {
                final NFNotaInfoItemImpostoPISOutrasOperacoes pisOutrasOperacoes =
                        new NFNotaInfoItemImpostoPISOutrasOperacoes();
                pisOutrasOperacoes.setSituacaoTributaria(NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(cstPis));
                pisOutrasOperacoes.setPercentualAliquota(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                pisOutrasOperacoes
                        .setValorBaseCalculo(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                pisOutrasOperacoes.setValorTributo(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                pis.setOutrasOperacoes(pisOutrasOperacoes);
            }
        }
        return pis;
    }

    /**
     * Non-taxed PIS subgroup holding only the product CST, turned into text the same way as in
     * getNFNotaInfoItemImpostoPIS.
     */
    public NFNotaInfoItemImpostoPISNaoTributado getNFNotaInfoItemImpostoPISNaoTributado(
            final FatDoctoI item) {
        final NFNotaInfoItemImpostoPISNaoTributado impostoPISNaoTributado =
                new NFNotaInfoItemImpostoPISNaoTributado();
        impostoPISNaoTributado.setSituacaoTributaria(
                NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(item.getId().getFatProduto().getCstPis() + ""));
        return impostoPISNaoTributado;
    }

    /**
     * Rate subgroup: the CST plus rate, base and value read directly from the item with scale
     * argument 2. getNFNotaInfoItemImpostoPIS calls it only after checking that base and rate are
     * positive.
     */
    public NFNotaInfoItemImpostoPISAliquota getNFNotaInfoItemImpostoPISAliquota(final FatDoctoI item) {
        final NFNotaInfoItemImpostoPISAliquota pisAliquota = new NFNotaInfoItemImpostoPISAliquota();
        pisAliquota.setSituacaoTributaria(
                NFNotaInfoSituacaoTributariaPIS.valueOfCodigo(item.getId().getFatProduto().getCstPis() + ""));
        pisAliquota.setPercentualAliquota(FatOperationUtils.round(item.getPisPerc(), 2, false));
        pisAliquota.setValorBaseCalculo(FatOperationUtils.round(item.getPisBasecalculo(), 2, false));
        pisAliquota.setValorTributo(FatOperationUtils.round(item.getPisValor(), 2, false));
        return pisAliquota;
    }

    /**
     * Taxed IPI subgroup. The base and value come from the item, but the rate comes from the
     * product's exit or entry IPI aliquota, chosen by the same "Saida" test, not from an item
     * field.
     */
    public NFNotaInfoItemImpostoIPITributado getNFNotaInfoItemImpostoIPITributado(
            final FatDoctoC fatDoctoC, final FatDoctoI item) {
        final NFNotaInfoItemImpostoIPITributado ipiTributado = new NFNotaInfoItemImpostoIPITributado();
        ipiTributado.setSituacaoTributaria((fatDoctoC.getDiretiva().getD12Natureza().equals("Saida")
                ? NFNotaInfoSituacaoTributariaIPI
                .valueOfCodigo(item.getId().getFatProduto().getCstIpiSaida())
                : NFNotaInfoSituacaoTributariaIPI
                .valueOfCodigo(item.getId().getFatProduto().getCstIpiEntrada())));
        ipiTributado.setValorBaseCalculo(FatOperationUtils.round(item.getIpiBasecalculo(), 2, false));
        ipiTributado.setPercentualAliquota(FatOperationUtils.round(
                (fatDoctoC.getDiretiva().getD12Natureza().equals("Saida")
                        ? item.getId().getFatProduto().getAliquotaIpiSaida()
                        : item.getId().getFatProduto().getAliquotaIpiEntrada()),
                2, false));
        ipiTributado.setValorTributo(FatOperationUtils.round(item.getIpiValor(), 2, false));
        return ipiTributado;
    }

    /**
     * Import-tax group that copies base, customs expenses, import tax and IOF from the item with
     * no rounding and no null defaults.
     */
    public NFNotaInfoItemImpostoImportacao getNFNotaInfoItemImpostoImportacao(final FatDoctoI item) {
        final NFNotaInfoItemImpostoImportacao importacao = new NFNotaInfoItemImpostoImportacao();
        importacao.setValorBaseCalculo(item.getImportacaoValorBaseCalculo());
        importacao.setValorDespesaAduaneira(item.getImportacaoValorDespesaAduaneira());
        importacao.setValorImpostoImportacao(item.getImportacaoValorImpostoImportacao());
        importacao.setValorIOF(item.getImportacaoValorIOF());
        return importacao;
    }

    /**
     * Mirrors getNFNotaInfoItemImpostoPIS for COFINS. With a positive base and rate, CST 01 or 02
     * gets the rate subgroup and any other CST gets other-operations with the item's figures.
     * Otherwise CSTs 04 to 09 get the non-taxable subgroup and the rest get zeroed
     * other-operations. A null CST becomes "null" through concatenation.
     */
    public NFNotaInfoItemImpostoCOFINS getNFNotaInfoItemImpostoCOFINS(final FatDoctoI item) {
        final NFNotaInfoItemImpostoCOFINS itemImpostoCOFINS = new NFNotaInfoItemImpostoCOFINS();
        if (ObjectUtils.defaultIfNull(item.getCofinsBasecalculo(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0 && ObjectUtils.defaultIfNull(item.getCofinsPerc(), BigDecimal.ZERO)
                .compareTo(BigDecimal.ZERO) > 0) {
            if (Arrays.asList("01", "02").contains(item.getId().getFatProduto().getCstCofins() + "")) {
                final NFNotaInfoItemImpostoCOFINSAliquota cofinsAliquota =
                        new NFNotaInfoItemImpostoCOFINSAliquota();
                cofinsAliquota
                        .setPercentualAliquota(FatOperationUtils.round(item.getCofinsPerc(), 2, false));
                cofinsAliquota.setSituacaoTributaria(NFNotaInfoSituacaoTributariaCOFINS
                        .valueOfCodigo(item.getId().getFatProduto().getCstCofins() + ""));
                cofinsAliquota.setValor(FatOperationUtils.round(item.getCofinsValor(), 2, false));
                cofinsAliquota
                        .setValorBaseCalculo(FatOperationUtils.round(item.getCofinsBasecalculo(), 2, false));
                itemImpostoCOFINS.setAliquota(cofinsAliquota);
            } else {
                final NFNotaInfoItemImpostoCOFINSOutrasOperacoes outrasOperacoes =
                        new NFNotaInfoItemImpostoCOFINSOutrasOperacoes();

                outrasOperacoes.setSituacaoTributaria(
                        NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(item.getId().getFatProduto().getCstCofins() + ""));
                outrasOperacoes
                        .setPercentualCOFINS(FatOperationUtils.round(item.getCofinsPerc(), 2, false));
                outrasOperacoes
                        .setValorBaseCalculo(FatOperationUtils.round(item.getCofinsBasecalculo(), 2, false));
                // In this taxed branch the COFINS value is read directly from the item, with no
                // null default before rounding.
                outrasOperacoes.setValorCOFINS(FatOperationUtils.round(item.getCofinsValor(), 2, false));
                itemImpostoCOFINS.setOutrasOperacoes(outrasOperacoes);
            }
        } else {
            if (Arrays.asList("04", "05", "06", "07", "08", "09")
                    .contains(item.getId().getFatProduto().getCstCofins() + "")) {
                final NFNotaInfoItemImpostoCOFINSNaoTributavel cofinsNaoTributavel =
                        new NFNotaInfoItemImpostoCOFINSNaoTributavel();
                cofinsNaoTributavel.setSituacaoTributaria(
                        NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(item.getId().getFatProduto().getCstCofins() + ""));
                itemImpostoCOFINS.setNaoTributavel(cofinsNaoTributavel);
            } else {
                final NFNotaInfoItemImpostoCOFINSOutrasOperacoes outrasOperacoes =
                        new NFNotaInfoItemImpostoCOFINSOutrasOperacoes();
                outrasOperacoes.setSituacaoTributaria(
                        NFNotaInfoSituacaoTributariaCOFINS.valueOfCodigo(item.getId().getFatProduto().getCstCofins() + ""));
                outrasOperacoes
                        .setPercentualCOFINS(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                outrasOperacoes
                        .setValorBaseCalculo(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                outrasOperacoes.setValorCOFINS(FatOperationUtils.round(new BigDecimal("0"), 2, false));
                itemImpostoCOFINS.setOutrasOperacoes(outrasOperacoes);

            }
        }
        return itemImpostoCOFINS;
    }

    /**
     * COFINS ST group whose base, rate and value are zero for any item.
     */
    public NFNotaInfoItemImpostoCOFINSST getNFNotaInfoItemImpostoCOFINSST(final FatDoctoI item) {
        final NFNotaInfoItemImpostoCOFINSST cofins = new NFNotaInfoItemImpostoCOFINSST();
        cofins.setValorBaseCalculo(FatOperationUtils.round(new BigDecimal("0"), 2, false));
        cofins.setPercentualAliquota(FatOperationUtils.round(new BigDecimal("0"), 2, false));
        cofins.setValorCOFINS(FatOperationUtils.round(new BigDecimal("0"), 2, false));
        return cofins;
    }

    /**
     * Computes the destination-state ICMS split for a sale to a non-contributor in another UF.
     * Rates come from a state-tax row found by the product's normal aliquota id and the buyer's
     * trimmed UF. For the FCP rate, AliquotaFCPReadService is used when no such row exists.
     */
    public NFNotaInfoItemImpostoICMSUFDestino getNFNotaaInfoItemImpostoICMSUFDestino(
            final FatDoctoC doctoC, final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMSUFDestino icmsUFDestino = new NFNotaInfoItemImpostoICMSUFDestino();

        final AliquotaFCPCVS aliquotaFCPCVS = AliquotaFCPReadService
                .getAliquotaFCPCVSByCodigo(doctoC.getCadCadastro().getCadMun().getUf().trim());

        CadEstadoTrib cadEstadoTrib =estadoTribRepository
                .findByFatAliquotasIdAndUf(item.getId().getFatProduto().getAliquotasNormalId(), doctoC.getCadCadastro().getCadMun().getUf().trim()).orElse(null);
        // The exception is thrown only when both sources are missing: no FCP rate from the service
        // lookup and no state row. If either one is present, processing continues.
        if (AliquotaFCPReadService.getAliquotaByCodigo(aliquotaFCPCVS) == null && cadEstadoTrib==null) {
            throw new IllegalArgumentException("Tributação para FCP(FUNDO COMBATE POBREZA) \n"
                    + "para o Estado: " + doctoC.getCadCadastro().getCadMun().getUf() + " não configurado");
        }

        // The item's own ICMS base serves as both the destination base and the FCP base. A null
        // base becomes zero, which makes every computed value zero.
        final BigDecimal vBCUFDest =
                ObjectUtils.defaultIfNull(item.getIcmsBasecalculo(), BigDecimal.ZERO);
        // The FCP rate comes from the state row's fcpAliquota and falls back to the service only
        // when there is no row; a row with a null fcpAliquota gives zero, not the service rate.
        // The internal destination rate exists only on the row and is zero without one.
        final BigDecimal pFCPUFDest = ObjectUtils.defaultIfNull(
                (cadEstadoTrib ==null?AliquotaFCPReadService.getAliquotaByCodigo(aliquotaFCPCVS):cadEstadoTrib.getFcpAliquota()),
                BigDecimal.ZERO);
        final BigDecimal pICMSUFDest = ObjectUtils.defaultIfNull(
                (cadEstadoTrib == null ? null : cadEstadoTrib.getAliquotaIcmsNaoContribuinte()), BigDecimal.ZERO);
        final BigDecimal pICMSInter =
                ObjectUtils.defaultIfNull(item.getIcmsPerc(), BigDecimal.ZERO);
        // Share percentages come from getPercentualIcmsPartilha using the current clock, not the
        // document's emission date. The destination share is computed again inside vICMSUFDest
        // with a fresh LocalDateTime.now().
        final BigDecimal pICMSInterPart = getPercentualIcmsPartilha(LocalDateTime.now(), false);
        // The FCP value is base × rate / 100; dividing by 100 always terminates, so these
        // BigDecimal divisions cannot throw. For example, a base of 1000 at rate 2 gives 20.
        final BigDecimal vFCPUFDest = vBCUFDest.multiply(pFCPUFDest).divide(new BigDecimal(100));
        // The destination and sender ICMS both start from (internal rate − interstate rate) × base
        // / 100, then apply their share percentage over 100. With base 1000, internal rate 18,
        // interstate rate 12 and shares of 100 and 0, 6 × 1000 / 100 = 60, so the destination gets
        // 60 and the sender 0. An interstate rate above the internal one makes both values
        // negative.
        final BigDecimal vICMSUFDest = ((pICMSUFDest.subtract(pICMSInter)).multiply(vBCUFDest)
                .divide(new BigDecimal(100)))
                .multiply(getPercentualIcmsPartilha(LocalDateTime.now(), false))
                .divide(new BigDecimal(100));
        final BigDecimal vICMSUFRemet = ((pICMSUFDest.subtract(pICMSInter)).multiply(vBCUFDest)
                .divide(new BigDecimal(100)))
                .multiply(getPercentualIcmsPartilha(LocalDateTime.now(), true))
                .divide(new BigDecimal(100));

        icmsUFDestino.setValorBaseCalculoDestino(FatOperationUtils.round(vBCUFDest, 2, false));
        icmsUFDestino
                .setPercentualAliquotaInternaDestino(FatOperationUtils.round(pICMSUFDest, 2, false));
        // The interstate rate uses the four-argument round with false as the fourth argument,
        // unlike the neighbouring fields.
        icmsUFDestino.setPercentualInterestadual(FatOperationUtils.round(pICMSInter, 2, false, false));
        icmsUFDestino
                .setPercentualProvisorioPartilha(FatOperationUtils.round(pICMSInterPart, 2, false));
        // The FCP base is written from the same value as the destination base, so the two always
        // match.
        icmsUFDestino
                .setValorBCFundoCombatePobrezaDestino(FatOperationUtils.round(vBCUFDest, 2, false));
        icmsUFDestino.setValorRelativoFundoCombatePobrezaDestino(
                FatOperationUtils.round(vFCPUFDest, 2, false));
        icmsUFDestino.setPercentualRelativoFundoCombatePobrezaDestino(
                FatOperationUtils.round(pFCPUFDest, 2, false));
        icmsUFDestino
                .setValorICMSInterestadualDestino(FatOperationUtils.round(vICMSUFDest, 2, false));
        icmsUFDestino.setValorICMSInterestadualRemetente(
                FatOperationUtils.round(vICMSUFRemet, 2, false));

        return icmsUFDestino;
    }

    // Percentual da partilha do ICMS interestadual (origem ou destino) conforme o ano
    public static BigDecimal getPercentualIcmsPartilha(final LocalDateTime localDateTime,
                                                       final boolean origem) {
        // Starts at zero, which is also the result for years before 2017 and for the origin share
        // from 2019 on. Year 2017 gives 40 to the origin and 60 to the destination, and 2018 gives
        // 20 and 80. Year 2019 or later gives 100 to the destination, so the origin and
        // destination shares add up to 100 in every year the code lists.
        BigDecimal aliquota = BigDecimal.ZERO;
        if (localDateTime.getYear() >= 2019 && !origem) {
            aliquota = new BigDecimal(100);
        } else if (localDateTime.getYear() == 2018) {
            if (origem) {
                aliquota = new BigDecimal(20);
            } else {
                aliquota = new BigDecimal(80);
            }
        } else if (localDateTime.getYear() == 2017) {
            if (origem) {
                aliquota = new BigDecimal(40);
            } else {
                aliquota = new BigDecimal(60);
            }
        }
        return aliquota;
    }

    /**
     * PIS ST group whose rate, quantity and value are BigDecimal("00"), which is zero at scale 0,
     * for any item.
     */
    public NFNotaInfoItemImpostoPISST getNFNotaInfoItemImpostoPISST(final FatDoctoI item) {
        final NFNotaInfoItemImpostoPISST impostoPISST = new NFNotaInfoItemImpostoPISST();
        impostoPISST.setValorAliquota(new BigDecimal("00"));
        impostoPISST.setQuantidadeVendida(new BigDecimal("00"));
        impostoPISST.setValorTributo(new BigDecimal("00"));
        return impostoPISST;
    }

    /**
     * Selects at most one ICMS subgroup from the item's trimmed ICMS code. Before the switch it
     * stores the matching classification on the item, or null when the repository finds none, so
     * the item is changed even when no subgroup is built.
     */
    public NFNotaInfoItemImpostoICMS getNFNotaInfoItemImpostoICMS(final FatDoctoI item) {
        final NFNotaInfoItemImpostoICMS icms = new NFNotaInfoItemImpostoICMS();
        item.setFatClassTributaria(fatClassTributariaRepository
                .findByCodigoricms(item.getIcmsRicms().trim()).orElse(null));
        // CST_ICMS.getByValor maps the code to an enum constant. If it returned null, the switch
        // would throw NullPointerException; a constant with no case reaches default and leaves the
        // ICMS group empty.
        switch (CST_ICMS.getByValor(item.getIcmsRicms().trim())) {
            case ICMS_000:
                icms.setIcms00(getNFNotaInfoItemImpostoICMS00(item));
                break;
            case ICMS_010:
                icms.setIcms10(getNFNotaInfoItemImpostoICMS10(item));
                break;
            case ICMS_020:
                icms.setIcms20(getNFNotaInfoItemImpostoICMS20(item));
                break;
            case ICMS_030:
                icms.setIcms30(getNFNotaInfoItemImpostoICMS30(item));
                break;
            case ICMS_040: // 40, 41 e 50 usam o grupo ICMS40
                icms.setIcms40(getNFNotaInfoItemImpostoICMS40(item));
                break;
            case ICMS_041:
                icms.setIcms40(getNFNotaInfoItemImpostoICMS40(item));
                break;
            case ICMS_050:
                icms.setIcms40(getNFNotaInfoItemImpostoICMS40(item));
                break;
            case ICMS_051:
                icms.setIcms51(getNFNotaInfoItemImpostoICMS51(item));
                break;
            case ICMS_060:
                icms.setIcms60(getNFNotaInfoItemImpostoICMS60(item));
                break;
            case ICMS_070:
                icms.setIcms70(getNFNotaInfoItemImpostoICMS70(item));
                break;
            case ICMS_090:
                icms.setIcms90(getNFNotaInfoItemImpostoICMS90(item));
                break;
            // The Simples Nacional CSOSN cases start here and fill icmssn fields, while the cases
            // above fill the regular icms fields.
            case CSOSN_101:
                icms.setIcmssn101(getNFNotaInfoItemImpostoICMSSN101(item));
                break;
            case CSOSN_102: // 102, 103, 300 e 400 usam o grupo ICMSSN102
                icms.setIcmssn102(getNFNotaInfoItemImpostoICMSSN102(item));
                break;
            case CSOSN_103:
                icms.setIcmssn102(getNFNotaInfoItemImpostoICMSSN102(item));
                break;
            // Only CSOSN 101 and 201 compute a credit from the branch rate, and the 201 builder
            // forces its emitted code to CSOSN_201.
            case CSOSN_201:
                icms.setIcmssn201(getNFNotaInfoItemImpostoICMSSN201(item));
                break;
            case CSOSN_202: // 202 e 203 usam o grupo ICMSSN202
                icms.setIcmssn202(getNFNotaInfoItemImpostoICMSSN202(item));
                break;
            case CSOSN_203:
                icms.setIcmssn202(getNFNotaInfoItemImpostoICMSSN202(item));
                break;
            // CSOSN 300 and 400 are still emitted as 300 and 400, because the shared ICMSSN102
            // builder reads the code from the item.
            case CSOSN_300:
                icms.setIcmssn102(getNFNotaInfoItemImpostoICMSSN102(item));
                break;
            case CSOSN_400:
                icms.setIcmssn102(getNFNotaInfoItemImpostoICMSSN102(item));
                break;
            case CSOSN_500:
                icms.setIcmssn500(getNFNotaInfoItemImpostoICMSSN500(item));
                break;
            case CSOSN_900:
                icms.setIcmssn900(getNFNotaInfoItemImpostoICMSSN900(item));
                break;
            default:
                break;
        }
        return icms;
    }
}

/*
 * Builds a CT-e 3.00 transport document (CTeNota) from a FatDoctoC billing record, and wraps the
 * fincatto WSFacade for status queries and cancellations. getCTeNota is the entry point: it calls
 * getCTeNotaInfo, which fills the parties, then the identification, then the normal-CT-e block
 * (billing, prior documents, referenced notes, cargo, modal), and then the service values and
 * ICMS. Only after that does it derive the check digit and access key. Registrations,
 * municipalities, the predominant product and the issuer's ST registration are looked up through
 * lazily injected query services, and a missing required record ends the build with
 * IllegalArgumentException. Billing progress is pushed to the caller's JavaFX ObjectProperty and
 * also printed, timed by the caller's StopWatch.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte300.CTeConfig;
import com.fincatto.documentofiscal.cte300.classes.CTCodigoSituacaoTributariaICMS;
import com.fincatto.documentofiscal.cte300.classes.CTFinalidade;
import com.fincatto.documentofiscal.cte300.classes.CTIndicadorTomador;
import com.fincatto.documentofiscal.cte300.classes.CTModal;
import com.fincatto.documentofiscal.cte300.classes.CTModeloNF;
import com.fincatto.documentofiscal.cte300.classes.CTProcessoEmissao;
import com.fincatto.documentofiscal.cte300.classes.CTRetirada;
import com.fincatto.documentofiscal.cte300.classes.CTTipoDocumento;
import com.fincatto.documentofiscal.cte.CTTipoEmissao;
import com.fincatto.documentofiscal.cte300.classes.CTTipoImpressao;
import com.fincatto.documentofiscal.cte300.classes.CTTipoServico;
import com.fincatto.documentofiscal.cte300.classes.CTTomadorServico;
import com.fincatto.documentofiscal.cte300.classes.CTUnidadeMedida;
import com.fincatto.documentofiscal.cte300.classes.evento.CTeEventoRetorno;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNota;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaEndereco;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaEnderecoEmitente;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfo;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormal;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalCobranca;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalCobrancaDuplicata;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalDocumentosAnteriores;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacao;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoCarga;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoDocumentos;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoNF;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoNFe;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoOutros;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoModal;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoModalRodoviario;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoCTeNormalInfoServicoVinculado;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoDadosComplementares;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoDestinatario;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoEmitente;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoExpedidorCarga;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacao;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacaoTomadorServico4;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostos;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS00;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS20;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS45;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS60;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS90;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMSSN;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoRecebedorCarga;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoRemetente;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoResponsavelTecnico;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoValorPrestacaoServico;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeProcessado;
import com.fincatto.documentofiscal.cte300.classes.nota.consulta.CTeNotaConsultaRetorno;
import com.fincatto.documentofiscal.cte300.utils.CTeGeraChave;
import com.fincatto.documentofiscal.cte300.webservices.WSFacade;
import com.fincatto.documentofiscal.nfe400.NotaFiscalChaveParser;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.def.CST_ICMS;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.monads.Try;
import com.zalralia.service.CadCadastroQueryService;
import com.zalralia.service.CadFilialInscricaoSTPorUfQueryService;
import com.zalralia.service.CadMunQueryService;
import com.zalralia.service.FatProdutoQueryService;
import com.zalralia.service.ValidationService;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class FaturaCTeService

{

	/**
	 * Sent as versaoProcessoEmissao in every identification block. It is the fixed prefix followed
	 * by FaturaNFService.VERSAO and can be replaced through setVersaoEmissor.
	 */
	private String versaoEmissor = "EMISSOR.EXAMPLE " + FaturaNFService.VERSAO;

	/**
	 * Email for the technical-contact group, read from the property
	 * zalralia.nfe.responsavel-tecnico.email; every other value in that group is fixed in code.
	 */
	@Value("${zalralia.nfe.responsavel-tecnico.email}")
	private String emailResponsavelTecnico;
	private ProdutoServices produtoServices;
	private InfoImpostoServices infoImpostoServices;
	private TransporteServices transporteServices;

	/**
	 * Replaces the coded name of every party (issuer, sender, recipient, expeditor, receiver,
	 * other taker, prior-document issuer) whenever the record's nfeambiente, trimmed, equals the
	 * homologation code. The field is public, static and not final, so a change made anywhere
	 * applies to all later documents.
	 */
	public static String NOME_HOMOLOGACAO = "CT-E EMITIDO EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";

	/**
	 * Finds the predominant product by id in getInfoCarga.
	 */
	@Lazy
	@Inject
	private FatProdutoQueryService fatProdutoQueryService;

	/**
	 * Resolves the issuer registration of each prior CT-e reference in documentosAnteriores.
	 */
	@Lazy
	@Inject
	private CadCadastroQueryService cadCadastroQueryService;

	/**
	 * Resolves the municipalities of prior references and the trip's origin and destination.
	 */
	@Lazy
	@Inject
	private CadMunQueryService cadMunQueryService;

	/**
	 * Finds the issuer's ST state registration for the branch's own UF in getCTeNotaInfoEmitente.
	 */
	@Lazy
	@Inject
	private CadFilialInscricaoSTPorUfQueryService cadFilialInscricaoSTPorUfQueryService;

	/**
	 * Asks the authorisation service for the status of the document with this access key, using a
	 * new WSFacade built from config on each call.
	 */
	public CTeNotaConsultaRetorno consultaCTe(CTeConfig config, String chave) throws Exception {
		return new WSFacade(config).consultaNota(chave);
	}

	/**
	 * The full info is built before the CTeGeraChave is created, because the key generator works
	 * from the identification fields already placed on the note. The numeric code is then set from
	 * controle, padded to eight digits (controle 123 gives "00000123"). The check digit and access
	 * key are requested only after that and stored as the DV and the info identifier. The
	 * technical-contact group is attached last.
	 */
	public CTeNota getCTeNota(CTeConfig config, FatDoctoC doctoC, StopWatch stopWatch, ObjectProperty<SimpleLog> STATUS_MSG) throws Exception {
		CTeNota nota = new CTeNota();
		nota.setCteNotaInfo(this.getCTeNotaInfo(config, doctoC, stopWatch, STATUS_MSG));
		CTeGeraChave geraChave = new CTeGeraChave(nota);
		nota.getCteNotaInfo().getIdentificacao().setCodigoNumerico(String.format("%08d", doctoC.getControle()));
		nota.getCteNotaInfo().getIdentificacao().setDigitoVerificador(geraChave.getDV());
		nota.getCteNotaInfo().setIdentificador(geraChave.getChaveAcesso());
		nota.getCteNotaInfo().setInformacaoResposavelTecnico(this.getNfNotaInfoResponsavelTecnico());

		if (StringUtils.isNotBlank(config.getCSRT()))
			;

		return nota;
	}

	/**
	 * Returns a new technical-contact group on each call: fixed phone, contact name and CNPJ
	 * strings plus the configured email.
	 */
	public CTeNotaInfoResponsavelTecnico getNfNotaInfoResponsavelTecnico() {
		CTeNotaInfoResponsavelTecnico responsavelTecnico = new CTeNotaInfoResponsavelTecnico();
		responsavelTecnico.setTelefone("1100000000");
		responsavelTecnico.setEmail(emailResponsavelTecnico);
		responsavelTecnico.setContatoNome("FORNECEDOR EXEMPLO");
		responsavelTecnico.setCnpj("00000000000000");
		return responsavelTecnico;
	}

	/**
	 * Builds the whole CT-e info for one record. The identification must exist before the CFOP is
	 * written into it further down. Exactly one item must have a product type of "Servico" (any
	 * case). That item supplies the CFOP, the service values and the ICMS group, and the version
	 * is fixed at "3.00".
	 */
	public CTeNotaInfo getCTeNotaInfo(CTeConfig config, FatDoctoC fatDoctoC, StopWatch stopWatch, ObjectProperty<SimpleLog> STATUS_MSG) throws Exception {
		CTeNotaInfo info = new CTeNotaInfo();

		// The recipient, expeditor and receiver builders return null when their party is absent,
		// and the sender builder does so when its id is -1, leaving that party unset on the info.
		// The issuer is always filled.
		info.setDestinatario(this.getCTeNotaInfoDestinatario(fatDoctoC));
		info.setEmitente(this.getCTeNotaInfoEmitente(fatDoctoC));
		info.setRemetente(this.getCTeNotaInfoRemetente(fatDoctoC));
		info.setExpedidorCarga(this.getCTeExpedidorCarga(fatDoctoC));
		info.setRecebedorCarga(this.getCTeRecebedorCarga(fatDoctoC));

		// info.identificação
		info.setIdentificacao(this.getCTeNotaInfoIdentificacao(config, fatDoctoC));
		// The normal block is built before the service-item check below. Failures in billing,
		// reference, cargo or modal lookups therefore surface before a wrong item count does.
		info.setCteNormal(this.getCTeNotaInfoCTeNormal(fatDoctoC, stopWatch, STATUS_MSG));

		// Keeps only the items whose product type equals "Servico" ignoring case, so "SERVICO"
		// matches and "Produto" does not. The size of this list decides the two checks that
		// follow.
		List<FatDoctoI> servicos = //
				fatDoctoC.getItems().stream() //
						.filter(doctoI -> doctoI.getProduto().getTipo().equalsIgnoreCase("Servico")) //
						.collect(Collectors.toList());

		// Zero matching items or two or more matching items both abort with
		// IllegalArgumentException, so a document with one service item and any number of goods
		// items passes.
		if (servicos.size() > 1) {
			throw new IllegalArgumentException("Mais de um serviço de transporte cadastrado nos itens");
		}
		if (servicos.size() == 0) {
			throw new IllegalArgumentException("Nenhum serviço de transporte cadastrado nos itens");
		}

		// After the two checks exactly one element remains, so findFirst always finds it and the
		// null fallback is never taken.
		FatDoctoI servico = //
				servicos.stream() //
						.findFirst().orElse(null);

		info.getIdentificacao().setCfop(servico.getTabcfopId());
		info.setValorPrestacaoServico(this.getValorPrestacaoServico(servico));
		info.setVersao("3.00");
		info.setInformacoesRelativasImpostos(this.getInformacoesRelativasImpostos(fatDoctoC, servico));

		// Additional data is sent only when not blank. It is passed through
		// ZalraliaUtils.replaceQuebras with ";" as the replacement argument and then trimmed
		// before becoming the general observation.
		if (StringUtils.isNotBlank(fatDoctoC.getDadosadicionais())) {
			CTeNotaInfoDadosComplementares cTeNotaInfoDadosComplementares = new CTeNotaInfoDadosComplementares();
			cTeNotaInfoDadosComplementares.setObservacaoGeral(ZalraliaUtils.replaceQuebras(fatDoctoC.getDadosadicionais(), ";").trim());
			info.setDadosComplementares(cTeNotaInfoDadosComplementares);
		}
		return info;
	}

	/**
	 * Tax group for the single service item. The header's contributor note becomes null when
	 * blank. The total-taxes field equals the item's ICMS value at 2 decimal places, and the ICMS
	 * subgroup comes from getIcms.
	 */
	private CTeNotaInfoInformacoesRelativasImpostos getInformacoesRelativasImpostos(FatDoctoC doctoC, FatDoctoI doctoI) {
		CTeNotaInfoInformacoesRelativasImpostos impostos = new CTeNotaInfoInformacoesRelativasImpostos();
		impostos.setInformacoesAdicionaisFisco(StringUtils.defaultIfBlank(doctoC.getDadosadicionaiscontribuinte(), null));
		impostos.setValorTotalTributos(FatOperationUtils.round(doctoI.getIcmsValor(), 2, false));
		impostos.setIcms(getIcms(doctoI));
		return impostos;
	}

	/**
	 * Picks one ICMS subgroup from the item's code via CST_ICMS.getByValor. Codes 040, 041 and 051
	 * all map to the ICMS45 group, which carries only the situation code. Code 060 gets ICMS60
	 * with zeroed retained values, and every CSOSN code maps to the Simples Nacional group. Any
	 * other code returns the ICMS object with no subgroup set.
	 */
	public CTeNotaInfoInformacoesRelativasImpostosICMS getIcms(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS icms = new CTeNotaInfoInformacoesRelativasImpostosICMS();
		switch (CST_ICMS.getByValor(item.getIcmsRicms())) {
		case ICMS_000:
			icms.setIcms00(this.getIcms00(item));
			break;
		case ICMS_020:
			icms.setIcms20(this.getIcms20(item));
			break;
		case ICMS_040:
			icms.setIcms45(this.getIcms45(item));
			break;
		case ICMS_041:
			icms.setIcms45(this.getIcms45(item));
			break;
		case ICMS_051:
			icms.setIcms45(this.getIcms45(item));
			break;
		case ICMS_060:
			icms.setIcms60(this.getIcms60(item));
			break;
		case ICMS_090:
			icms.setIcms90(this.getIcms90(item));
			break;
		case CSOSN_101:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_102:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_103:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_201:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_202:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_203:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_300:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_400:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_500:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		case CSOSN_900:
			icms.setIcmssn(this.getIcmssn(item));
			break;
		default:
			break;
		}

		return icms;
	}

	/**
	 * Full-taxation group: rate, base and value are copied from the item at 2 decimal places, and
	 * the situation code is fixed at TRIBUTACAO_INTEGRALMENTE.
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMS00 getIcms00(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS00 icms00 = new CTeNotaInfoInformacoesRelativasImpostosICMS00();
		icms00.setAliquotaICMS(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
		icms00.setBaseCalculoICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
		icms00.setValorICMS(FatOperationUtils.round(item.getIcmsValor(), 2, false));
		icms00.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.TRIBUTACAO_INTEGRALMENTE);
		return icms00;
	}

	/**
	 * Reduced-base group: the same three values as ICMS00, plus the item's icmsSubstPercReducao as
	 * the base-reduction rate, with situation COM_REDUCAO_BASE_CALCULO.
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMS20 getIcms20(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS20 icms20 = new CTeNotaInfoInformacoesRelativasImpostosICMS20();
		icms20.setAliquotaICMS(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
		icms20.setBaseCalculoICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
		icms20.setValorICMS(FatOperationUtils.round(item.getIcmsValor(), 2, false));
		icms20.setAliquotaReducaoBaseCalculoICMS(FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
		icms20.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.COM_REDUCAO_BASE_CALCULO);
		return icms20;
	}

	/**
	 * Group shared by 040, 041 and 051. Only the situation code is set, taken from the item's raw
	 * code through valueOfCodigo, so each of the three codes is still sent as itself.
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMS45 getIcms45(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS45 icms45 = new CTeNotaInfoInformacoesRelativasImpostosICMS45();
		// ICMSIsentos
		icms45.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.valueOfCodigo(item.getIcmsRicms()));
		return icms45;
	}

	/**
	 * "Other" group: rate, base, value and base-reduction rate come from the item at 2 places,
	 * with situation OUTROS.
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMS90 getIcms90(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS90 icms90 = new CTeNotaInfoInformacoesRelativasImpostosICMS90();
		icms90.setAliquotaICMS(FatOperationUtils.round(item.getIcmsPerc(), 2, false));
		icms90.setBaseCalculoICMS(FatOperationUtils.round(item.getIcmsBasecalculo(), 2, false));
		icms90.setValorICMS(FatOperationUtils.round(item.getIcmsValor(), 2, false));
		icms90.setAliquotaReducaoBaseCalculo(FatOperationUtils.round(item.getIcmsSubstPercReducao(), 2, false));
		icms90.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.OUTROS);
		return icms90;
	}

	/**
	 * Group for tax collected earlier by substitution. The retained base, value and rate are
	 * always zero whatever the item holds; the item argument is not read.
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMS60 getIcms60(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMS60 icms60 = new CTeNotaInfoInformacoesRelativasImpostosICMS60();
		icms60.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA);
		icms60.setBaseCalculoICMSSTRetido(FatOperationUtils.round(BigDecimal.ZERO, 2, false));
		icms60.setValorICMSSTRetido(FatOperationUtils.round(BigDecimal.ZERO, 2, false));
		icms60.setAliquotaICMSSTRetido(FatOperationUtils.round(BigDecimal.ZERO, 2, false));
		return icms60;
	}

	/**
	 * Group used for every CSOSN code. The specific CSOSN is not carried: the situation is always
	 * OUTROS and the Simples Nacional indicator is always "1".
	 */
	private CTeNotaInfoInformacoesRelativasImpostosICMSSN getIcmssn(FatDoctoI item) {
		CTeNotaInfoInformacoesRelativasImpostosICMSSN icmssn = new CTeNotaInfoInformacoesRelativasImpostosICMSSN();
		icmssn.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.OUTROS);
		// INDICA SIMPLES NACIONAL
		icmssn.setIndicadorSN("1");
		return icmssn;
	}

	/**
	 * The amount to receive comes from the item's net total and the total service value from its
	 * gross total, both at 2 decimal places.
	 */
	private CTeNotaInfoValorPrestacaoServico getValorPrestacaoServico(FatDoctoI servico) {
		CTeNotaInfoValorPrestacaoServico cTeNotaInfoValorPrestacaoServico = new CTeNotaInfoValorPrestacaoServico();
		cTeNotaInfoValorPrestacaoServico.setValorReceber(FatOperationUtils.round(servico.getValorTotalLiquido(), 2, false));
		cTeNotaInfoValorPrestacaoServico.setValorTotalPrestacaoServico(FatOperationUtils.round(servico.getValorTotal(), 2, false));
		return cTeNotaInfoValorPrestacaoServico;
	}

	/**
	 * Builds billing, prior documents, referenced notes, cargo and modal, in that order. Only the
	 * prior-documents part may come back null, when there are no CT-e references.
	 */
	private CTeNotaInfoCTeNormal getCTeNotaInfoCTeNormal(FatDoctoC fatDoctoC, StopWatch stopWatch, ObjectProperty<SimpleLog> STATUS_MSG) {
		CTeNotaInfoCTeNormal cTeNotaInfoCTeNormal = new CTeNotaInfoCTeNormal();
		cTeNotaInfoCTeNormal.setCobranca(this.getCTeNotaInfoCobranca(fatDoctoC, stopWatch, STATUS_MSG));
		cTeNotaInfoCTeNormal.setDocumentosAnteriores((this.getDocumentosAnteriores(fatDoctoC)));
		cTeNotaInfoCTeNormal.setInfoDocumentos(this.getInfoDocumentos(fatDoctoC));
		cTeNotaInfoCTeNormal.setInfoCarga(this.getInfoCarga(fatDoctoC));
		cTeNotaInfoCTeNormal.setInfoModal(this.getInfoModal(fatDoctoC));
		return cTeNotaInfoCTeNormal;

	}

	private CTeNotaInfoCTeNormalInfoServicoVinculado getInfoServicoVinculado(FatDoctoC lancamento) {
		return new CTeNotaInfoCTeNormalInfoServicoVinculado();
	}

	/**
	 * The modal code is the first character of cteModal, or "1" when blank, left-padded to two
	 * digits: "3x" gives "03" and a blank value gives "01". A null result from valueOfCodigo
	 * becomes RODOVIARIO, and the Try's orElse also supplies RODOVIARIO. The road subgroup is
	 * added only for road transport with a non-blank RNTRC; otherwise only the version is set.
	 */
	private CTeNotaInfoCTeNormalInfoModal getInfoModal(FatDoctoC fatDoctoC) {
		CTeNotaInfoCTeNormalInfoModal infoModal = new CTeNotaInfoCTeNormalInfoModal();

		infoModal.setVersao("3.00");
		CTModal ctModal = //
				Try.ofFailable( //
						() -> //
						ObjectUtils.defaultIfNull(//
								CTModal.valueOfCodigo(//
										StringUtils.leftPad( //
												StringUtils.defaultIfBlank(StringUtils.substring(fatDoctoC.getCteModal(), 0, 1),
														"1"),
												2, "0")), //
								CTModal.RODOVIARIO) //
				).orElse(CTModal.RODOVIARIO); //

		if (ctModal.equals(CTModal.RODOVIARIO) && StringUtils.isNotBlank(fatDoctoC.getTranspRntrc())) {
			CTeNotaInfoCTeNormalInfoModalRodoviario rodoviario = new CTeNotaInfoCTeNormalInfoModalRodoviario();
			rodoviario.setRntrc(fatDoctoC.getTranspRntrc());
			infoModal.setRodoviario(rodoviario);

		}
		return infoModal;
	}

	@SuppressWarnings("unchecked")
	private CTeNotaInfoCTeNormalInfoCarga getInfoCarga(FatDoctoC fatDoctoC) {
		CTeNotaInfoCTeNormalInfoCarga infoCarga = new CTeNotaInfoCTeNormalInfoCarga();

		Optional<FatProduto> produtoOptional = fatProdutoQueryService.getOneOptional(fatDoctoC.getFatProdutoIdpred());
		if (!produtoOptional.isPresent()) {
			throw new IllegalArgumentException("Produto predominante do CT-e não encontrado!");

		}
		// Stored on the record before getInformacoesQuantidadeCarga runs, because that method and
		// its error message read the unit from fatDoctoC.getProdutoPred().
		fatDoctoC.setProdutoPred(produtoOptional.get());
		infoCarga.setDescricaoProdutoPredominante(fatDoctoC.getProdutoPred().getDescricao().trim());
		infoCarga.setInformacoesQuantidadeCarga(this.getInformacoesQuantidadeCarga(fatDoctoC));
		// The cargo total, at 2 places, is also what getInfoNF sends as the value of every
		// referenced paper note.
		infoCarga.setValorTotalCarga(FatOperationUtils.round(fatDoctoC.getCteTotalCarga(), 2, false));

		return infoCarga;
	}

	/**
	 * Produces a single quantity entry: the net weight at 4 decimal places, in the unit named by
	 * the product's default sales-unit id. That id is trimmed and upper-cased (" kg " becomes
	 * "KG") and must then equal a CTUnidadeMedida constant name exactly. The measure type is that
	 * constant's description.
	 */
	private List<CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga> getInformacoesQuantidadeCarga(FatDoctoC fatDoctoC) {
		CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga quantidadeCarga = new CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga();
		quantidadeCarga.setQuantidade(FatOperationUtils.round(fatDoctoC.getPesoliquido(), 4, false));
		try {
			CTUnidadeMedida unidadeMedida = CTUnidadeMedida.valueOf(fatDoctoC.getProdutoPred().getCadUnidadePadraoVenda().getId().trim().toUpperCase());
			quantidadeCarga.setUnidadeMedida(unidadeMedida);
			quantidadeCarga.setTipoMedia(unidadeMedida.getDescricao());
		} catch (Exception e) {
			// Any exception in the unit lookup becomes an IllegalArgumentException naming the
			// product and its unit and listing every accepted constant name, so the registration
			// can be corrected.
			throw new IllegalArgumentException("Erro na configuracao do cadastro do produto predominante da carga:\n" + " Produto:"
					+ fatDoctoC.getProdutoPred().getId() + " - " + fatDoctoC.getProdutoPred().getDescricao() + " - UN:"
					+ fatDoctoC.getProdutoPred().getCadUnidadePadraoVenda().getId().toUpperCase() + "\n Preencha com:  "
					+ Arrays.asList(CTUnidadeMedida.values()).stream().map(ctUnidadeMedida -> (ctUnidadeMedida.name()))
							.collect(Collectors.joining(", ")));
		}
		return Arrays.asList(quantidadeCarga);
	}

	@SuppressWarnings("unchecked")
	private CTeNotaInfoCTeNormalInfoDocumentos getInfoDocumentos(FatDoctoC fatDoctoC) {
		CTeNotaInfoCTeNormalInfoDocumentos cTeNotaInfoCTeNormalInfoDocumentos = new CTeNotaInfoCTeNormalInfoDocumentos();

		List<FatDoctoRef> nf = fatDoctoC.getDoctoRefs().parallelStream() //
				.filter(doctoRef -> StringUtils.isNotBlank(doctoRef.getNfeRefModelo())) //
				.filter(doctoRef -> DFModelo.valueOfCodigo(doctoRef.getNfeRefModelo()).equals(DFModelo.AVULSA)
						|| DFModelo.valueOfCodigo(doctoRef.getNfeRefModelo()).equals(DFModelo.PRODUTOR)) //
				.collect(Collectors.toList());

		// The model is parsed from the key after spaces and then all other non-digits are removed,
		// so keys stored with separators still classify correctly.
		List<FatDoctoRef> nfes = fatDoctoC.getDoctoRefs().parallelStream() //
				.filter(doctoRef -> StringUtils.isNotBlank(doctoRef.getNfeRefChaveAcesso())) //
				.filter(doctoRef -> new NotaFiscalChaveParser(
						ValidationService.removeNonNumbers(StringUtils.replaceChars(doctoRef.getNfeRefChaveAcesso(), " ", ""))).getModelo()
								.equals(DFModelo.NFE)) //
				.collect(Collectors.toList());

		List<FatDoctoRef> outras = fatDoctoC.getDoctoRefs().parallelStream() //
				.filter(doctoRef -> StringUtils.isNotBlank(doctoRef.getNfeRefChaveAcesso())) //
				.filter(doctoRef -> new NotaFiscalChaveParser(
						ValidationService.removeNonNumbers(StringUtils.replaceChars(doctoRef.getNfeRefChaveAcesso(), " ", ""))).getModelo()
								.equals(DFModelo.NFCE)) //
				.collect(Collectors.toList());

		// NFC-e references end up in the "other documents" group rather than next to the NF-e
		// keys.
		cTeNotaInfoCTeNormalInfoDocumentos.setInfoNFe(this.getInfoNFe(nfes));
		cTeNotaInfoCTeNormalInfoDocumentos.setInfoOutros(this.getInfoOutros(outras));
		cTeNotaInfoCTeNormalInfoDocumentos.setInfoNF(this.getInfoNF(fatDoctoC, nf));
		return cTeNotaInfoCTeNormalInfoDocumentos;
	}

	/**
	 * Each paper note takes its model, date, number and series from the reference. Its product
	 * total and note total both come from the CT-e cargo total, all its ICMS fields are zero, its
	 * CFOP is the fixed "5552", and its weight is the CT-e net weight at 3 places. With two paper
	 * references, therefore, both carry the full cargo value and weight.
	 */
	private List<CTeNotaInfoCTeNormalInfoDocumentosInfoNF> getInfoNF(FatDoctoC doctoC, List<FatDoctoRef> nf) {
		return nf.parallelStream() //
				.map(doctoRef -> {
					CTeNotaInfoCTeNormalInfoDocumentosInfoNF documentosInfoNF = new CTeNotaInfoCTeNormalInfoDocumentosInfoNF();
					documentosInfoNF.setModeloNF(CTModeloNF.valueOfCodigo(doctoRef.getNfeRefModelo()));
					// The stored date is re-wrapped as java.util.Date and turned into a LocalDate
					// in the JVM's default zone, so the day sent depends on that zone for instants
					// near midnight.
					documentosInfoNF
							.setDataEmissao(LocalDate.from(new Date(doctoRef.getNfeRefEmissao().getTime()).toInstant().atZone(ZoneId.systemDefault())));
					documentosInfoNF.setNumeroDocumento(doctoRef.getNfeRefNumeroDocto() + "");
					documentosInfoNF.setSerie(doctoRef.getNfeRefSerie());
					documentosInfoNF.setValorTotalProdutos(FatOperationUtils.round(doctoC.getCteTotalCarga(), 2, false));
					documentosInfoNF.setValorBcICMS(BigDecimal.ZERO);
					documentosInfoNF.setValorICMS(BigDecimal.ZERO);
					documentosInfoNF.setValorBcICMSST(BigDecimal.ZERO);
					documentosInfoNF.setValorICMSST(BigDecimal.ZERO);
					documentosInfoNF.setValorTotalNF(FatOperationUtils.round(doctoC.getCteTotalCarga(), 2, false));
					documentosInfoNF.setCFOP("5552");
					documentosInfoNF.setValorPesoTotal(FatOperationUtils.round(doctoC.getPesoliquido(), 3, false));
					return documentosInfoNF;
				}) //
				.collect(Collectors.toList());
	}

	/**
	 * NFC-e references are sent as type OUTROS with only their emission date and document number;
	 * the access key itself is not included in this group.
	 */
	private List<CTeNotaInfoCTeNormalInfoDocumentosInfoOutros> getInfoOutros(List<FatDoctoRef> outras) {
		return outras.parallelStream() //
				.map(doctoRef -> {
					CTeNotaInfoCTeNormalInfoDocumentosInfoOutros documentosInfoOutros = new CTeNotaInfoCTeNormalInfoDocumentosInfoOutros();
					documentosInfoOutros.setTipoDocumento(CTTipoDocumento.OUTROS);
					documentosInfoOutros
							.setDataEmissao(LocalDate.from(new Date(doctoRef.getNfeRefEmissao().getTime()).toInstant().atZone(ZoneId.systemDefault())));
					documentosInfoOutros.setNumero(doctoRef.getNfeRefNumeroDocto() + "");
					return documentosInfoOutros;
				}) //
				.collect(Collectors.toList());

	}

	/**
	 * Each NF-e reference contributes only its access key, with every non-digit character removed.
	 */
	private List<CTeNotaInfoCTeNormalInfoDocumentosInfoNFe> getInfoNFe(List<FatDoctoRef> nfes) {
		return nfes.parallelStream() //
				.map(doctoRef -> {
					CTeNotaInfoCTeNormalInfoDocumentosInfoNFe documentosInfoNFe = new CTeNotaInfoCTeNormalInfoDocumentosInfoNFe();
					documentosInfoNFe.setChave(ValidationService.removeNonNumbers(doctoRef.getNfeRefChaveAcesso()));
					return documentosInfoNFe;
				}) //
				.collect(Collectors.toList());

	}

	/**
	 * Collects references whose key, stripped of non-digits, parses to the CT-e or CT-e OS model;
	 * a null reference list counts as empty. With no match the method returns null, so the
	 * prior-documents group stays unset rather than being sent empty.
	 */
	private CTeNotaInfoCTeNormalDocumentosAnteriores getDocumentosAnteriores(FatDoctoC fatDoctoC) {
		CTeNotaInfoCTeNormalDocumentosAnteriores cTeNotaInfoCTeNormalDocumentosAnteriores = new CTeNotaInfoCTeNormalDocumentosAnteriores();
		List<FatDoctoRef> anteriores = //
				ObjectUtils.defaultIfNull(fatDoctoC.getDoctoRefs(), new ArrayList<FatDoctoRef>()).parallelStream()//
						.filter(doctoRef -> StringUtils.isNotBlank(doctoRef.getNfeRefChaveAcesso()))//
						.filter(doctoRef -> //
						new NotaFiscalChaveParser( //
								ValidationService //
										.removeNonNumbers(doctoRef.getNfeRefChaveAcesso()))//
										.getModelo().equals(DFModelo.CTE) //
										|| //
										new NotaFiscalChaveParser( //
												ValidationService //
														.removeNonNumbers(doctoRef.getNfeRefChaveAcesso()))
																.getModelo().equals(DFModelo.CTeOS))
						.collect(Collectors.toList());

		if (anteriores.size() == 0)
			return null;

		cTeNotaInfoCTeNormalDocumentosAnteriores.setEmissorDocumentosAnteriores(this.getCTEAnteriores(fatDoctoC, anteriores));
		return cTeNotaInfoCTeNormalDocumentosAnteriores;
	}

	/**
	 * Produces one issuer entry per prior reference, in reference order, even when several
	 * references share the same issuer.
	 */
	private List<CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores> //
			getCTEAnteriores(FatDoctoC fatDoctoC, List<FatDoctoRef> doctoRefs) {
		return doctoRefs //
				.parallelStream() //
				.map(doctoRef -> this.documentosAnteriores(fatDoctoC, doctoRef)) //
				.collect(Collectors.toList());
	}

	/**
	 * Each reference must point to an existing registration and municipality; otherwise
	 * IllegalArgumentException quotes the reference's key. The issuer is identified by CNPJ when
	 * pessoa is "Juridica" in any case, and by CPF otherwise. The UF comes from the reference's
	 * municipality, not from the registration's own address.
	 */
	public CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores //
			documentosAnteriores(FatDoctoC fatDoctoC, FatDoctoRef doctoRef) {

		CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores //
				anterior = //
				new CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnteriores();

		Optional<CadCadastro> cadastro = //
				cadCadastroQueryService //
						.getOneOptional(doctoRef //
								.getNfeRefCadCadastroId());

		if (!cadastro.isPresent()) {
			throw new IllegalArgumentException("Cadastro em docto ref[" + doctoRef.getNfeRefChaveAcesso() + "] não encontrado!");
		}

		Optional<CadMun> cadMun = //
				cadMunQueryService.getOneOptional(doctoRef.getCadMunId());

		if (!cadMun.isPresent()) {
			throw new IllegalArgumentException("Cidade em docto ref[" + doctoRef.getNfeRefChaveAcesso() + "] não encontrada!");
		}

		if (cadastro.get().getPessoa().equalsIgnoreCase("Juridica")) {
			anterior.setCnpj(Infokaw.trataCpfCnpj(cadastro.get().getInscricaoFederal()));
		} else {
			anterior.setCpf(Infokaw.trataCpfCnpj(cadastro.get().getCpf()));
		}

		// Outside homologation the name is the registration id padded to five digits, a hyphen and
		// the corporate name, with accents removed, trimmed and cut to 60 characters: id 42 with
		// "Transportes Ltda" gives "00042-Transportes Ltda". Ids above 99999 print in full and
		// leave fewer characters for the name. Every party below builds its name the same way.
		String xNome = fatDoctoC.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", cadastro.get().getId()) + "-" //
										+ cadastro.get().getRazaoSocial()) //
								.trim(), //
						60);

		anterior.setRazaoSocial(xNome);
		// A blank state registration is replaced by "ISENTO" before trataRGIE formats it.
		anterior.setInscricaoEstadual(Infokaw.trataRGIE(StringUtils.defaultIfBlank(cadastro.get().getInscricaoEstadual(), "ISENTO")));
		anterior.setSiglaUF(cadMun.get().getCadEstado().getUf());

		CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacao //
				identificacao = //
				new CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacao();
		// Each issuer gets exactly one identification, holding exactly one electronic entry with
		// the reference's digits-only key.
		identificacao.setIdentificacaoEletronico(//
				this.//
						getIdentificacaoEletronico(doctoRef));

		anterior.setIdentificacaoDocumentosAnteriores(Arrays.asList(identificacao));

		return anterior;
	}

	private List<CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico> //
			getIdentificacaoEletronico(FatDoctoRef doctoRef) {

		CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico//
		identificacaoEletronico = new CTeNotaInfoCTeNormalDocumentosAnterioresEmissorDocumentosAnterioresIdentificacaoEletronico();

		identificacaoEletronico.setChaveCTe(ValidationService.removeNonNumbers(doctoRef.getNfeRefChaveAcesso()));

		return Arrays.asList(identificacaoEletronico);
	}

	/**
	 * Creates one installment per financRps entry, in list order. A sequential stream is used
	 * here, so the progress messages appear in installment order.
	 */
	private CTeNotaInfoCTeNormalCobranca getCTeNotaInfoCobranca(FatDoctoC fatDoctoC, StopWatch stopWatch, ObjectProperty<SimpleLog> STATUS_MSG) {
		try {
			// The anonymous Object subclass is only a way to obtain this Method for the log call.
			// Any failure while logging is printed, and the billing build continues.
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CTeNotaInfoCTeNormalCobranca notaInfoCTeNormalCobranca = new CTeNotaInfoCTeNormalCobranca();

		notaInfoCTeNormalCobranca //
				.setDuplicata(fatDoctoC.getFinancRps().stream() //
						.map(financRp -> {
							CTeNotaInfoCTeNormalCobrancaDuplicata duplicata = new CTeNotaInfoCTeNormalCobrancaDuplicata();
							try {

								// The due date is converted to a LocalDate in the JVM's default
								// zone, the same as the reference dates.
								duplicata.setDataVencimento(//
										LocalDate.from(//
												new Date(financRp.getVcto().getTime()) //
														.toInstant() //
														.atZone(ZoneId.systemDefault())));

								// A missing value becomes zero, and values are rounded HALF_UP to
								// 2 places, so 12.345 gives 12.35 and null gives 0.00.
								duplicata.setValor(//
										ObjectUtils //
												.defaultIfNull(//
														financRp //
																.getValorTotal(), //
														BigDecimal.ZERO) //
																.setScale(2, RoundingMode.HALF_UP));

								// The installment number is zero-padded to three characters:
								// parcela 2 gives "002", while 1234 stays "1234".
								duplicata.setNumero(StringUtils.leftPad(financRp.getParcela() + "", 3, "0"));

								// The elapsed time is the caller's stopwatch milliseconds divided
								// by 1000, with three decimals in the default locale. For example,
								// 1534 ms gives "1.534 Seg - Preenchendo duplicata: 002 - 150.00 -
								// " followed by the date.
								String log = String.format("%.3f", stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.000) + " Seg - " + "Preenchendo duplicata: "
										+ duplicata.getNumero() + " - " + duplicata.getValor() + " - "
										+ duplicata.getDataVencimento();
								// The property receives a new SimpleLog, built by copyFrom of its
								// current value and setLog with this line, instead of having the
								// existing object mutated.
								STATUS_MSG.setValue(new SimpleLog().copyFrom(STATUS_MSG.getValue()).setLog(log));
								System.out.println(log);
								return duplicata;

							} catch (Exception e1) {
								e1.printStackTrace();
								throw new RuntimeException(e1);
							}
						}) //
						.collect(Collectors.toList())) //
		;

		return notaInfoCTeNormalCobranca;
	}

	/**
	 * Fills the identification from config, the header, its series and transaction, the branch's
	 * municipality, and the origin and destination municipalities. The model decides the print
	 * layout: RETRATO for the CT-e model, PAISAGEM otherwise. The taker indicator follows
	 * isContribuinteICMS of the record's main registration.
	 */
	public CTeNotaInfoIdentificacao getCTeNotaInfoIdentificacao(CTeConfig config, FatDoctoC fatDoctoC) {
		CTeNotaInfoIdentificacao identificacao = new CTeNotaInfoIdentificacao();

		identificacao.setAmbiente(config.getAmbiente());
		// Set here so the group is complete on its own; getCTeNota writes the same eight-digit
		// value again before asking for the key.
		identificacao.setCodigoNumerico(String.format("%08d", fatDoctoC.getControle()));

		// The emission instant is attached to the JVM's default zone, and that offset goes out
		// with the timestamp.
		identificacao.setDataEmissao(ZonedDateTime.ofInstant(new Date(fatDoctoC.getEmissao().getTime()).toInstant(), ZoneId.systemDefault()));

		identificacao.setModelo(DFModelo.valueOfCodigo(fatDoctoC.getSerie().getSerieModelo()));
		identificacao.setNaturezaOperacao(fatDoctoC.getFatTransacao().getDescricao());
		identificacao.setNumero(fatDoctoC.getNumeroDocto().intValue());
		identificacao.setProcessoEmissao(CTProcessoEmissao.EMISSOR_CONTRIBUINTE);
		// The series code is parsed as an integer, so a non-numeric code throws
		// NumberFormatException.
		identificacao.setSerie(Integer.valueOf(fatDoctoC.getSerie().getCodigo()));
		identificacao.setTipoEmissao(CTTipoEmissao.EMISSAO_NORMAL);
		identificacao.setTipoImpressao(identificacao.getModelo().equals(DFModelo.CTE) ? CTTipoImpressao.RETRATO : CTTipoImpressao.PAISAGEM);
		identificacao.setCodigoUF(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getCadEstado().getUf()));
		identificacao.setVersaoProcessoEmissao(this.versaoEmissor);
		identificacao.setCodigoMunicipioEnvio(String.valueOf(fatDoctoC.getFilial().getCadMun().getCodigoibge()));
		identificacao.setDescricaoMunicipioEnvio(Infokaw.removeAcentosNormalizer(fatDoctoC.getFilial().getCadMun().getMunicipio()).trim());
		identificacao.setSiglaUFEnvio(fatDoctoC.getFilial().getCadMun().getCadEstado().getUf());
		identificacao.setIndIEToma(fatDoctoC.getCadCadastro().isContribuinteICMS() ? CTIndicadorTomador.CONTRIBUINTE_ICMS
				: CTIndicadorTomador.NAO_CONTRIBUINTE);

		// Origin and destination municipalities are both required. A missing one aborts with
		// IllegalArgumentException quoting the record's controle.
		Optional<CadMun> cadMunOrigem = cadMunQueryService.getOneOptional(fatDoctoC.getCadMunIdorigem());

		if (!cadMunOrigem.isPresent()) {
			throw new IllegalArgumentException("Cidade de origem em docto[" + fatDoctoC.getControle() + "] não encontrada!");
		}
		Optional<CadMun> cadMunDestino = cadMunQueryService.getOneOptional(fatDoctoC.getCadMunIddestino());

		if (!cadMunDestino.isPresent()) {
			throw new IllegalArgumentException("Cidade de destino em docto[" + fatDoctoC.getControle() + "] não encontrada!");
		}

		identificacao.setCodigoMunicipioInicio(String.valueOf(cadMunOrigem.get().getCodigoibge()));
		identificacao.setCodigoMunicipioFim(String.valueOf(cadMunDestino.get().getCodigoibge()));
		identificacao.setDescricaoMunicipioInicio(Infokaw.removeAcentosNormalizer(cadMunOrigem.get().getMunicipio()).trim());
		identificacao.setDescricaoMunicipioFim(Infokaw.removeAcentosNormalizer(cadMunDestino.get().getMunicipio()).trim());
		identificacao.setSiglaUfInicio(cadMunOrigem.get().getCadEstado().getUf());
		identificacao.setSiglaUfFim(cadMunDestino.get().getUf());

		identificacao.setRetira(CTRetirada.NAO);

		// The taker is the record's main registration, and its role is found by comparing its id
		// with the consignee, expeditor, sender and recipient ids in that order; the first match
		// wins. A missing party yields -1 through the Try fallback. If the main registration is
		// both sender and recipient, REMETENTE is chosen. With no match the full other-taker group
		// from getTomador4 is sent.
		if (Objects.equals(fatDoctoC.getCadCadastro().getId(), Try.ofFailable(() -> fatDoctoC.getCadCadastroConsig().getId()).orElse(-1))) {
			identificacao.setTomadorServico3(
					new com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacaoTomadorServico3(CTTomadorServico.RECEBEDOR));
		} else if (Objects.equals(fatDoctoC.getCadCadastro().getId(), Try.ofFailable(() -> fatDoctoC.getCadCadastroExped().getId()).orElse(-1))) {
			identificacao.setTomadorServico3(
					new com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacaoTomadorServico3(CTTomadorServico.EXPEDIDOR));
		} else if (Objects.equals(fatDoctoC.getCadCadastro().getId(), Try.ofFailable(() -> fatDoctoC.getCadCadastroRemet().getId()).orElse(-1))) {
			identificacao.setTomadorServico3(
					new com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacaoTomadorServico3(CTTomadorServico.REMETENTE));
		} else if (Objects.equals(fatDoctoC.getCadCadastro().getId(), Try.ofFailable(() -> fatDoctoC.getCadCadastroDest().getId()).orElse(-1))) {
			identificacao.setTomadorServico3(
					new com.fincatto.documentofiscal.cte300.classes.nota.CTeNotaInfoIdentificacaoTomadorServico3(CTTomadorServico.DESTINATARIO));
		} else {
			identificacao.setTomadorServico4(this.getTomador4(fatDoctoC));
		}

		// The service type is the first character of cteTipoServico, or "0" when blank; an unknown
		// code or a failure falls back to NORMAL. The purpose below is derived the same way from
		// cteFinalidadeEmissao, with NORMAL as its fallback.
		identificacao.setTipoServico(//
				Try.ofFailable( //
						() -> //
						ObjectUtils.defaultIfNull(//
								CTTipoServico.valueOfCodigo(//
												StringUtils.defaultIfBlank(//
														StringUtils.substring(fatDoctoC.getCteTipoServico(), 0, 1), //
														"0")), //
								CTTipoServico.NORMAL) //
				).orElse(CTTipoServico.NORMAL)); //

		identificacao.setFinalidade(//
				Try.ofFailable( //
						() -> //
						ObjectUtils.defaultIfNull(//
								CTFinalidade.valueOfCodigo(//
												StringUtils.defaultIfBlank(//
														StringUtils.substring(fatDoctoC.getCteFinalidadeEmissao(), 0, 1), //
														"0")), //
								CTFinalidade.NORMAL) //
				).orElse(CTFinalidade.NORMAL)); //

		// Uses the same derivation as getInfoModal, so a change to one expression must be mirrored
		// in the other to keep the identification and the modal group consistent.
		identificacao.setModalidadeFrete(//
				Try.ofFailable( //
						() -> //
						ObjectUtils.defaultIfNull(//
								CTModal.valueOfCodigo(//
										StringUtils.leftPad( //
														StringUtils.defaultIfBlank(//
																StringUtils.substring(fatDoctoC.getCteModal(), 0, 1), //
																"1"), //
												2, "0")), //
								CTModal.RODOVIARIO) //
				).orElse(CTModal.RODOVIARIO)); //

		return identificacao;
	}

	/**
	 * Called only when the taker matches none of the four named parties. The main registration
	 * supplies the CNPJ or CPF, the coded name (or the homologation text), the trade name without
	 * accents, the state registration ("ISENTO" when blank), the address, email and phone. The
	 * role is OUTROS.
	 */
	public CTeNotaInfoIdentificacaoTomadorServico4 getTomador4(FatDoctoC lancamento) {
		CTeNotaInfoIdentificacaoTomadorServico4 tomadorServico4 = new CTeNotaInfoIdentificacaoTomadorServico4();

		// An id of -1 returns null, leaving the other-taker group unset.
		if (lancamento.getCadCadastro().getId() == -1)
			return null;

		if (lancamento.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica")) {
			tomadorServico4.setCnpj(Infokaw.trataCpfCnpj(lancamento.getCadCadastro().getInscricaoFederal()));
		} else {
			tomadorServico4.setCpf(Infokaw.trataCpfCnpj(lancamento.getCadCadastro().getCpf()));
		}

		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", lancamento.getCadCadastro().getId()) + "-" //
										+ lancamento.getCadCadastro().getRazaoSocial()) //
								.trim(), //
						60);

		tomadorServico4.setRazaoSocial(xNome);
		tomadorServico4.setNomeFantasia(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastro().getNomeFantasia()));
		tomadorServico4.setInscricaoEstadual(Infokaw.trataRGIE(StringUtils.defaultIfBlank(lancamento.getCadCadastro().getInscricaoEstadual(), "ISENTO")));
		tomadorServico4.setEnderTomadorServico(this.getCTeNotaEnderecoTomador(lancamento));
		tomadorServico4.setEmail(lancamento.getCadCadastro().getEmail());

		tomadorServico4.setTelefone(Infokaw.trataTelefone(lancamento.getCadCadastro().getTelefone1()));

		tomadorServico4.setTomadorServico(CTTomadorServico.OUTROS);
		return tomadorServico4;
	}

	/**
	 * Returns null when the record has no expeditor. Otherwise identity, name, state registration,
	 * address, email and phone follow the same rules as the other parties.
	 */
	public CTeNotaInfoExpedidorCarga getCTeExpedidorCarga(FatDoctoC lancamento) {
		CTeNotaInfoExpedidorCarga expedidorCarga = new CTeNotaInfoExpedidorCarga();

		if (lancamento.getCadCadastroExped() == null)
			return null;

		if (lancamento.getCadCadastroExped().getPessoa().equalsIgnoreCase("Juridica")) {
			expedidorCarga.setCnpj(Infokaw.trataCpfCnpj(lancamento.getCadCadastroExped().getInscricaoFederal()));
		} else {
			expedidorCarga.setCpf(Infokaw.trataCpfCnpj(lancamento.getCadCadastroExped().getCpf()));
		}

		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", lancamento.getCadCadastroExped().getId()) + "-" //
										+ lancamento.getCadCadastroExped().getRazaoSocial()) //
								.trim(), //
						60);

		expedidorCarga.setRazaoSocial(xNome);
		expedidorCarga.setInscricaoEstadual(
				Infokaw.trataRGIE(StringUtils.defaultIfBlank(lancamento.getCadCadastroExped().getInscricaoEstadual(), "ISENTO")));
		expedidorCarga.setEndereco(this.getCTeNotaEnderecoExpedidor(lancamento));
		expedidorCarga.setEmail(lancamento.getCadCadastroExped().getEmail());
		expedidorCarga.setTelefone(Infokaw.trataTelefone(lancamento.getCadCadastroExped().getTelefone1()));
		return expedidorCarga;
	}

	/**
	 * The receiver is the consignee registration (getCadCadastroConsig), the same party the taker
	 * check maps to RECEBEDOR. A null consignee returns null.
	 */
	public CTeNotaInfoRecebedorCarga getCTeRecebedorCarga(FatDoctoC lancamento) {
		CTeNotaInfoRecebedorCarga recebedorCarga = new CTeNotaInfoRecebedorCarga();

		if (lancamento.getCadCadastroConsig() == null)
			return null;

		if (lancamento.getCadCadastroConsig().getPessoa().equalsIgnoreCase("Juridica")) {
			recebedorCarga.setCnpj(Infokaw.trataCpfCnpj(lancamento.getCadCadastroConsig().getInscricaoFederal()));
		} else {
			recebedorCarga.setCpf(Infokaw.trataCpfCnpj(lancamento.getCadCadastroConsig().getCpf()));
		}

		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", lancamento.getCadCadastroConsig().getId()) + "-" //
										+ lancamento.getCadCadastroConsig().getRazaoSocial()) //
								.trim(), //
						60);

		recebedorCarga.setRazaoSocial(xNome);
		recebedorCarga
				.setInscricaoEstadual(Infokaw.trataRGIE(StringUtils.defaultIfBlank(lancamento.getCadCadastroConsig().getInscricaoEstadual(), "ISENTO")));
		recebedorCarga.setEndereco(this.getCTeNotaEnderecoRecebedor(lancamento));
		recebedorCarga.setEmail(lancamento.getCadCadastroConsig().getEmail());

		recebedorCarga.setTelefone(Infokaw.trataTelefone(lancamento.getCadCadastroConsig().getTelefone1()));
		return recebedorCarga;
	}

	/**
	 * Consignee address: street and district without accents and trimmed, and a blank complement
	 * becomes null. The house number is trimmed and left-padded with zeros to five characters:
	 * "12" gives "00012" and "123456" stays as is.
	 */
	private CTeNotaEndereco getCTeNotaEnderecoRecebedor(FatDoctoC lancamento) {
		CTeNotaEndereco endereco = new CTeNotaEndereco();
		endereco.setLogradouro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroConsig().getEndereco()).trim());
		endereco.setBairro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroConsig().getBairro()).trim());
		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getCadCadastroConsig().getComplemento(), null));
		endereco.setCep(Infokaw.trataCep(lancamento.getCadCadastroConsig().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(lancamento.getCadCadastroConsig().getCadMun().getCodigoibge()));
		// For UF "EX" the municipality is sent as "EXTERIOR". The country code and name then come
		// from the party's country, the code padded to four digits, e.g. id 58 gives "0058".
		// Otherwise the pair "1058" and "Brasil" is used. The remaining party addresses share this
		// rule.
		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroConsig().getCadMun().getUf().equals("EX") ? "EXTERIOR"
				: lancamento.getCadCadastroConsig().getCadMun().getMunicipio()).trim());
		endereco.setCodigoPais(lancamento.getCadCadastroConsig().getCadMun().getUf().equals("EX")
				? String.format("%04d", lancamento.getCadCadastroConsig().getCadMun().getCadEstado().getCadPais().getId())
				: "1058");
		endereco.setDescricaoPais(lancamento.getCadCadastroConsig().getCadMun().getUf().equals("EX")
				? lancamento.getCadCadastroConsig().getCadMun().getCadEstado().getCadPais().getPais()
				: "Brasil");
		endereco.setNumero(StringUtils.leftPad(lancamento.getCadCadastroConsig().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getCadCadastroConsig().getCadMun().getUf());
		return endereco;
	}

	/**
	 * Same layout as the consignee address, but the exterior test reads the UF through the
	 * municipality's state (getCadEstado().getUf()), and that UF is also the one sent.
	 */
	private CTeNotaEndereco getCTeNotaEnderecoExpedidor(FatDoctoC lancamento) {
		CTeNotaEndereco endereco = new CTeNotaEndereco();
		endereco.setLogradouro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroExped().getEndereco()).trim());
		endereco.setBairro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroExped().getBairro()).trim());
		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getCadCadastroExped().getComplemento(), null));
		endereco.setCep(Infokaw.trataCep(lancamento.getCadCadastroExped().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(lancamento.getCadCadastroExped().getCadMun().getCodigoibge()));
		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroExped().getCadMun().getCadEstado().getUf().equals("EX")
				? "EXTERIOR"
				: lancamento.getCadCadastroExped().getCadMun().getMunicipio()).trim());
		endereco.setCodigoPais(lancamento.getCadCadastroExped().getCadMun().getCadEstado().getUf().equals("EX")
				? String.format("%04d", lancamento.getCadCadastroExped().getCadMun().getCadEstado().getCadPais().getId())
				: "1058");
		endereco.setDescricaoPais(lancamento.getCadCadastroExped().getCadMun().getCadEstado().getUf().equals("EX")
				? lancamento.getCadCadastroExped().getCadMun().getCadEstado().getCadPais().getPais()
				: "Brasil");
		endereco.setNumero(StringUtils.leftPad(lancamento.getCadCadastroExped().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getCadCadastroExped().getCadMun().getCadEstado().getUf());
		return endereco;
	}

	/**
	 * Returns null when there is no recipient; otherwise it fills CNPJ or CPF, the name, the state
	 * registration ("ISENTO" when blank), the address, email and phone.
	 */
	public CTeNotaInfoDestinatario getCTeNotaInfoDestinatario(FatDoctoC lancamento) throws Exception {
		CTeNotaInfoDestinatario destinatario = new CTeNotaInfoDestinatario();
		if (lancamento.getCadCadastroDest() == null)
			return null;

		if (lancamento.getCadCadastroDest().getPessoa().equalsIgnoreCase("Juridica")) {
			destinatario.setCnpj(Infokaw.trataCpfCnpj(lancamento.getCadCadastroDest().getInscricaoFederal()));
		} else {
			destinatario.setCpf(Infokaw.trataCpfCnpj(lancamento.getCadCadastroDest().getCpf()));
		}

		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", lancamento.getCadCadastroDest().getId()) + "-" //
										+ lancamento.getCadCadastroDest().getRazaoSocial()) //
								.trim(), //
						60);

		destinatario.setRazaoSocial(xNome);
		destinatario.setInscricaoEstadual(
				Infokaw.trataRGIE(StringUtils.defaultIfBlank(lancamento.getCadCadastroDest().getInscricaoEstadual(), "ISENTO")));
		destinatario.setEndereco(this.getCTeNotaEnderecoDestinatario(lancamento));

		destinatario.setEmail(lancamento.getCadCadastroDest().getEmail());

		destinatario.setTelefone(Infokaw.trataTelefone(lancamento.getCadCadastroDest().getTelefone1()));
		return destinatario;
	}

	/**
	 * Address of the main registration, used only inside the other-taker group, with the same
	 * exterior and padding rules as the consignee address.
	 */
	private CTeNotaEndereco getCTeNotaEnderecoTomador(FatDoctoC lancamento) {
		CTeNotaEndereco endereco = new CTeNotaEndereco();
		endereco.setLogradouro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastro().getEndereco()).trim());
		endereco.setBairro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastro().getBairro()).trim());
		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getCadCadastro().getComplemento(), null));
		endereco.setCep(Infokaw.trataCep(lancamento.getCadCadastro().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(lancamento.getCadCadastro().getCadMun().getCodigoibge()));
		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastro().getCadMun().getUf().equals("EX") ? "EXTERIOR"
				: lancamento.getCadCadastro().getCadMun().getMunicipio()).trim());
		endereco.setCodigoPais(lancamento.getCadCadastro().getCadMun().getUf().equals("EX")
				? String.format("%04d", lancamento.getCadCadastro().getCadMun().getCadEstado().getCadPais().getId())
				: "1058");
		endereco.setDescricaoPais(lancamento.getCadCadastro().getCadMun().getUf().equals("EX")
				? lancamento.getCadCadastro().getCadMun().getCadEstado().getCadPais().getPais()
				: "Brasil");
		endereco.setNumero(StringUtils.leftPad(lancamento.getCadCadastro().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getCadCadastro().getCadMun().getUf());

		return endereco;
	}

	/**
	 * Recipient address, built with the same rules as the consignee address.
	 */
	private CTeNotaEndereco getCTeNotaEnderecoDestinatario(FatDoctoC lancamento) {
		CTeNotaEndereco endereco = new CTeNotaEndereco();
		endereco.setLogradouro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroDest().getEndereco()).trim());
		endereco.setBairro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroDest().getBairro()).trim());
		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getCadCadastroDest().getComplemento(), null));
		endereco.setCep(Infokaw.trataCep(lancamento.getCadCadastroDest().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(lancamento.getCadCadastroDest().getCadMun().getCodigoibge()));
		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroDest().getCadMun().getUf().equals("EX") ? "EXTERIOR"
				: lancamento.getCadCadastroDest().getCadMun().getMunicipio()).trim());
		endereco.setCodigoPais(lancamento.getCadCadastroDest().getCadMun().getUf().equals("EX")
				? String.format("%04d", lancamento.getCadCadastroDest().getCadMun().getCadEstado().getCadPais().getId())
				: "1058");
		endereco.setDescricaoPais(lancamento.getCadCadastroDest().getCadMun().getUf().equals("EX")
				? lancamento.getCadCadastroDest().getCadMun().getCadEstado().getCadPais().getPais()
				: "Brasil");
		endereco.setNumero(StringUtils.leftPad(lancamento.getCadCadastroDest().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getCadCadastroDest().getCadMun().getUf());
		return endereco;
	}

	/**
	 * Sender address, built with the same rules as the consignee address.
	 */
	private CTeNotaEndereco getCTeNotaEnderecoRemetente(FatDoctoC lancamento) {
		CTeNotaEndereco endereco = new CTeNotaEndereco();
		endereco.setLogradouro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroRemet().getEndereco()).trim());
		endereco.setBairro(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroRemet().getBairro()).trim());
		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getCadCadastroRemet().getComplemento(), null));
		endereco.setCep(Infokaw.trataCep(lancamento.getCadCadastroRemet().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(lancamento.getCadCadastroRemet().getCadMun().getCodigoibge()));
		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroRemet().getCadMun().getUf().equals("EX") ? "EXTERIOR"
				: lancamento.getCadCadastroRemet().getCadMun().getMunicipio()).trim());
		endereco.setCodigoPais(lancamento.getCadCadastroRemet().getCadMun().getUf().equals("EX")
				? String.format("%04d", lancamento.getCadCadastroRemet().getCadMun().getCadEstado().getCadPais().getId())
				: "1058");
		endereco.setDescricaoPais(lancamento.getCadCadastroRemet().getCadMun().getUf().equals("EX")
				? lancamento.getCadCadastroRemet().getCadMun().getCadEstado().getCadPais().getPais()
				: "Brasil");
		endereco.setNumero(StringUtils.leftPad(lancamento.getCadCadastroRemet().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getCadCadastroRemet().getCadMun().getUf());
		return endereco;
	}

	/**
	 * The issuer is the branch and is always identified by CNPJ. Its state registration is
	 * formatted by trataRGIE inside a Try. Either a failure or a result of "ISENTO" leaves the
	 * registration null. The name is built like the other parties' names, and accents are removed
	 * a second time before it is set.
	 */
	public CTeNotaInfoEmitente getCTeNotaInfoEmitente(FatDoctoC lancamento) {
		CTeNotaInfoEmitente emitente = new CTeNotaInfoEmitente();
		emitente.setCnpj(Infokaw.trataCpfCnpj(lancamento.getFilial().getInscricaoFederal()));
		String IE = Try.ofFailable(() -> {
			return Infokaw.trataRGIE(lancamento.getFilial().getInscricaoEstadual());
		}).orElse("ISENTO");
		emitente.setInscricaoEstadual(IE.equals("ISENTO") ? null : IE);
		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left(Infokaw.removeAcentosNormalizer(String.format("%05d", lancamento.getFilial().getId()) + "-" //
						+ lancamento.getFilial().getRazaoSocial()).trim(), //
						60);

		emitente.setRazaoSocial(Infokaw.removeAcentosNormalizer(xNome));
		emitente.setNomeFantasia(Infokaw.removeAcentosNormalizer(lancamento.getFilial().getNomeFantasia()).trim());
		emitente.setEnderEmit(this.getCTeNotaEnderecoEmitente(lancamento));

		try {
			// The ST registration for the branch's own UF is added when one exists. Any lookup or
			// UF conversion failure is printed, and the issuer is returned without it.
			Optional<CadFilialInscricaoSTPorUf> byFilialAndUf = cadFilialInscricaoSTPorUfQueryService.getByFilialAndUf(lancamento.getFilial().getId(),
					DFUnidadeFederativa.valueOfCodigo(lancamento.getFilial().getCadMun().getCadEstado().getUf()));
			if (byFilialAndUf.isPresent()) {
				emitente.setInscricaoEstadualST(Infokaw.trataRGIE(byFilialAndUf.get().getInscricaoEstadualST()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emitente;
	}

	/**
	 * A sender id of -1 returns null. Unlike the other parties, the state registration is passed
	 * to trataRGIE with no "ISENTO" default for blanks.
	 */
	public CTeNotaInfoRemetente getCTeNotaInfoRemetente(FatDoctoC lancamento) {
		CTeNotaInfoRemetente remetente = new CTeNotaInfoRemetente();
		if (lancamento.getCadCadastroRemet().getId() == -1)
			return null;

		if (lancamento.getCadCadastroRemet().getPessoa().equalsIgnoreCase("Juridica")) {
			remetente.setCnpj(Infokaw.trataCpfCnpj(lancamento.getCadCadastroRemet().getInscricaoFederal()));
		} else {
			remetente.setCpf(Infokaw.trataCpfCnpj(lancamento.getCadCadastroRemet().getCpf()));
		}

		remetente.setInscricaoEstadual(Infokaw.trataRGIE(lancamento.getCadCadastroRemet().getInscricaoEstadual()));

		String xNome = lancamento.getFatParameter().getNfeambiente().trim().equals(DFAmbiente.HOMOLOGACAO.getCodigo()) ? //
				NOME_HOMOLOGACAO //
				: StringUtils.left( //
						Infokaw.removeAcentosNormalizer( //
								String.format("%05d", lancamento.getCadCadastroRemet().getId()) + "-" //
										+ lancamento.getCadCadastroRemet().getRazaoSocial()) //
								.trim(), //
						60);

		remetente.setTelefone(Infokaw.trataTelefone(lancamento.getCadCadastroRemet().getTelefone1()));
		remetente.setRazaoSocial(Infokaw.removeAcentosNormalizer(xNome));
		remetente.setNomeFantasia(Infokaw.removeAcentosNormalizer(lancamento.getCadCadastroRemet().getNomeFantasia()).trim());
		remetente.setEndereco(this.getCTeNotaEnderecoRemetente(lancamento));

		remetente.setEmail(lancamento.getCadCadastroRemet().getEmail());
		return remetente;
	}

	/**
	 * Branch address for the issuer, which also carries the branch phone. The street is used as
	 * stored, the district is trimmed, the municipality name loses its accents, the number is
	 * zero-padded to five characters, and no country fields are set.
	 */
	public CTeNotaEnderecoEmitente getCTeNotaEnderecoEmitente(FatDoctoC lancamento) {
		CTeNotaEnderecoEmitente endereco = new CTeNotaEnderecoEmitente();

		endereco.setTelefone(Infokaw.trataTelefone(lancamento.getFilial().getTelefone1()));

		endereco.setLogradouro(lancamento.getFilial().getEndereco());
		endereco.setBairro(lancamento.getFilial().getBairro().trim());

		endereco.setComplemento(StringUtils.defaultIfBlank(lancamento.getFilial().getComplemento(), null));

		endereco.setCep(Infokaw.trataCep(lancamento.getFilial().getCep()));

		endereco.setCodigoMunicipio(String.valueOf(lancamento.getFilial().getCadMun().getCodigoibge()));

		endereco.setDescricaoMunicipio(Infokaw.removeAcentosNormalizer(lancamento.getFilial().getCadMun().getMunicipio()).trim());
		endereco.setNumero(StringUtils.leftPad(lancamento.getFilial().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(lancamento.getFilial().getCadMun().getUf());
		return endereco;
	}

	/**
	 * Parses a processed CT-e XML with DFPersister to obtain the access key and the authorisation
	 * protocol number, then sends the cancellation with the given reason.
	 */
	public CTeEventoRetorno cancelaNFe(CTeConfig config, String notaProcessadaXml, String motivo) throws Exception {
		CTeProcessado notaProcessada = new DFPersister(false).read(CTeProcessado.class, notaProcessadaXml);
		return new WSFacade(config)
				.cancelaNota(notaProcessada.getCte().getCteNotaInfo().getChaveAcesso(), notaProcessada.getProtocolo().getInfo().getNumeroProtocolo(), motivo);
	}

	/**
	 * Same cancellation as above, taking the key and protocol from an already parsed processed
	 * document.
	 */
	public CTeEventoRetorno cancelaNFe(CTeConfig config, CTeProcessado notaProcessada, String motivo) throws Exception {
		return new WSFacade(config)
				.cancelaNota(notaProcessada.getCte().getCteNotaInfo().getChaveAcesso(), notaProcessada.getProtocolo().getInfo().getNumeroProtocolo(), motivo);
	}

	/**
	 * Sends the cancellation from a raw key and protocol; nothing is checked locally before the
	 * call.
	 */
	public CTeEventoRetorno cancelaNFe(CTeConfig config, String chave, String protocolo, String motivo) throws Exception {
		return new WSFacade(config).cancelaNota(chave, protocolo, motivo);
	}

	public String getVersaoEmissor() {
		return this.versaoEmissor;
	}

	public ProdutoServices getProdutoServices() {
		return this.produtoServices;
	}

	public InfoImpostoServices getInfoImpostoServices() {
		return this.infoImpostoServices;
	}

	public TransporteServices getTransporteServices() {
		return this.transporteServices;
	}

	public FatProdutoQueryService getFatProdutoQueryService() {
		return this.fatProdutoQueryService;
	}

	public CadCadastroQueryService getCadCadastroQueryService() {
		return this.cadCadastroQueryService;
	}

	public CadMunQueryService getCadMunQueryService() {
		return this.cadMunQueryService;
	}

	public CadFilialInscricaoSTPorUfQueryService getCadFilialInscricaoSTPorUfQueryService() {
		return this.cadFilialInscricaoSTPorUfQueryService;
	}

	/**
	 * Spring shares this bean, so a new version here applies to every identification built
	 * afterwards.
	 */
	public void setVersaoEmissor(String versaoEmissor) {
		this.versaoEmissor = versaoEmissor;
	}

	public void setProdutoServices(ProdutoServices produtoServices) {
		this.produtoServices = produtoServices;
	}

	public void setInfoImpostoServices(InfoImpostoServices infoImpostoServices) {
		this.infoImpostoServices = infoImpostoServices;
	}

	public void setTransporteServices(TransporteServices transporteServices) {
		this.transporteServices = transporteServices;
	}

	public void setFatProdutoQueryService(FatProdutoQueryService fatProdutoQueryService) {
		this.fatProdutoQueryService = fatProdutoQueryService;
	}

	public void setCadCadastroQueryService(CadCadastroQueryService cadCadastroQueryService) {
		this.cadCadastroQueryService = cadCadastroQueryService;
	}

	public void setCadMunQueryService(CadMunQueryService cadMunQueryService) {
		this.cadMunQueryService = cadMunQueryService;
	}

	public void setCadFilialInscricaoSTPorUfQueryService(CadFilialInscricaoSTPorUfQueryService cadFilialInscricaoSTPorUfQueryService) {
		this.cadFilialInscricaoSTPorUfQueryService = cadFilialInscricaoSTPorUfQueryService;
	}

	/**
	 * Two services are equal when all eight fields, read through the getters, are equal or both
	 * null. Calling canEqual on the other object keeps the relation symmetric when a subclass
	 * narrows it.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FaturaCTeService))
			return false;
		FaturaCTeService other = (FaturaCTeService) o;
		if (!other.canEqual(this))
			return false;
		Object this$versaoEmissor = this.getVersaoEmissor(), other$versaoEmissor = other.getVersaoEmissor();
		if (this$versaoEmissor == null ? other$versaoEmissor != null : !this$versaoEmissor.equals(other$versaoEmissor))
			return false;
		Object this$produtoServices = this.getProdutoServices(), other$produtoServices = other.getProdutoServices();
		if (this$produtoServices == null ? other$produtoServices != null : !this$produtoServices.equals(other$produtoServices))
			return false;
		Object this$infoImpostoServices = this.getInfoImpostoServices(), other$infoImpostoServices = other.getInfoImpostoServices();
		if (this$infoImpostoServices == null ? other$infoImpostoServices != null : !this$infoImpostoServices.equals(other$infoImpostoServices))
			return false;
		Object this$transporteServices = this.getTransporteServices(), other$transporteServices = other.getTransporteServices();
		if (this$transporteServices == null ? other$transporteServices != null : !this$transporteServices.equals(other$transporteServices))
			return false;
		Object this$fatProdutoQueryService = this.getFatProdutoQueryService(), other$fatProdutoQueryService = other.getFatProdutoQueryService();
		if (this$fatProdutoQueryService == null ? other$fatProdutoQueryService != null : !this$fatProdutoQueryService.equals(other$fatProdutoQueryService))
			return false;
		Object this$cadCadastroQueryService = this.getCadCadastroQueryService(), other$cadCadastroQueryService = other.getCadCadastroQueryService();
		if (this$cadCadastroQueryService == null ? other$cadCadastroQueryService != null : !this$cadCadastroQueryService.equals(other$cadCadastroQueryService))
			return false;
		Object this$cadMunQueryService = this.getCadMunQueryService(), other$cadMunQueryService = other.getCadMunQueryService();
		if (this$cadMunQueryService == null ? other$cadMunQueryService != null : !this$cadMunQueryService.equals(other$cadMunQueryService))
			return false;
		Object this$cadFilialInscricaoSTPorUfQueryService = this.getCadFilialInscricaoSTPorUfQueryService(),
				other$cadFilialInscricaoSTPorUfQueryService = other.getCadFilialInscricaoSTPorUfQueryService();
		if (this$cadFilialInscricaoSTPorUfQueryService == null ? other$cadFilialInscricaoSTPorUfQueryService != null
				: !this$cadFilialInscricaoSTPorUfQueryService.equals(other$cadFilialInscricaoSTPorUfQueryService))
			return false;
		return true;
	}

	/**
	 * A subclass that adds state can override this to refuse equality with plain instances.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof FaturaCTeService;
	}

	/**
	 * Combines the same eight fields as equals: start at 1, then multiply by 59 and add each
	 * field's hash, using 43 for null. Two leading null fields give 102 and then 6061, and larger
	 * values wrap around in int arithmetic.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $versaoEmissor = this.getVersaoEmissor();
		result = result * PRIME + ($versaoEmissor == null ? 43 : $versaoEmissor.hashCode());
		Object $produtoServices = this.getProdutoServices();
		result = result * PRIME + ($produtoServices == null ? 43 : $produtoServices.hashCode());
		Object $infoImpostoServices = this.getInfoImpostoServices();
		result = result * PRIME + ($infoImpostoServices == null ? 43 : $infoImpostoServices.hashCode());
		Object $transporteServices = this.getTransporteServices();
		result = result * PRIME + ($transporteServices == null ? 43 : $transporteServices.hashCode());
		Object $fatProdutoQueryService = this.getFatProdutoQueryService();
		result = result * PRIME + ($fatProdutoQueryService == null ? 43 : $fatProdutoQueryService.hashCode());
		Object $cadCadastroQueryService = this.getCadCadastroQueryService();
		result = result * PRIME + ($cadCadastroQueryService == null ? 43 : $cadCadastroQueryService.hashCode());
		Object $cadMunQueryService = this.getCadMunQueryService();
		result = result * PRIME + ($cadMunQueryService == null ? 43 : $cadMunQueryService.hashCode());
		Object $cadFilialInscricaoSTPorUfQueryService = this.getCadFilialInscricaoSTPorUfQueryService();
		result = result * PRIME + ($cadFilialInscricaoSTPorUfQueryService == null ? 43 : $cadFilialInscricaoSTPorUfQueryService.hashCode());
		return result;
	}

	/**
	 * Lists the eight fields in declaration order, each rendered by its own toString.
	 */
	@Override
	public String toString() {
		return "FaturaCTeService(versaoEmissor=" + this.getVersaoEmissor() + ", produtoServices=" + this.getProdutoServices() + ", infoImpostoServices="
				+ this.getInfoImpostoServices() + ", transporteServices=" + this.getTransporteServices() + ", fatProdutoQueryService="
				+ this.getFatProdutoQueryService() + ", cadCadastroQueryService=" + this.getCadCadastroQueryService() + ", cadMunQueryService="
				+ this.getCadMunQueryService() + ", cadFilialInscricaoSTPorUfQueryService=" + this.getCadFilialInscricaoSTPorUfQueryService() + ")";
	}
}

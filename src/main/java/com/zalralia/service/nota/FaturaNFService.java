/*
 * Builds a Brazilian electronic invoice (NFNota, layout 4.00) from a billing document FatDoctoC,
 * and wraps the fincatto WSFacade calls for query, cancellation, correction letter, service
 * status, number voiding, distribution query and recipient manifestation. getNFNota checks the
 * document and reloads its Diretiva, then getNFNotaInfo assembles recipient, emitter,
 * identification, payment, billing, items, additional info, export, transport and totals in a
 * fixed order, because later steps read what earlier ones set (finalidade, destination identifier,
 * cobranca). Item building sorts and renumbers the FatDoctoI entries, runs the
 * FatDoctoIQueryService recalculation chain and hands the tax and product blocks to
 * InfoImpostoServices and ProdutoServices. Progress goes to the caller's StopWatch and
 * ObjectProperty<SimpleLog>, each update copying the current SimpleLog and changing one value. The
 * access key, its check digit and the CSRT hash are derived last, once the info is complete.
 */
package com.zalralia.service.nota;

import static java.util.Comparator.comparing;
import static java.util.Comparator.naturalOrder;
import static java.util.Optional.ofNullable;
import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;
import static org.apache.commons.lang3.StringUtils.defaultIfBlank;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;
import com.fincatto.documentofiscal.nfe.NFeConfig;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.nfe400.classes.NFEndereco;
import com.fincatto.documentofiscal.nfe400.classes.NFFinalidade;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaCOFINS;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaIPI;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoSituacaoTributariaPIS;
import com.fincatto.documentofiscal.nfe400.classes.NFProcessoEmissor;
import com.fincatto.documentofiscal.nfe400.classes.NFRegimeTributario;
import com.fincatto.documentofiscal.nfe400.classes.NFTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFTipoImpressao;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEvento;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.evento.cartacorrecao.NFEnviaEventoCartaCorrecao;
import com.fincatto.documentofiscal.nfe400.classes.evento.cartacorrecao.NFProtocoloEventoCartaCorrecao;
import com.fincatto.documentofiscal.nfe400.classes.evento.inutilizacao.NFRetornoEventoInutilizacao;
import com.fincatto.documentofiscal.nfe400.classes.evento.manifestacaodestinatario.NFTipoEventoManifestacaoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIdentificadorLocalDestinoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorIEDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFIndicadorPresencaComprador;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInfoCupomFiscalReferenciado;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInfoModelo1Por1AReferenciada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInfoProdutorRuralReferenciada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInfoReferenciada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFInformacaoImpostoDevolvido;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFMeioPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoCobranca;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoEmitente;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoExportacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoFatura;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoFormaPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIdentificacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoInformacoesAdicionais;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoLocal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoPagamento;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoParcela;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoResponsavelTecnico;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoTotal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFOperacaoConsumidorFinal;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFPessoaAutorizadaDownloadNFe;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFNotaConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.classes.statusservico.consulta.NFStatusServicoConsultaRetorno;
import com.fincatto.documentofiscal.nfe400.utils.NFGeraChave;
import com.fincatto.documentofiscal.nfe400.utils.NFGeraHashCSRT;
import com.fincatto.documentofiscal.nfe400.webservices.WSFacade;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.fincatto.documentofiscal.validadores.DFStringValidador;
import com.zalralia.def.CST_ICMS;
import com.zalralia.def.TipoBeneficioFiscal;
import com.zalralia.def.TipoDoctoRef;
import com.zalralia.def.TipoProduto;
import com.zalralia.domain.empresa.CadFilialInscricaoSTPorUf;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadFilialAutXmlRepository;
import com.zalralia.repository.empresa.FinancRpRepository;
import com.zalralia.repository.padrao.CadEstadoTribRepository;
import com.zalralia.service.CadFilialInscricaoSTPorUfQueryService;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatDoctoIQueryService;
import com.zalralia.service.FatTransacaoQueryService;
import com.zalralia.service.ValidationService;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;
import com.zalralia.utils.Unthrow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
@Data
public class FaturaNFService {
	private static final Logger log = LoggerFactory.getLogger(FaturaNFService.class);
	/**
	 * Built once per instance from VERSAO when the bean is created, so assigning a new value to
	 * the static VERSAO afterwards does not change what getNFNotaInfoIdentificacao writes as the
	 * emitter program version.
	 */
	private String versaoEmissor = "EMISSOR.EXAMPLE " + VERSAO;
	public static String VERSAO="1.0";

	/**
	 * Layout version written into NFNotaInfo at the end of getNFNotaInfo; it is parsed with new
	 * BigDecimal, so it must stay a plain decimal string.
	 */
	public static final String VERSAO_NF = "4.00";

	@Value("${zalralia.nfe.responsavel-tecnico.email}")
	private String emailResponsavelTecnico;

	@Lazy
	@Inject
	private FatDoctoCCommandService fatDoctoCCommandService;

	@Lazy
	@Inject
	private FinancRpRepository financRpQueryService;

	@Lazy
	@Inject
	private FatDoctoIQueryService fatDoctoIQueryService;

	@Lazy
	@Inject
	private ProdutoServices produtoServices;

	@Lazy
	@Inject
	private InfoImpostoServices infoImpostoServices;

	@Lazy
	@Inject
	private TransporteServices transporteServices;

	@Lazy
	@Inject
	private CadFilialInscricaoSTPorUfQueryService cadFilialInscricaoSTPorUfQueryService;

	@Lazy
	@Inject
	private CadFilialAutXmlRepository cadFilialAutXmlRepository;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	@Lazy
	@Inject
	private CadEstadoTribRepository estadoTribRepository;

	/**
	 * Entry point for building a note: the Filial, Diretiva, FatParameter, CadCadastro and
	 * FinancRps checks run first and throw IllegalArgumentException naming the document's
	 * controle, so no later builder has to guard these five against null. The StopWatch must
	 * already be started for the split calls in the builders, and STATUS_MSG must hold a
	 * SimpleLog, because each update copies the current value.
	 */
	public NFNota getNFNota(FatDoctoC fatDoctoC, NFeConfig nfeConfig, StopWatch stopWatch, ObjectProperty<SimpleLog> STATUS_MSG) throws Exception {

		try {
			// Logs the current method, found through an anonymous class's enclosing method; any
			// failure there is only printed, so logging never stops the build.
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		NFNota notaFiscal = new NFNota();

		/*
		 * Faltando algo
		 */
		if (fatDoctoC.getFilial() == null)
			throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		if (fatDoctoC.getDiretiva() == null)
			throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		if (fatDoctoC.getFatParameter() == null)
			throw new IllegalArgumentException("PARAMETERS Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		if (fatDoctoC.getCadCadastro() == null)
			throw new IllegalArgumentException("Cadastro Dest Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());

		if (fatDoctoC.getFinancRps() == null)
			throw new IllegalArgumentException("Lista de Pgtos Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		
		// A recipient without the ICMS contributor field only produces a warning in STATUS_MSG;
		// the build goes on. The split is wrapped because StopWatch.split throws
		// IllegalStateException when the watch is not running, and the warning should still be
		// shown.
		if(StringUtils.isBlank(fatDoctoC.getCadCadastro().getContribuinteIcms())) {
			try {
				stopWatch.split();	
			}catch(Exception e){
				e.printStackTrace();
			}
			STATUS_MSG.setValue(new SimpleLog()
					.copyFrom(STATUS_MSG.getValue())
					.setLog(String.format("%.3f", (stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0))+" Seg - ATENCÃO! CAMPO DO CADASTRO [CONTRIBUINTE ICMS] NÃO PREENCHIDO"));
		}

		/*
		 * Recarrega Diretivas
		 */
		log.debug("Carrega diretiva p / lcto controle[{}] e Transacao [{}]", fatDoctoC.getControle(),
				fatDoctoC.getFatTransacao().getCodigo());
		// Replaces the Diretiva loaded with the document by one read through the transaction code,
		// so every later step (finalidade, operation type, print order, classification) sees the
		// repository's values. The null check above only guards the state before this replacement.
		Diretiva diretiva = getFatTransacaoQueryService().getByTransacaoCodigo(1,
				fatDoctoC.getFatTransacao().getCodigo().intValue());
		fatDoctoC.setDiretiva(diretiva);

		// Progress reaches 30 before the info is built; the item step then moves it from 30
		// towards 80 and the next update sets 80.
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setWorkDone(30));
		
		notaFiscal.setInfo(getNFNotaInfo(nfeConfig, fatDoctoC, stopWatch, STATUS_MSG));
		
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setWorkDone(80));
		
		/*
		 * Conferencia
		 */
		try {

			// Reconciles the ICMS base: the note total minus the sum of item bases, each rounded
			// to 2 places. Example: total 100.00 and three items of 33.33 give a difference of
			// 0.01, which is added to the chosen item (33.33 becomes 33.34). The change lands on
			// the FatDoctoI entity in fatDoctoC; the NFNota built above is left as it is.
			BigDecimal baseIcmsLcto = new BigDecimal(notaFiscal.getInfo().getTotal().getIcmsTotal().getBaseCalculoICMS());
			BigDecimal baseIcmsItens = fatDoctoC.getItems().stream()
					.map(item -> FatOperationUtils.round(item.getIcmsBasecalculo(),2,false)).reduce(BigDecimal.ZERO, BigDecimal::add);

			BigDecimal diffBaseIcms = baseIcmsLcto.subtract(baseIcmsItens);
			
			if (!diffBaseIcms.equals(BigDecimal.ZERO)) {
				// Picks the item with the largest ICMS base; nullsLast ranks a null base above
				// every value, so an item with a null base is picked first if there is one and its
				// base becomes the difference alone. Any exception in this whole block is
				// swallowed and the note is returned as built.
				FatDoctoI lctoItem = fatDoctoC.getItems().stream()
						.max(comparing(FatDoctoI::getIcmsBasecalculo, Comparator.nullsLast(naturalOrder())))
						.orElse(new FatDoctoI());
				if (lctoItem != null) {
					lctoItem.setIcmsBasecalculo(defaultIfNull(lctoItem.getIcmsBasecalculo(), BigDecimal.ZERO).add(diffBaseIcms));
				}
			}

		} catch (Exception e1) {
		}
		
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setWorkDone(80));

		// The key generator reads the completed info, so this must follow getNFNotaInfo. The
		// random code set earlier from the controle number is kept; a fresh one is generated only
		// when it is blank, and the check digit and access key below are computed from whichever
		// code ends up set.
		NFGeraChave geraCodChave = new NFGeraChave(notaFiscal);
		notaFiscal.getInfo().getIdentificacao().setCodigoRandomico(StringUtils.defaultIfBlank(
				notaFiscal.getInfo().getIdentificacao().getCodigoRandomico(), geraCodChave.geraCodigoRandomico()));

		notaFiscal.getInfo().getIdentificacao().setDigitoVerificador(geraCodChave.getDV());
		notaFiscal.getInfo().setIdentificador(geraCodChave.getChaveAcesso());
		notaFiscal.getInfo().setInformacaoResposavelTecnico(getNfNotaInfoResponsavelTecnico());

		// The CSRT hash is computed from the finished note and the configured CSRT, and only when
		// a CSRT is configured; otherwise the technical contact carries no hash.
		if (StringUtils.isNotBlank(nfeConfig.getCSRT()))
			notaFiscal.getInfo().getInformacaoResposavelTecnico().setHashCSRT(new NFGeraHashCSRT(notaFiscal, nfeConfig).getHashCSRT());

		return notaFiscal;
	}

	/**
	 * Returns a new technical-contact block on each call, with fixed phone, name and CNPJ literals
	 * and the e-mail taken from the zalralia.nfe.responsavel-tecnico.email property.
	 */
	public NFNotaInfoResponsavelTecnico getNfNotaInfoResponsavelTecnico() {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		NFNotaInfoResponsavelTecnico nfNotaInfoResponsavelTecnico = new NFNotaInfoResponsavelTecnico();
		nfNotaInfoResponsavelTecnico.setTelefone("4400000000");
		nfNotaInfoResponsavelTecnico.setEmail(emailResponsavelTecnico);
		nfNotaInfoResponsavelTecnico.setContatoNome("FORNECEDOR SOFTWARE");
		nfNotaInfoResponsavelTecnico.setCnpj("00000000000000");
		return nfNotaInfoResponsavelTecnico;
	}

	/**
	 * Assembles NFNotaInfo step by step. The order matters: the recipient's UF feeds the ST
	 * inscription lookup, the identification's finalidade picks the payment branch, cobranca must
	 * exist before the FUNRURAL discount is applied, and the destination identifier must be set
	 * before transport is trimmed. Totals are read from the service and then partly overwritten by
	 * sums over the built items.
	 */
	public NFNotaInfo getNFNotaInfo(NFeConfig nfeConfig, FatDoctoC fatDoctoC, StopWatch stopWatch,
			ObjectProperty<SimpleLog> STATUS_MSG) throws Exception {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		NFNotaInfo notaInformacao = new NFNotaInfo();

		notaInformacao.setDestinatario(getNFNotaInfoDestinatario(fatDoctoC));
		notaInformacao.setEmitente(getNFNotaInfoEmitente(fatDoctoC));

		try {
			// Looks up the emitter's ST state inscription for the recipient's UF. When the
			// recipient or its address is absent (NFC-e gets no address, and the recipient builder
			// can return null), the lookup throws and the empty catch leaves the emitter without
			// an ST inscription.
			Optional<CadFilialInscricaoSTPorUf> byFilialAndUf = getCadFilialInscricaoSTPorUfQueryService()
					.getByFilialAndUf(fatDoctoC.getFilial().getId(),
							DFUnidadeFederativa.valueOfCodigo(notaInformacao.getDestinatario().getEndereco().getUf()));
			if (byFilialAndUf.isPresent()) {
				notaInformacao.getEmitente().setInscricaoEstadualSubstituicaoTributaria(
						Infokaw.trataRGIE(byFilialAndUf.get().getInscricaoEstadualST()));
			}

		} catch (Exception e) {
		}

		notaInformacao.setIdentificacao(getNFNotaInfoIdentificacao(nfeConfig, fatDoctoC));

		// The delivery place is only filled when the series model code is the literal "55"; it may
		// be removed again further down for foreign recipients on entry documents.
		if(fatDoctoC.getSerie().getSerieModelo().equals("55"))
			notaInformacao.setEntrega(getNFNotaInfoLocalEntrega(fatDoctoC));

		notaInformacao.setPessoasAutorizadasDownloadNFe(getNFPessoaAutorizadaDownloadNFe(fatDoctoC));

		// Adjustment and goods-return notes get a single payment of 0.00 with SEM_PAGAMENTO
		// instead of the FinancRp-based payment list. Both branches build an ArrayList, which the
		// FUNRURAL step below relies on to append one more entry.
		if (!notaInformacao.getIdentificacao().getFinalidade().equals(NFFinalidade.AJUSTE) && !notaInformacao
				.getIdentificacao().getFinalidade().equals(NFFinalidade.DEVOLUCAO_MERCADORIA))
			notaInformacao.setPagamento(getNFNotaInfoPagamento(fatDoctoC, stopWatch, STATUS_MSG));
		else {
			NFNotaInfoPagamento nfNotaInfoPagamento = new NFNotaInfoPagamento();
			NFNotaInfoFormaPagamento nfNotaInfoFormaPagamento = new NFNotaInfoFormaPagamento();
			nfNotaInfoFormaPagamento.setValorPagamento(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP));
			nfNotaInfoFormaPagamento.setMeioPagamento(NFMeioPagamento.SEM_PAGAMENTO);
			nfNotaInfoPagamento.setDetalhamentoFormasPagamento(new ArrayList<NFNotaInfoFormaPagamento>(Arrays.asList(nfNotaInfoFormaPagamento)));

			notaInformacao.setPagamento(nfNotaInfoPagamento);
		}
		/*
		 * Cobrança (duplicatas) somente quando não for NFC-e
		 * */
		if(!fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo()))
			notaInformacao.setCobranca(getNFNotaInfoCobranca(fatDoctoC, stopWatch, STATUS_MSG));

		/*
		 * FUNRURAL retido pelo comprador: informado como forma de pagamento
		 * e descontado do valor líquido da fatura
		 */
		if(defaultIfNull(fatDoctoC.getFunruralValor(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) > 0
				&& (fatDoctoC.getDiretiva().getD122Operacao() == 3 || StringUtils.isNotEmpty(fatDoctoC.getFilial().getInscricaoCadPro()))) {
			NFNotaInfoFormaPagamento nfNotaInfoFormaPagamento = new NFNotaInfoFormaPagamento();
			nfNotaInfoFormaPagamento.setMeioPagamento(NFMeioPagamento.OUTRO);
			nfNotaInfoFormaPagamento
					.setDescricaoMeioPagamento("FUNRURAL RETIDO PELO COMPRADOR");

			nfNotaInfoFormaPagamento
					.setValorPagamento(fatDoctoC.getFunruralValor().setScale(2, RoundingMode.HALF_UP));

			notaInformacao.getPagamento().getDetalhamentoFormasPagamento().add(nfNotaInfoFormaPagamento);
			BigDecimal fun = fatDoctoC.getFunruralValor().setScale(2, RoundingMode.HALF_UP);
			notaInformacao.getCobranca().getFatura().setValorDesconto(fun);

			// The net value starts again from the original value instead of from the previous net
			// value, so running this step a second time would not discount twice.
			notaInformacao.getCobranca().getFatura()
					.setValorLiquidoFatura(new BigDecimal(notaInformacao.getCobranca().getFatura().getValorOriginalFatura())
							.subtract(fun));
		}

		notaInformacao.setItens(getNFNotaInfoItem(fatDoctoC, stopWatch, STATUS_MSG));
		notaInformacao.setInformacoesAdicionais(getNFNotaInfoInformacoesAdicionais(fatDoctoC));

		// For operation 1, the IBPT tax text from the command service is appended to the
		// taxpayer-interest text, separated by ";" when that text already has content.
		if(fatDoctoC.getDiretiva().getD122Operacao() == 1 ) {
			notaInformacao.getInformacoesAdicionais().setInformacoesComplementaresInteresseContribuinte(
					(StringUtils.isNotBlank(notaInformacao.getInformacoesAdicionais().getInformacoesComplementaresInteresseContribuinte())
							? notaInformacao.getInformacoesAdicionais().getInformacoesComplementaresInteresseContribuinte() + ";" : "")+ StringUtils.trim(getFatDoctoCCommandService().recalcImpostosIBPT(fatDoctoC)));
		}
		/*
		 * Destinatário no exterior (UF EX): na saída informa os dados de exportação,
		 * na entrada remove o local de entrega
		 * */
		if(fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) {
			if(fatDoctoC.getSerie().getNatureza().equalsIgnoreCase("Saida"))
				notaInformacao.setExportacao(getNotaInfoExportacao(fatDoctoC));				
			else
				notaInformacao.setEntrega(null);
		}
		
		notaInformacao.setTransporte(getTransporteServices().getNFNotaInfoTransporte(fatDoctoC));
		/*
		 * OPERACAO INTERESTADUAL. REMOVE OS DADOS DO VEICULO
		 * */
		if(notaInformacao.getIdentificacao().getIdentificadorLocalDestinoOperacao().equals(NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERESTADUAL)) {
			if(notaInformacao.getTransporte().getTransportador()!=null || notaInformacao.getTransporte().getVeiculo()!=null) {
				STATUS_MSG.setValue(new SimpleLog()
						.copyFrom(STATUS_MSG.getValue())
						.setLog("A T E N Ç Ã O: Operação interestadual! Removendo dados do Veículo!"));
				notaInformacao.getTransporte().setVeiculo(null);
			}
		}
		
		notaInformacao.setTotal(getNFNotaInfoTotal(fatDoctoC));
		
		// On a goods return the header IPI total is moved to the returned-IPI total and the IPI
		// total is set to zero; the items were already built with their own returned-IPI block by
		// getNFNotaInfoItem.
		if (notaInformacao.getIdentificacao().getFinalidade().equals(NFFinalidade.DEVOLUCAO_MERCADORIA)) {
			/*
			 * Devolução: o valor do IPI passa para o IPI devolvido
			 */
			notaInformacao.getTotal().getIcmsTotal().setValorTotalIPIDevolvido(new BigDecimal(notaInformacao.getTotal().getIcmsTotal()
					.getValorTotalIPI()));

			notaInformacao.getTotal().getIcmsTotal().setValorTotalIPI(BigDecimal.ZERO);
		}
		// The products total is recomputed from the built items' gross values, replacing the
		// service's figure; an item whose value is missing or fails to parse counts as zero.
		// Example: items 10.005 and 5.00 sum to 15.005, stored as 15.01 with HALF_UP.
		BigDecimal totalProdutos = notaInformacao.getItens().stream()
				.map(nfNotaInfoItem -> Try.ofFailable(() -> new BigDecimal(nfNotaInfoItem.getProduto().getValorTotalBruto()))
						.orElse(BigDecimal.ZERO))
				.reduce(BigDecimal.ZERO, BigDecimal::add);

		notaInformacao.getTotal().getIcmsTotal().setValorTotalDosProdutosServicos(totalProdutos.setScale(2, RoundingMode.HALF_UP));

		/*
		 * Totais da partilha do ICMS e do fundo de combate à pobreza,
		 * somados a partir dos itens
		 */
		BigDecimal totalICMSPartilhaDestinatario = notaInformacao.getItens().stream()
				.map((nfNotaInfoItem) -> Try
						.ofFailable(
								() -> new BigDecimal(nfNotaInfoItem.getImposto().getIcmsUfDestino().getValorICMSInterestadualDestino()))
						.orElse(BigDecimal.ZERO))
				.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);

		notaInformacao.getTotal().getIcmsTotal().setValorICMSPartilhaDestinatario(totalICMSPartilhaDestinatario);

		BigDecimal totalICMSPartilhaRementente = notaInformacao.getItens().stream()
				.map((nfNotaInfoItem) -> Try
						.ofFailable(
								() -> new BigDecimal(nfNotaInfoItem.getImposto().getIcmsUfDestino().getValorICMSInterestadualRemetente()))
						.orElse(BigDecimal.ZERO))
				.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
		notaInformacao.getTotal().getIcmsTotal().setValorICMSPartilhaRementente(totalICMSPartilhaRementente);

		BigDecimal totalFundoCombatePobreza = notaInformacao.getItens().stream()
				.map((nfNotaInfoItem) -> Try.ofFailable(() -> new BigDecimal(
						nfNotaInfoItem.getImposto().getIcmsUfDestino().getValorRelativoFundoCombatePobrezaDestino())).orElse(BigDecimal.ZERO))
				.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);

		notaInformacao.getTotal().getIcmsTotal().setValorICMSFundoCombatePobreza(totalFundoCombatePobreza);

		notaInformacao.setVersao(new BigDecimal(VERSAO_NF));
		return notaInformacao;
	}
	
	/**
	 * Builds the duplicates from FinancRps in list order, one parcel per entry, and the invoice
	 * header from the document total. Only called for non NFC-e series.
	 */
	private NFNotaInfoCobranca getNFNotaInfoCobranca(FatDoctoC fatDoctoC, StopWatch stopWatch,
			ObjectProperty<SimpleLog> STATUS_MSG) {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Unlike getNFNota, this split is not guarded, so a stopped StopWatch throws here and
		// aborts the build.
		stopWatch.split();
		String log = String.format("%.3f",
				(stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0)) + " Seg - Preenchendo duplicatas";
		System.out.println(log);
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setLog(log));
		
		NFNotaInfoCobranca nfNotaInfoCobranca = new NFNotaInfoCobranca();
		nfNotaInfoCobranca
				.setParcelas(fatDoctoC.getFinancRps().stream().map((FinancRp financRp) -> {
					NFNotaInfoParcela nfNotaInfoDuplicata = new NFNotaInfoParcela();
					try {
						// The due date is converted in the JVM's default time zone, so the
						// calendar day can change if the server zone differs from the one the date
						// was stored in.
						nfNotaInfoDuplicata
								.setDataVencimento(LocalDate.from((new Date(financRp.getVcto().getTime())).toInstant()
										.atZone(ZoneId.systemDefault())));
						nfNotaInfoDuplicata
								.setValorParcela(defaultIfNull(financRp.getValorTotal(), BigDecimal.ZERO)
										.setScale(2, RoundingMode.HALF_UP));

						// The parcel number is left-padded to three digits: parcel 2 becomes
						// "002", and 1234 stays "1234" because leftPad never truncates.
						nfNotaInfoDuplicata.setNumeroParcela(StringUtils.leftPad(financRp.getParcela() + "", 3, "0"));
						
						stopWatch.split();
						String log2 = String.format("%.3f",
								(stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0)) + " Seg - Preenchendo duplicata: "+nfNotaInfoDuplicata.getNumeroParcela()+" - "+nfNotaInfoDuplicata.getValorParcela()+" - "+nfNotaInfoDuplicata.getDataVencimento();
						STATUS_MSG.setValue(new SimpleLog()
								.copyFrom(STATUS_MSG.getValue())
								.setLog(log2));
						System.out.println(log2);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure on one parcel (for example a null due date) is rethrown
						// unchecked, so the whole cobranca, and with it the note, fails instead of
						// skipping the parcel.
						throw new RuntimeException(e);
					}

					

					return nfNotaInfoDuplicata;
				}).collect(Collectors.toList()));

		NFNotaInfoFatura fatura = new NFNotaInfoFatura();
		// The invoice number is the document's controle; original and net values both start as the
		// document total with a zero discount, which the FUNRURAL step in getNFNotaInfo may
		// overwrite.
		fatura.setNumeroFatura(fatDoctoC.getControle() + "");
		fatura.setValorOriginalFatura(fatDoctoC.getValortotalDocto().setScale(2, RoundingMode.HALF_UP));
		fatura.setValorLiquidoFatura(fatDoctoC.getValortotalDocto().setScale(2, RoundingMode.HALF_UP));

		fatura.setValorDesconto(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP));
		nfNotaInfoCobranca.setFatura(fatura);
		return nfNotaInfoCobranca;
	}
	
	/**
	 * Maps dadosadicionais to the taxpayer-interest complementary text and
	 * dadosadicionaiscontribuinte to the tax-authority field, each passed through
	 * ZalraliaUtils.replaceQuebras with ";" and trimmed. A blank source leaves its field null;
	 * getNFNotaInfo may later append IBPT text to the first one.
	 */
	public static NFNotaInfoInformacoesAdicionais getNFNotaInfoInformacoesAdicionais(FatDoctoC fatDoctoC) {
		NFNotaInfoInformacoesAdicionais infoAdic = new NFNotaInfoInformacoesAdicionais();

		if (StringUtils.isNotBlank(fatDoctoC.getDadosadicionais()))
			infoAdic.setInformacoesComplementaresInteresseContribuinte(
					StringUtils.trim(
							ZalraliaUtils.replaceQuebras(fatDoctoC.getDadosadicionais(),
									";")));

		if (StringUtils.isNotBlank(fatDoctoC.getDadosadicionaiscontribuinte()))
			infoAdic.setInformacoesAdicionaisInteresseFisco(
					StringUtils.trim(
							ZalraliaUtils.replaceQuebras(fatDoctoC.getDadosadicionaiscontribuinte(),
									";")));
		return infoAdic;
	}
	/*
	 * NOTA EXPORTACAO
	 * */
	public static NFNotaInfoExportacao getNotaInfoExportacao(FatDoctoC fatDoctoC) {
		// The shipping place is the branch's municipality and UF; DFUnidadeFederativa.valueOf
		// needs the trimmed UF to match an enum constant name exactly and throws
		// IllegalArgumentException otherwise.
		NFNotaInfoExportacao infoExp = new NFNotaInfoExportacao();
		infoExp.setLocalEmbarqueProdutos(StringUtils.trim(fatDoctoC.getFilial().getCadMun().getMunicipio()));
		infoExp.setUfEmbarqueProduto(DFUnidadeFederativa.valueOf(StringUtils.trim(fatDoctoC.getFilial().getCadMun().getUf())));
		return infoExp;
	}

	/**
	 * Builds one payment entry per FinancRp, or one cash entry for the whole document when the
	 * list is empty. The meio de pagamento is derived from the whole days between issue and due
	 * date.
	 */
	public NFNotaInfoPagamento getNFNotaInfoPagamento(FatDoctoC fatDoctoC, StopWatch stopWatch,
			ObjectProperty<SimpleLog> STATUS_MSG) {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		NFNotaInfoPagamento nfNotaInfoPagamento = new NFNotaInfoPagamento();

		List<NFNotaInfoFormaPagamento> formaPagamentos = new ArrayList<NFNotaInfoFormaPagamento>();

		stopWatch.split();
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setLog(String.format("%.3f", (stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0))+" Seg - Preenchendo pagamentos"));
		
		// With several parcels each one is classified by itself: days above zero give
		// BOLETO_BANCARIO, zero or negative give DINHEIRO. Example: issued at 10:00 and due 30
		// days later at 10:00 gives 30, so boleto; due the same day gives 0, so cash.
		// ChronoUnit.DAYS counts only complete 24-hour spans.
		if (fatDoctoC.getFinancRps().size() > 1) {

			/*
			 * MULTIPLOS PGTOS
			 * */
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {}.getClass().getEnclosingMethod(), "Mais de um pagamento encontrado",326);

			for (FinancRp financRp : fatDoctoC.getFinancRps()) {

				NFNotaInfoFormaPagamento nfNotaInfoFormaPagamento = new NFNotaInfoFormaPagamento();
				
				/*
				 * IDENTIFICA A FORMA DE PGTO POR PARCELA
				 * */
				try {
					LocalDateTime emissao = Instant.ofEpochMilli(financRp.getEmissao().getTime())
							.atZone(ZoneId.systemDefault())
							.toLocalDateTime();
					
					LocalDateTime vcto = Instant.ofEpochMilli(financRp.getVcto().getTime())
							.atZone(ZoneId.systemDefault())
							.toLocalDateTime();
					
					long days = ChronoUnit.DAYS.between(emissao, vcto);
					
					nfNotaInfoFormaPagamento.setValorPagamento(financRp.getValorTotal().setScale(2, RoundingMode.HALF_UP));

					nfNotaInfoFormaPagamento.setMeioPagamento((days > 0) ? NFMeioPagamento.BOLETO_BANCARIO : NFMeioPagamento.DINHEIRO);

					stopWatch.split();
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog(String.format("%.3f", (stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0))+" Seg - Preenchendo pagamento: "+financRp.getParcela()+" / "+fatDoctoC.getFinancRps().size()
									+" - "+nfNotaInfoFormaPagamento.getValorPagamento()+" - "+vcto));
				}catch(Exception e){
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				
				formaPagamentos.add(nfNotaInfoFormaPagamento);
			}
		}else
		if (fatDoctoC.getFinancRps().size() == 1) {

			NFNotaInfoFormaPagamento nfNotaInfoFormaPagamento = new NFNotaInfoFormaPagamento();
			
			FinancRp financRp = fatDoctoC.getFinancRps().get(0);
			
			nfNotaInfoFormaPagamento.setValorPagamento(financRp.getValorTotal().setScale(2, RoundingMode.HALF_UP));

			LocalDateTime emissao = Instant.ofEpochMilli(financRp.getEmissao().getTime())
					.atZone(ZoneId.systemDefault())
					.toLocalDateTime();
			
			LocalDateTime vcto = Instant.ofEpochMilli(financRp.getVcto().getTime())
					.atZone(ZoneId.systemDefault())
					.toLocalDateTime();
			
			long days = ChronoUnit.DAYS.between(emissao, vcto);
			
			// With a single parcel the result is BOLETO_BANCARIO only when the due date is at
			// least one full day after issue and the series is not NFC-e; every other combination,
			// the same-day case included, gives DINHEIRO.
			nfNotaInfoFormaPagamento
					.setMeioPagamento((days > 0 && !fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo())) ? 
							NFMeioPagamento.BOLETO_BANCARIO : (days == 0 && fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())) ? NFMeioPagamento.DINHEIRO:NFMeioPagamento.DINHEIRO);
			
			formaPagamentos.add(nfNotaInfoFormaPagamento);
			
		} else if (fatDoctoC.getFinancRps().size() == 0) {
			NFNotaInfoFormaPagamento nfNotaInfoFormaPagamento = new NFNotaInfoFormaPagamento();
			nfNotaInfoFormaPagamento
					.setValorPagamento(fatDoctoC.getValortotalDocto().setScale(2, RoundingMode.HALF_UP));
			nfNotaInfoFormaPagamento.setMeioPagamento(NFMeioPagamento.DINHEIRO);
			formaPagamentos.add(nfNotaInfoFormaPagamento);
		}
		
		nfNotaInfoPagamento.setDetalhamentoFormasPagamento(formaPagamentos);
		return nfNotaInfoPagamento;
	}

	/**
	 * Fills the identification group from the document, its series, branch, transaction and
	 * Diretiva. The random code is the controle padded to eight digits (1234 gives "00001234");
	 * getNFNota keeps it unless it is blank.
	 */
	public NFNotaInfoIdentificacao getNFNotaInfoIdentificacao(NFeConfig nfeConfig, FatDoctoC fatDoctoC) {
		NFNotaInfoIdentificacao identificacao = new NFNotaInfoIdentificacao();
		identificacao.setAmbiente(nfeConfig.getAmbiente());
		identificacao.setCodigoMunicipio(String.valueOf(fatDoctoC.getFilial().getCadMun().getCodigoibge()));
		identificacao.setCodigoRandomico(String.format("%08d", fatDoctoC.getControle()));

		identificacao.setModelo(DFModelo.valueOfCodigo(fatDoctoC.getSerie().getSerieModelo()));
		/*
		 * Data de emissão do documento com a hora atual
		 * */
		ZonedDateTime zonedDateTime = ZonedDateTime.from((new Date(fatDoctoC.getEmissao().getTime())).toInstant().atZone(ZoneId.systemDefault()));
		ZonedDateTime now = ZonedDateTime.now();
		zonedDateTime = zonedDateTime.withHour(now.getHour()).withMinute(now.getMinute()).withSecond(now.getSecond());

		identificacao.setDataHoraEmissao((identificacao.getModelo().equals(DFModelo.NFCE) ? now:zonedDateTime));
		ZonedDateTime zonedDateTimeES = ZonedDateTime.from(Instant.ofEpochMilli(fatDoctoC.getDataentradasaida().getTime()).atZone(ZoneId.systemDefault()));
		zonedDateTimeES = zonedDateTimeES.withHour(now.getHour()).withMinute(now.getMinute()).withSecond(now.getSecond());
		identificacao.setDataHoraSaidaOuEntrada((identificacao.getModelo().equals(DFModelo.NFE) ? zonedDateTimeES:null));

		// Finalidade comes from the Diretiva's D126 code formatted as a single digit; an unknown
		// code fails in valueOfCodigo and stops the build.
		identificacao.setFinalidade(NFFinalidade.valueOfCodigo(String.format("%1d",fatDoctoC.getDiretiva().getD126FinalidadeEmissaoNFe())));
		System.out.println(fatDoctoC.getFatTransacao().getId());
		
		identificacao.setNaturezaOperacao(StringUtils.trim(fatDoctoC.getFatTransacao().getDescricao()));
		identificacao.setNumeroNota(String.valueOf(fatDoctoC.getNumeroDocto()));
		identificacao.setProgramaEmissor(NFProcessoEmissor.CONTRIBUINTE);
		identificacao.setSerie(fatDoctoC.getSerie().getCodigo());

		// Entry or exit is chosen by the series' natureza: "Saida" in any letter case means exit,
		// any other value means entry.
		identificacao.setTipo(
				fatDoctoC.getSerie().getNatureza().equalsIgnoreCase("Saida") ? NFTipo.SAIDA : NFTipo.ENTRADA);
		identificacao.setTipoEmissao(NFTipoEmissao.EMISSAO_NORMAL);

		identificacao.setTipoImpressao(
				identificacao.getModelo().equals(DFModelo.NFE) ? NFTipoImpressao.DANFE_NORMAL_RETRATO
						: NFTipoImpressao.DANFE_NFCE);

		identificacao.setUf(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getUf()));
		identificacao.setVersaoEmissor(versaoEmissor);

		// First pass at the destination identifier: same UF for branch and recipient means
		// internal, recipient UF "EX" means foreign trade, anything else interstate.
		identificacao.setIdentificadorLocalDestinoOperacao((fatDoctoC.getFilial()
				.getCadMun().getUf()
				.equals(fatDoctoC.getCadCadastro().getCadMun().getUf())) ? NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERNA
						: ((fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX"))
								? NFIdentificadorLocalDestinoOperacao.OPERACAO_COM_EXTERIOR
								: NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERESTADUAL));

		/*
		 * CFOP de operação interestadual nos itens força o identificador
		 * de destino como interestadual
		 * */
		if(fatDoctoC.getDiretiva().getD18UsarClassificaoFiscal().equals("9")) {
			// When D18 is "9", the CFOPs can override the first pass: an item whose CFOP starts
			// with "6", or with "2" while both UFs match, forces interstate. Example: CFOP "6102"
			// on any item of an intra-state sale makes the whole note interstate. A missing CFOP
			// becomes "" and matches neither.
			if(fatDoctoC.getItems().stream().anyMatch(doctoI -> {
				String idDest = StringUtils.defaultString(StringUtils.substring(doctoI.getTabcfopId(), 0, 1));
				
				if(fatDoctoC.getFilial().getCadMun().getUf().equals(fatDoctoC.getCadCadastro().getCadMun().getUf())
						&& idDest.equals("2"))
					return true;
				if(idDest.equals("6"))
					return true;
				return false;
				}))
			identificacao.setIdentificadorLocalDestinoOperacao(
					NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERESTADUAL);
		}
		
		// NFC-e is always a final-consumer operation; for other models only a recipient flagged as
		// ICMS contributor gives NAO.
		identificacao.setOperacaoConsumidorFinal(fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo())?NFOperacaoConsumidorFinal.SIM : (fatDoctoC.getCadCadastro().isContribuinteICMS() ? NFOperacaoConsumidorFinal.NAO : NFOperacaoConsumidorFinal.SIM));

		// Buyer presence is NAO_APLICA for NF-e and presencial for every other model.
		identificacao
				.setIndicadorPresencaComprador((identificacao.getModelo().equals(DFModelo.NFE))
						? NFIndicadorPresencaComprador.NAO_APLICA
						: NFIndicadorPresencaComprador.OPERACAO_PRESENCIAL);

		identificacao.setReferenciadas(referenciadas(fatDoctoC));
		return identificacao;
	}

	/**
	 * References are deduplicated by access key, keeping the first of each group. groupingBy does
	 * not keep input order. A reference without a chave is grouped by itself.
	 */
	public List<NFInfoReferenciada> referenciadas(FatDoctoC fatDoctoC) {
		return defaultIfNull(fatDoctoC.getDoctoRefs(), new ArrayList<FatDoctoRef>()).stream()
				.collect(Collectors.groupingBy((FatDoctoRef ref) -> ref.getNfeRefChaveAcesso() != null ? ref.getNfeRefChaveAcesso() : ref)).values().stream()
				.map((List<FatDoctoRef> refsMesmaChave) -> {
					// groupingBy never yields an empty group, so get() cannot fail; within a group
					// the list keeps the order of getDoctoRefs, so the first reference for a key
					// is kept.
					return refsMesmaChave.stream().findFirst().get();
				}).collect(Collectors.toList()).stream()
				.map(doctoRef -> Unthrow.wrap(() -> getNFInfoRefFromDoctoCRef(doctoRef))).collect(Collectors.toList());
	}

	/**
	 * The reference type is the first character of nfeRefDocumento read as an integer; a blank
	 * value is treated as "1" and a non-digit first character also falls back to 1. Types missing
	 * from the switch take the default branch, which writes the NF-e access key.
	 */
	public NFInfoReferenciada getNFInfoRefFromDoctoCRef(FatDoctoRef doctoRef) {
		NFInfoReferenciada referenciada = new NFInfoReferenciada();
		TipoDoctoRef tipoDoctoRef = TipoDoctoRef
				.getByCodigo(Try.ofFailable(() -> Integer.valueOf(StringUtils.substring(
						defaultIfBlank(doctoRef.getNfeRefDocumento(), "1"), 0, 1))).orElse(1));

		switch (tipoDoctoRef) {
		case TIPO_DOCTO_REF_2:
			referenciada.setModelo1por1Referenciada(nfInfoModelo1Por1AReferenciada(doctoRef));
			break;
		case TIPO_DOCTO_REF_3:
			referenciada.setInfoNFProdutorRuralReferenciada(nfInfoProdutorRuralReferenciada(doctoRef));
			break;
		case TIPO_DOCTO_REF_5:
			referenciada.setCupomFiscalReferenciado(nfInfoCupomFiscalReferenciado(doctoRef));
			break;
		case TIPO_DOCTO_REF_7:
			referenciada.setChaveAcessoCTReferenciada(doctoRef.getNfeRefChaveAcesso());
			break;

		default:
			referenciada.setChaveAcesso(doctoRef.getNfeRefChaveAcesso());
			break;
		}
		return referenciada;
	}

	public NFInfoModelo1Por1AReferenciada nfInfoModelo1Por1AReferenciada(FatDoctoRef doctoRef) {
		NFInfoModelo1Por1AReferenciada referenciada = new NFInfoModelo1Por1AReferenciada();
		// "yyMM" gives two-digit year followed by two-digit month. Integer.valueOf on the series
		// throws NumberFormatException for a blank or non-numeric series, which aborts the
		// reference.
		referenciada.setAnoMesEmissaoNFe(Infokaw.dateToString(doctoRef.getNfeRefEmissao(), "yyMM"));
		referenciada.setCnpj(
				Infokaw.limpaStringNumerica(
						doctoRef.getFatDoctoC().getCadCadastro().getInscricaoFederal()));
				
		referenciada.setModeloDocumentoFiscal(doctoRef.getNfeRefModelo());
		referenciada.setSerie(Integer.valueOf(doctoRef.getNfeRefSerie()));
		referenciada.setNumeroDocumentoFiscal(doctoRef.getNfeRefNumeroDocto() + "");
		// The UF comes from the IBGE code of the state of the cadastro linked through doctoRef's
		// own FatDoctoC, not from a field stored on the reference.
		referenciada.setUf((DFUnidadeFederativa.valueOfCodigo(
				doctoRef.getFatDoctoC().getCadCadastro().getCadMun().getCadEstado().getCodigoibge()+""
						)));

		return referenciada;
	}

	/*
	 * Nota de produtor rural referenciada
	 */
	public NFInfoProdutorRuralReferenciada nfInfoProdutorRuralReferenciada(FatDoctoRef doctoRef) {
		NFInfoProdutorRuralReferenciada referenciada = new NFInfoProdutorRuralReferenciada();

		referenciada.setModeloDocumentoFiscal(doctoRef.getNfeRefModelo());
		referenciada.setSerieDocumentoFiscal(Integer.valueOf(doctoRef.getNfeRefSerie()));

		referenciada.setNumeroDocumentoFiscal(doctoRef.getNfeRefNumeroDocto());
		referenciada.setAnoMesEmissao(Infokaw.dateToString(doctoRef.getNfeRefEmissao(), "yyMM"));

		// The emitter's UF is the first two characters of the municipality's IBGE code; a code
		// shorter than two digits makes substring throw.
		referenciada.setUfEmitente(DFUnidadeFederativa.valueOfCodigo(
					String.valueOf(doctoRef.getFatDoctoC().getCadCadastro().getCadMun().getCodigoibge()).substring(0, 2)));

		// Pessoa "Fisica" (exact match) gives a CPF; any other value gives a CNPJ. An empty CadPro
		// inscription is written as "ISENTO".
		if (doctoRef.getFatDoctoC().getCadCadastro().getPessoa().equals("Fisica"))
			referenciada.setCpfEmitente(Infokaw
					.limpaStringNumerica(doctoRef.getFatDoctoC().getCadCadastro().getCpf()));
		else
			referenciada.setCnpjEmitente(Infokaw
					.limpaStringNumerica(doctoRef.getFatDoctoC().getCadCadastro().getInscricaoFederal()));

		referenciada.setIeEmitente(defaultIfBlank(StringUtils.trim(
				Infokaw.limpaStringNumerica(doctoRef.getFatDoctoC().getCadCadastro().getInscricaoCadPro())),
				"ISENTO"));

		return referenciada;
	}

	public NFInfoCupomFiscalReferenciado nfInfoCupomFiscalReferenciado(FatDoctoRef doctoRef) {
		NFInfoCupomFiscalReferenciado referenciada = new NFInfoCupomFiscalReferenciado();
		// COO and ECF number are turned into text with + "", so a null number becomes the text
		// "null".
		referenciada.setModeloDocumentoFiscal(doctoRef.getNfeRefModelo()); // ECF
		referenciada.setNumeroContadorOrdemOperacao(doctoRef.getNfeRefNumeroCoo() + "");
		referenciada.setNumeroOrdemSequencialECF(doctoRef.getNfeRefNumeroDocto() + "");
		return referenciada;
	}

	/*
	 * Tratar tag <dest> "NAO SE USA CNPJ e CPF NA MESMA NOTA."
	 */
	public NFNotaInfoDestinatario getNFNotaInfoDestinatario(FatDoctoC fatDoctoC) throws Exception {
		NFNotaInfoDestinatario destinatario = new NFNotaInfoDestinatario();

		String cnpjCpf = Infokaw.limpaStringNumerica(fatDoctoC.getCnpjCpf());
		if (fatDoctoC.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica")) {

			// Foreign recipients (UF "EX") carry the state inscription field as the foreign
			// identifier and get neither CNPJ nor CPF.
			if (fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) {
				destinatario.setIdEstrangeiro(
									fatDoctoC.getCadCadastro().getInscricaoEstadual());
			} else {
				// NFC-e takes the CPF/CNPJ typed on the document; NF-e takes it from the cadastro.
				if (fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo())) {
					if (StringUtils.containsAnyIgnoreCase(cnpjCpf, "99999999999"))
						return null;
					destinatario.setCnpj(cnpjCpf);
				} else
					destinatario.setCnpj(Infokaw.limpaStringNumerica(
							fatDoctoC.getCadCadastro().getInscricaoFederal()));
				if (Try.ofFailable(() -> new BigDecimal(destinatario.getCnpj())).orElse(BigDecimal.ONE)
						.compareTo(BigDecimal.ZERO) == 0)
					return null;
			}

			// For legal entities in SP the state inscription is filled here already; for NF-e the
			// block further down may set it again.
			if (fatDoctoC.getCadCadastro().getCadMun().getUf().trim().equalsIgnoreCase("SP"))
				destinatario.setInscricaoEstadual(
						Infokaw.trataRGIE((fatDoctoC.getCadCadastro().getPessoa().equals("Juridica"))
								? fatDoctoC.getCadCadastro().getInscricaoEstadual()
								: (fatDoctoC.getCadCadastro().getInscricaoCadPro() == null
										| StringUtils.isBlank(fatDoctoC.getCadCadastro().getInscricaoCadPro()))
												? fatDoctoC.getCadCadastro().getRg()
												: fatDoctoC.getCadCadastro().getInscricaoCadPro()));
		}

		else {

			if (fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) {
				destinatario.setIdEstrangeiro(
						fatDoctoC.getCadCadastro().getInscricaoEstadual());
			} else {
				if (fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo())) {
					if (StringUtils.containsAnyIgnoreCase(cnpjCpf, "99999999999"))
						return null;
					destinatario.setCpf(cnpjCpf);
				} else
					destinatario.setCpf(Infokaw.limpaStringNumerica(
							fatDoctoC.getCadCadastro().getCpf()));

				if (Try.ofFailable(() -> new BigDecimal(destinatario.getCpf())).orElse(BigDecimal.ONE)
						.compareTo(BigDecimal.ZERO) == 0)
					return null;
			}
		}

		destinatario.setIndicadorIEDestinatario(
					((fatDoctoC.getCadCadastro().isContribuinteICMS() && fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())) ?
							NFIndicadorIEDestinatario.CONTRIBUINTE_ICMS
			:	NFIndicadorIEDestinatario.NAO_CONTRIBUINTE));

		/*
		 * Nome do destinatário: em homologação usa o texto padrão; na NFC-e o nome
		 * do documento, na NF-e o codigo do cadastro e a razão social
		 * */
		String nomeHomologacao = "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";
		// Name rules: homologation environment always uses the fixed text; otherwise NFC-e uses
		// the document's name and NF-e uses the cadastro id padded to five digits, a dash and the
		// trimmed company name, accents removed. Example: id 42 and "LOJA CENTRO" give "00042-LOJA
		// CENTRO". The result is cut to 60 characters and trimmed.
		String xNome = StringUtils.trim(
				
				StringUtils.left(
						((fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo()))
								?
										((StringUtils.trim(fatDoctoC.getFatParameter().getNfeambiente()).equals(DFAmbiente.HOMOLOGACAO.getCodigo()))
												? nomeHomologacao
														: StringUtils.trim(Infokaw.removeAcentosNormalizer(fatDoctoC.getNome())))
								:
										(StringUtils.trim(fatDoctoC.getFatParameter().getNfeambiente()).equals(DFAmbiente.HOMOLOGACAO.getCodigo()) )
								? nomeHomologacao
										:
								Infokaw.removeAcentosNormalizer(String.format("%05d", fatDoctoC.getCadCadastro().getId())+"-"+StringUtils.trim(fatDoctoC.getCadCadastro().getRazaoSocial())))
						,60));
		
		destinatario.setRazaoSocial(xNome);

		// For NF-e the IE indicator is decided again. A contributor gets CONTRIBUINTE_ICMS, except
		// a foreign one, which gets NAO_CONTRIBUINTE; its IE is the company IE, or for individuals
		// the CadPro inscription, falling back to the RG when that is blank. A non-contributor
		// gets an IE only when flagged as producer and holding a CadPro inscription.
		if (fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFE.getCodigo())) {
			
			if (fatDoctoC.getCadCadastro().isContribuinteICMS()) {
				destinatario.setIndicadorIEDestinatario(
						(fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) ? NFIndicadorIEDestinatario.NAO_CONTRIBUINTE
								: NFIndicadorIEDestinatario.CONTRIBUINTE_ICMS);

				destinatario.setInscricaoEstadual(
						Infokaw.trataRGIE((fatDoctoC.getCadCadastro().getPessoa().equals("Juridica"))
								? fatDoctoC.getCadCadastro().getInscricaoEstadual()
								: (fatDoctoC.getCadCadastro().getInscricaoCadPro() == null
										| StringUtils.isBlank(fatDoctoC.getCadCadastro().getInscricaoCadPro()))
												? fatDoctoC.getCadCadastro().getRg()
												: fatDoctoC.getCadCadastro().getInscricaoCadPro()));
			} else {
				destinatario
						.setIndicadorIEDestinatario(NFIndicadorIEDestinatario.NAO_CONTRIBUINTE);
				if (defaultIfNull(
											fatDoctoC.getCadCadastro().getProdutor(),
								Boolean.valueOf(false))
						.booleanValue() && StringUtils.isNotEmpty(
								fatDoctoC.getCadCadastro().getInscricaoCadPro()))
					destinatario
							.setInscricaoEstadual(Infokaw.trataRGIE(
											fatDoctoC.getCadCadastro().getInscricaoCadPro()));
			}
		}
		
		// NFC-e recipients get no address, which is why the ST lookup in getNFNotaInfo can fail
		// for them.
		if(!fatDoctoC.getSerie().getSerieModelo().equals(DFModelo.NFCE.getCodigo()))
		destinatario.setEndereco(getNFEnderecoDest(fatDoctoC));

		// The e-mail is set only when DFStringValidador accepts it; a rejected or missing address
		// leaves the field unset instead of failing the note.
		String email = Try
				.ofFailable(() -> DFStringValidador.email(fatDoctoC.getCadCadastro().getEmail(), ""))
				.orElse(null);
		if (email != null)
			destinatario.setEmail(email);
		
		return destinatario;
	}

	/**
	 * Foreign recipients get "EXTERIOR" as municipality and the country id and name from the
	 * cadastro's country; all others get the fixed country code "1058" with "Brasil". The house
	 * number is left-padded with zeros to five characters: "12" becomes "00012".
	 */
	private NFEndereco getNFEnderecoDest(FatDoctoC fatDoctoC) {
		NFEndereco destinoEndereco = new NFEndereco();
			destinoEndereco.setTelefone(Infokaw.trataTelefone(fatDoctoC.getCadCadastro().getTelefone1()));
			destinoEndereco.setLogradouro(StringUtils.trim(Infokaw.removeAcentosNormalizer(fatDoctoC.getCadCadastro().getEndereco())));
			destinoEndereco.setBairro(StringUtils.trim(Infokaw.removeAcentosNormalizer(fatDoctoC.getCadCadastro().getBairro())));
			destinoEndereco.setComplemento(defaultIfBlank(
					StringUtils.trim(fatDoctoC.getCadCadastro().getComplemento()), null));
			destinoEndereco.setCep(Infokaw.trataCep(fatDoctoC.getCadCadastro().getCep()));
			destinoEndereco.setCodigoMunicipio(String.valueOf(fatDoctoC.getCadCadastro().getCadMun().getCodigoibge()));
			destinoEndereco.setDescricaoMunicipio(Infokaw
					.removeAcentosNormalizer((fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) ? "EXTERIOR" : StringUtils.trim(fatDoctoC.getCadCadastro().getCadMun().getMunicipio())));
			destinoEndereco.setCodigoPais((fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) ? String.valueOf(fatDoctoC.getCadCadastro().getCadMun().getCadEstado().getCadPais().getId()) : "1058");
			destinoEndereco.setDescricaoPais((fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) ? fatDoctoC.getCadCadastro().getCadMun().getCadEstado().getCadPais().getPais() : "Brasil");
			destinoEndereco.setNumero(StringUtils.leftPad(StringUtils.trim(fatDoctoC.getCadCadastro().getNumero()), 5, "0"));
			destinoEndereco.setUf(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getCadCadastro().getCadMun().getUf()));
		
			return destinoEndereco;
	}

	/**
	 * One authorised person per XML-download record of the branch: pessoa "Fisica" gives a CPF,
	 * anything else a CNPJ. The parallel stream still collects in list order, and an empty result
	 * is returned as null instead of an empty list.
	 */
	public List<NFPessoaAutorizadaDownloadNFe> getNFPessoaAutorizadaDownloadNFe(FatDoctoC fatDoctoC) {
		List<NFPessoaAutorizadaDownloadNFe> pessoasAutorizadasDownloadNFe = getCadFilialAutXmlRepository()
				.findByFilialId(fatDoctoC.getFilial().getId()).parallelStream().map(cadFilialAutXml -> {
					NFPessoaAutorizadaDownloadNFe val = new NFPessoaAutorizadaDownloadNFe();
					if (cadFilialAutXml.getCadastro().getPessoa().equals("Fisica")) {
						val.setCpf(Infokaw.limpaStringNumerica(cadFilialAutXml.getCadastro().getCpf()));
					} else {
						val.setCnpj(Infokaw.limpaStringNumerica(cadFilialAutXml.getCadastro().getInscricaoFederal()));
					}

					return val;
				}).collect(Collectors.toList());
		return ((pessoasAutorizadasDownloadNFe.size() > 0) ? pessoasAutorizadasDownloadNFe : null);
	}

	/**
	 * The delivery place copies the recipient's cadastro address; unlike the recipient address,
	 * the street is not stripped of accents and the number is not zero-padded.
	 */
	public NFNotaInfoLocal getNFNotaInfoLocalEntrega(FatDoctoC fatDoctoC) {
		NFNotaInfoLocal localEntrega = new NFNotaInfoLocal();

		if (fatDoctoC.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica"))
			localEntrega.setCnpj(Infokaw.limpaStringNumerica(
					fatDoctoC.getCadCadastro().getInscricaoFederal()));
		else
			localEntrega.setCpf(Infokaw.limpaStringNumerica(fatDoctoC.getCadCadastro().getCpf()));

		localEntrega.setLogradouro(StringUtils.trim(fatDoctoC.getCadCadastro().getEndereco()));
		localEntrega.setNumero(fatDoctoC.getCadCadastro().getNumero());
		localEntrega.setBairro(StringUtils.trim(fatDoctoC.getCadCadastro().getBairro()));
		localEntrega.setCodigoMunicipio(String.valueOf(fatDoctoC.getCadCadastro().getCadMun().getCodigoibge()));
		localEntrega.setNomeMunicipio(StringUtils.trim(fatDoctoC.getCadCadastro().getCadMun().getMunicipio()));
		localEntrega.setUf(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getCadCadastro().getCadMun().getUf()));
		return localEntrega;
	}

	public NFNotaInfoEmitente getNFNotaInfoEmitente(FatDoctoC fatDoctoC) throws Exception {
		NFNotaInfoEmitente emitente = new NFNotaInfoEmitente();

		// A negative branch id is rejected before any field is read.
		if (fatDoctoC.getFilial().getId() < 0)
			throw new Exception("Filial não selecionada!");

		String inscricaoFederal = fatDoctoC.getFilial().getInscricaoFederal();

		// A valid CPF takes precedence; a valid CNPJ is used otherwise; a document that is neither
		// leaves both fields unset.
		if (StringUtils.isNotBlank(inscricaoFederal) && ValidationService.isValidCPF(inscricaoFederal)) {
			emitente.setCpf(Infokaw.trataCpfCnpj(inscricaoFederal));
		} else
			if (StringUtils.isNotBlank(inscricaoFederal) && ValidationService.isValidCNPJ(inscricaoFederal)) {
			emitente.setCnpj(Infokaw.trataCpfCnpj(inscricaoFederal));
		}

		// A branch CadPro inscription is used as stored; only the regular state inscription goes
		// through trataRGIE.
		if (StringUtils.isNotBlank(fatDoctoC.getFilial().getInscricaoCadPro()))
			emitente.setInscricaoEstadual(fatDoctoC.getFilial().getInscricaoCadPro());
		else
			emitente.setInscricaoEstadual(
					Infokaw.trataRGIE(
							fatDoctoC.getFilial().getInscricaoEstadual()));

		emitente.setRazaoSocial(
				StringUtils.left(
						Infokaw.removeAcentosNormalizer(
								fatDoctoC.getFilial().getRazaoSocial()),
						60)
				.trim());

		emitente.setNomeFantasia(
				StringUtils.left(
						Infokaw.removeAcentosNormalizer(
								fatDoctoC.getFilial().getNomeFantasia()),
						60)
				.trim());

		// A null tax regime counts as "SIMPLES FEDERAL" and maps to code "1"; any other text,
		// whatever it says, maps to "3".
		emitente.setRegimeTributario(
				NFRegimeTributario.valueOfCodigo(
						StringUtils.defaultString(
								fatDoctoC.getFilial().getRegimeTributacao(), "SIMPLES FEDERAL")
						.equals("SIMPLES FEDERAL") ? "1" : "3"));
		emitente.setEndereco(getNFEnderecoEmitente(fatDoctoC));
		
		return emitente;
	}

	/**
	 * The emitter address always uses code "1058" and "Brasil"; the house number is zero-padded to
	 * five characters like the recipient's.
	 */
	public NFEndereco getNFEnderecoEmitente(FatDoctoC fatDoctoC) {
		NFEndereco emitenteEndereco = new NFEndereco();
		
		emitenteEndereco
				.setTelefone(StringUtils.trim(Infokaw.trataTelefone(fatDoctoC.getFilial().getTelefone1())));
		emitenteEndereco.setLogradouro(StringUtils.trim(fatDoctoC.getFilial().getEndereco()));
		emitenteEndereco.setBairro(StringUtils.trim(fatDoctoC.getFilial().getBairro()));
		emitenteEndereco
				.setComplemento(defaultIfBlank(StringUtils.trim(fatDoctoC.getFilial().getComplemento()), null));
		emitenteEndereco.setCep(StringUtils.trim(Infokaw.trataCep(fatDoctoC.getFilial().getCep())));
		emitenteEndereco
				.setCodigoMunicipio(StringUtils.trim(String.valueOf(fatDoctoC.getFilial().getCadMun().getCodigoibge())));
		emitenteEndereco.setDescricaoMunicipio(StringUtils
				.trim(Infokaw.removeAcentosNormalizer(fatDoctoC.getFilial().getCadMun().getMunicipio())));
		emitenteEndereco.setCodigoPais("1058");
		emitenteEndereco.setDescricaoPais("Brasil");
		emitenteEndereco.setNumero(StringUtils.leftPad(StringUtils.trim(fatDoctoC.getFilial().getNumero()), 5, "0"));
		emitenteEndereco.setUf(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getUf()));
		return emitenteEndereco;
	}
	

	/**
	 * The ICMS totals come from InfoImpostoServices; getNFNotaInfo then overwrites products,
	 * partilha and FCP totals with sums over the items. The ISSQN group is added only when the ISS
	 * value rounded to two places is above zero: 0.004 rounds to 0.00 and adds nothing.
	 */
	public NFNotaInfoTotal getNFNotaInfoTotal(FatDoctoC fatDoctoC) {
		NFNotaInfoTotal total = new NFNotaInfoTotal();

		total.setIcmsTotal(getInfoImpostoServices().getNFNotaInfoICMSTotal(fatDoctoC));

		if (defaultIfNull(fatDoctoC.getIssValor(), BigDecimal.ZERO)
				.setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) > 0) {
			total.setIssqnTotal(getInfoImpostoServices().getNFNotaInfoISSQNTotal(fatDoctoC));
		}
		return total;
	}

	/**
	 * Sorts the items, numbers them, recalculates them and builds one NFNotaInfoItem per
	 * recalculated entry, checking product setup before each build.
	 */
	public List<NFNotaInfoItem> getNFNotaInfoItem(FatDoctoC fatDoctoC, StopWatch stopWatch,
			ObjectProperty<SimpleLog> STATUS_MSG) {
		System.out.println("Tamanho da lista de itens >>" + fatDoctoC.getItems().size());
		stopWatch.split();
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setLog(String.format("%.3f", (stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0))+" Seg - Preenchendo "+fatDoctoC.getItems().size()+" Itens"));
		
		/*
		 * Ordernar items conforme diretivas
		 * */
		AtomicReference<Comparator<FatDoctoI>> comparing = new AtomicReference<>(
				Comparator.comparing(FatDoctoI::getDatainclusao).thenComparing(FatDoctoI::getHorainclusao)
		);

		// Print order from the Diretiva: 2 sorts by product description, 3 by product code; null
		// or any other value keeps the default sort by inclusion date and then time.
		ofNullable(fatDoctoC.getDiretiva().getD137OrdemImpressao())
		.ifPresent(ordem -> {
			if (ordem == 2) 
				comparing.set(Comparator.comparing(i->i.getProduto().getDescricao()));
			else 
				if (ordem == 3) 
					comparing.set(Comparator.comparing(i->i.getProduto().getCodigo()));
		});

		List<FatDoctoI> doctoIList = fatDoctoC.getItems().stream().sorted(comparing.get()).collect(Collectors.toList());
		// Each index writes a different element, so the parallel loop leaves numbers 1..n in
		// sorted order; getNFNotaInfoItem uses this number as the note's item number.
		IntStream.range(0, doctoIList.size()).parallel().forEach(value->{
			doctoIList.get(value).setOrdemdigitacao(value+1);
		});
		
		// The recalculation chain runs freight, then accessory expenses, insurance, discounts and
		// finally IBPT, each step receiving the list returned by the one before.
		List<FatDoctoI> recalculated = getFatDoctoIQueryService().recalcImpostosIBPT(fatDoctoC, 
				getFatDoctoIQueryService().recalcLctoDescontos(fatDoctoC,
						getFatDoctoIQueryService().recalcLctoSeguro(fatDoctoC, 
								getFatDoctoIQueryService().recalcLctoDespAces(fatDoctoC, 
										getFatDoctoIQueryService().recalcLctoFrete(fatDoctoC, doctoIList)))));
		
		AtomicInteger atomicInteger = new AtomicInteger(0);
		int peso = 50;
		
		// collect() keeps the encounter order of the recalculated list.
		// The validation checks below throw on the first misconfigured item. A failure inside the
		// per-item build is reported to STATUS_MSG and then rethrown.
		return recalculated.stream().map(val -> 
		
			Unthrow.wrap(() -> {
				NFNotaInfoItem nfNotaInfoItem = null;
				
				// Progress climbs from 30 towards 80 with integer division: for four items the
				// values are 42, 55, 67 and 80.
				STATUS_MSG.setValue(new SimpleLog()
						.copyFrom(STATUS_MSG.getValue())
						.setWorkDone(((long) 30) + (atomicInteger.incrementAndGet() * peso) / recalculated.size()) );
				
				// Checks run in a fixed order (ICMS code, product type, PIS, COFINS, IPI entry,
				// IPI exit); each failure first lists the accepted codes of the matching enum in
				// STATUS_MSG.
				if (StringUtils.isBlank(val.getIcmsRicms())) {
					String log = "ERRO NO ICMS DO PRODUTO:" + val.getProduto().getCodigo() + " - " + val.getProduto().getDescricao()
							+ " / CFOP NÃO PREENCHIDO!";
					
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog(log) );
					System.out.println(log);
					String log2 = "Preencha com um dos seguintes valores:"
							+ Arrays.stream(CST_ICMS.values()).map(i -> i.getValor()).collect(Collectors.joining(", "));
					
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog(log2) );
					System.out.println(log2);
					throw new Exception("\n"+log+" Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				if (StringUtils.isBlank(val.getId().getFatProduto().getTipo())) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("ERRO NO PRODUTO:" + val.getProduto().getCodigo() + " - "
							+ val.getProduto().getDescricao() + " / TIPO DE PRODUTO NÃO PREENCHIDO!"));
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("Preencha com um dos seguintes valores:"
									+ Arrays.stream(TipoProduto.values()).map(i -> i.getDesc()).collect(Collectors.joining(", "))));
					throw new Exception("Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				if (StringUtils.isBlank(val.getId().getFatProduto().getCstPis())) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("ERRO NO PIS DO PRODUTO:" + val.getProduto().getCodigo() + " - "
							+ val.getProduto().getDescricao() + " / CST NÃO PREENCHIDO!"));
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("Preencha com um dos seguintes valores:"
									+ Arrays.stream(NFNotaInfoSituacaoTributariaPIS.values())
									.map(i -> i.getCodigo()).collect(Collectors.joining(", "))));
					throw new Exception("Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				if (StringUtils.isBlank(val.getId().getFatProduto().getCstCofins())) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("ERRO NO COFINS DO PRODUTO:" + val.getProduto().getCodigo() + " - "
							+ val.getProduto().getDescricao() + " / CST NÃO PREENCHIDO!"));
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("Preencha com um dos seguintes valores:"
									+ Arrays.stream(NFNotaInfoSituacaoTributariaCOFINS.values())
									.map(i -> i.getCodigo()).collect(Collectors.joining(", "))));
					throw new Exception("Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				if (StringUtils.isBlank(val.getId().getFatProduto().getCstIpiEntrada())) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("ERRO NO IPI ENTRADA DO PRODUTO:" + val.getProduto().getCodigo() + " - "
							+ val.getProduto().getDescricao() + " / CST NÃO PREENCHIDO!"));
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("Preencha com um dos seguintes valores:"
									+ Arrays.stream(NFNotaInfoSituacaoTributariaIPI.values())
									.map(i -> i.getCodigo()).collect(Collectors.joining(", "))));
					throw new Exception("Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				if (StringUtils.isBlank(val.getId().getFatProduto().getCstIpiSaida())) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("ERRO NO IPI SAIDA DO PRODUTO:" + val.getProduto().getCodigo() + " - "
									+ val.getProduto().getDescricao() + " / CST NÃO PREENCHIDO!"));
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog("Preencha com um dos seguintes valores:"
									+ Arrays.stream(NFNotaInfoSituacaoTributariaIPI.values())
									.map(i -> i.getCodigo()).collect(Collectors.joining(", "))));
					throw new Exception("Produto não configurado corretamente, verifique o(s) erro(s) acima!");
				}
	
				// The progress sent with the error uses the current count without incrementing, so
				// the bar stays where the failing item left it.
				try {
					nfNotaInfoItem = getNFNotaInfoItem(fatDoctoC, val, stopWatch, STATUS_MSG);
				} catch (Exception e) {
					STATUS_MSG.setValue(new SimpleLog()
							.copyFrom(STATUS_MSG.getValue())
							.setLog(
									"ERRO NO PRODUTO:" + val.getProduto().getCodigo() + " - " + val.getProduto().getDescricao()
											+ " / " + e.getLocalizedMessage())
							.setWorkDone(((long) 30) + (atomicInteger.get() * peso) / recalculated.size()) );
					
					e.printStackTrace();
					throw e;
				}
	
				return nfNotaInfoItem;
			}))
	
			.collect(Collectors.toList());
	}

	/**
	 * Builds one note item: tax block, optional returned-IPI block, additional text, number,
	 * product and fiscal benefit code. A null StopWatch skips the progress message.
	 */
	public NFNotaInfoItem getNFNotaInfoItem(FatDoctoC fatDoctoC, FatDoctoI item, StopWatch stopWatch,
			ObjectProperty<SimpleLog> STATUS_MSG) throws Exception {
		NFNotaInfoItem infoItem = new NFNotaInfoItem();
		
		if (stopWatch!=null) {
			stopWatch.split();
			STATUS_MSG.setValue(new SimpleLog()
					.copyFrom(STATUS_MSG.getValue())
					.setLog(String.format("%.3f", (stopWatch.getTime(TimeUnit.MILLISECONDS) / 1000.0))+" Seg - Item:"
							+ String.format("%03d", item.getOrdemdigitacao()) + " - Prod.:"
							+StringUtils.leftPad(item.getId().getFatProduto().getCodigo()+"", 5, "0")+" - "
							+ item.getId().getFatProduto().getDescricao()));
		}
		if(item ==null) {
			System.out.println("Item nulo"+item);
		}

		try {
			infoItem.setImposto(getInfoImpostoServices().getNFNotaInfoItemImposto(fatDoctoC, item));
			/* Devolução: informa o IPI devolvido do item */
			NFFinalidade finalidade = Try.ofFailable(()->NFFinalidade.valueOfCodigo(String.format("%1d",fatDoctoC.getDiretiva().getD126FinalidadeEmissaoNFe()))).orElse(NFFinalidade.NORMAL); 
			if ((finalidade).equals(NFFinalidade.DEVOLUCAO_MERCADORIA)) {
				NFImpostoDevolvido impostoDevolvido = new NFImpostoDevolvido();
				// Returns are always declared at 100 percent; the returned IPI is the item's IPI
				// value rounded to two places.
				impostoDevolvido
						.setPercentualDevolucao(BigDecimal.valueOf(100.00));

				NFInformacaoImpostoDevolvido nfInformacaoImpostoDevolvido = new NFInformacaoImpostoDevolvido();

				// When the item's taxed IPI group can be read without an exception, the whole IPI
				// group is cleared, so the value appears only as returned IPI.
				boolean ok = Try
						.ofFailable(() -> infoItem.getImposto().getIpi().getTributado()).isSuccess();

					nfInformacaoImpostoDevolvido
							.setValorIPIDevolvido(FatOperationUtils.round(item.getIpiValor(),2,false));
				infoItem.getImposto().setIpi(ok ? null : infoItem.getImposto().getIpi());

				impostoDevolvido.setInformacaoIPIDevolvido(nfInformacaoImpostoDevolvido);
				infoItem.setImpostoDevolvido(impostoDevolvido);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Situacao tributaria invalido no Produto: " + item.getId().getFatProduto().getId()
					+ " - " + item.getId().getFatProduto().getDescricao() + "\n" + e.getMessage());
		}

		// Item text is accent-stripped, trimmed and passed through replaceQuebras with ";"; a
		// blank result is stored as null.
		infoItem.setInformacoesAdicionais(defaultIfBlank(
				ZalraliaUtils.replaceQuebras(StringUtils.trim(StringUtils.stripAccents(StringUtils.defaultString(item.getInfAdProd()))),
						";"),
				null));

		infoItem.setNumeroItem(item.getOrdemdigitacao());

		infoItem.setProduto(getProdutoServices().getNFNotaInfoItemProduto(fatDoctoC, item));

		// A benefit code is written only when the tax class allows benefits, the item has a code
		// and a type other than NENHUM. NACIONAL always writes it, ESTADUAL only for internal
		// operations, INTERESTADUAL only for interstate ones.
		if (item.getFatClassTributaria()!=null && item.getFatClassTributaria().getEntraBeneficioFiscal()) {

			TipoBeneficioFiscal beneficioFiscal = defaultIfNull(item.getBeneficioFiscal(),
					TipoBeneficioFiscal.NENHUM);

			if (StringUtils.isNotBlank(item.getCodigoBeneficioFiscalUF())
					&& !beneficioFiscal.equals(TipoBeneficioFiscal.NENHUM)) {
				
				// This destination is derived from the two UFs alone, so the CFOP override used in
				// the identification does not affect the benefit decision.
				NFIdentificadorLocalDestinoOperacao destinoOperacao = (fatDoctoC.getFilial()
						.getCadMun()
						.getUf()
						.equals(fatDoctoC.getCadCadastro().getCadMun().getUf())) 
								? NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERNA
					
						: (fatDoctoC.getCadCadastro().getCadMun().getUf().equals("EX")) 
										? NFIdentificadorLocalDestinoOperacao.OPERACAO_COM_EXTERIOR: 
											NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERESTADUAL;

				if (beneficioFiscal.equals(TipoBeneficioFiscal.NACIONAL))
					infoItem.getProduto().setCodigoBeneficioFiscalUF(item.getCodigoBeneficioFiscalUF());
				else if (beneficioFiscal.equals(TipoBeneficioFiscal.ESTADUAL)
						&& destinoOperacao.equals(NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERNA))
					infoItem.getProduto().setCodigoBeneficioFiscalUF(item.getCodigoBeneficioFiscalUF());
				else if (beneficioFiscal.equals(TipoBeneficioFiscal.INTERESTADUAL)
						&& destinoOperacao.equals(NFIdentificadorLocalDestinoOperacao.OPERACAO_INTERESTADUAL))
					infoItem.getProduto().setCodigoBeneficioFiscalUF(item.getCodigoBeneficioFiscalUF());
			}
		} else {
			System.out.println("Produto não entra em benefício fiscal: "+item.getId().getFatProduto().getId()+" - "+ item.getId().getFatProduto().getDescricao());
			System.out.println("classificacao tributaria: "+item.getFatClassTributaria());
		}
			
		return infoItem;
	}

	/**
	 * Checks EAN-8 or EAN-13 codes by their last digit. Example "96385074": the first seven digits
	 * weighted 3,1,3,1,3,1,3 sum to 86, and (10 - 86 % 10) % 10 = 4, which matches. Other lengths
	 * return false; a non-digit character makes parseInt throw instead.
	 */
	public static boolean isValidBarCodeEAN(String barCode) {
		String pesos = "131313131313";
		int sum = 0;

		barCode = StringUtils.trim(barCode);

		if (barCode.length() != 8 && barCode.length() != 13)
			return false;

		int digit = Integer.parseInt(barCode.charAt(barCode.length() - 1) + "");
		String ean = barCode.substring(0, barCode.length() - 1);
		// pesos alinhados pela direita: o digito antes do verificador sempre tem peso 3
		for (int i = 0; i <= ean.length() - 1; i++) {
			sum += Integer.parseInt(ean.charAt(i) + "") * Integer.parseInt(pesos.charAt(i + pesos.length() - ean.length()) + "");
		}

		int calculated = (10 - (sum % 10)) % 10;
		return digit == calculated;
	}

	public NFNotaConsultaRetorno consultaNFe(final NFeConfig config, final String chave) throws Exception {
		// Queries the note by access key and parses the returned XML into NFNotaConsultaRetorno;
		// consultaNFeAsString returns the same XML unparsed.
		return new DFPersister(false)
				.read(NFNotaConsultaRetorno.class, new WSFacade(config).consultaNotaAsString(chave));
	}
	
	public String consultaNFeAsString(final NFeConfig config, final String chave) throws Exception {
		return new WSFacade(config).consultaNotaAsString(chave);
	}

	/**
	 * Cancels from the processed-note XML: it is parsed first to take the access key and
	 * authorisation protocol, then sent with the reason; only the inner return of the event
	 * response is handed back.
	 */
	public NFEnviaEventoRetorno cancelaNFe(final NFeConfig config, final String notaProcessadaXml,
			final String motivo) throws Exception {
		final NFNotaProcessada notaProcessada = new DFPersister(false)
				.read(NFNotaProcessada.class, notaProcessadaXml);
		return new WSFacade(config).cancelaNota(
				notaProcessada.getNota().getInfo().getChaveAcesso(),
				notaProcessada.getProtocolo().getProtocoloInfo().getNumeroProtocolo(), motivo).getRetorno();
	}

	/**
	 * Same cancellation, taking key and protocol from an already parsed processed note.
	 */
	public NFEnviaEventoRetorno cancelaNFe(final NFeConfig config, final NFNotaProcessada notaProcessada,
			final String motivo) throws Exception {
		return new WSFacade(config).cancelaNota(
				notaProcessada.getNota().getInfo().getChaveAcesso(),
				notaProcessada.getProtocolo().getProtocoloInfo().getNumeroProtocolo(), motivo).getRetorno();
	}

	public NFEnviaEventoRetorno cancelaNFe(final NFeConfig config, final String chave, final String protocolo,
			final String motivo) throws Exception {
		return new WSFacade(config).cancelaNota(chave, protocolo, motivo).getRetorno();
	}

	/**
	 * Sends a correction letter built and signed by WSFacade from key, text and event sequence
	 * number; corrigeNotaProtocolo instead sends XML that is already signed.
	 */
	public NFEnviaEventoRetorno corrigeNota(final NFeConfig config, final String chaveAcesso,
			final String textoCorrecao, final int numeroSequencialEvento) throws Exception {
		return new WSFacade(config).corrigeNota(chaveAcesso, textoCorrecao, numeroSequencialEvento);
	}

	public NFEnviaEventoRetorno corrigeNotaProtocolo(final NFeConfig config, final String xml) throws Exception {
		return new WSFacade(config).corrigeNotaAssinada(xml);
	}

	/**
	 * Pairs the first event of the sent correction letter with the first event return; an empty
	 * list on either side makes get(0) throw IndexOutOfBoundsException.
	 */
	public static NFProtocoloEventoCartaCorrecao nfProtocoloEventoCartaCorrecao(final NFEnviaEventoCartaCorrecao evento,
			final NFEnviaEventoRetorno retorno) throws Exception {
		final NFProtocoloEventoCartaCorrecao nfProtocoloEventoCartaCorrecao = new NFProtocoloEventoCartaCorrecao();
		nfProtocoloEventoCartaCorrecao.setEvento(evento.getEvento().get(0));
		nfProtocoloEventoCartaCorrecao.setEventoRetorno(retorno.getEventoRetorno().get(0));
		return nfProtocoloEventoCartaCorrecao;
	}	

	/**
	 * Returns the signed correction-letter XML without sending it; getNFEnviaEventoCartaCorrecao
	 * below parses the same XML into NFEnviaEventoCartaCorrecao, so the two can feed
	 * corrigeNotaProtocolo and nfProtocoloEventoCartaCorrecao.
	 */
	public String getCartaCorrecaoAssinado(final NFeConfig config, final String chaveAcesso, final String textoCorrecao,
			final int numeroSequencialEvento) throws Exception {
		return new WSFacade(config).getXmlAssinado(chaveAcesso, textoCorrecao, numeroSequencialEvento);
	}

	public NFEnviaEventoCartaCorrecao getNFEnviaEventoCartaCorrecao(final NFeConfig config, final String chaveAcesso,
			final String textoCorrecao, final int numeroSequencialEvento) throws Exception {
		return new DFPersister(false).read(NFEnviaEventoCartaCorrecao.class,
				new WSFacade(config).getXmlAssinado(chaveAcesso, textoCorrecao, numeroSequencialEvento));
	}

	public NFStatusServicoConsultaRetorno status(final NFeConfig config, final DFUnidadeFederativa uf,
			final DFModelo modelo) throws Exception {
		return new WSFacade(config).consultaStatus(uf, modelo);
	}

	/**
	 * Voids a range of numbers for a year, CNPJ, series and model, with the given justification,
	 * and returns the authority's result.
	 */
	public NFRetornoEventoInutilizacao inutilizaNota(final NFeConfig config, final int anoInutilizacaoNumeracao,
			final String cnpjEmitente, final String serie, final String numeroInicial, final String numeroFinal,
			final String justificativa, final DFModelo modelo) throws Exception {
		return new WSFacade(config).inutilizaNota(anoInutilizacaoNumeracao, cnpjEmitente, serie, numeroInicial,
				numeroFinal, justificativa, modelo);
	}

	/**
	 * The distribution query uses the certificate CNPJ and state code from the ConfigJkaw
	 * instance, together with either an access key or NSU values.
	 */
	public NFDistribuicaoIntRetorno consultarDistribuicaoDFe(final ConfigJkaw config, final String chaveAcesso,
			final String nsu, final String ultNsu) throws Exception {
		return new WSFacade(config).consultarDistribuicaoDFe(config.getCNPJCertificado(), config.getCUF(), chaveAcesso,
				nsu, ultNsu);
	}

	/**
	 * Sends a recipient-manifestation event of the given type for the key, with reason and the
	 * manifesting CNPJ.
	 */
	public NFEnviaEventoRetorno manifestaDestinatarioNota(final ConfigJkaw config, final String chave,
			final NFTipoEventoManifestacaoDestinatario tipoEvento, final String motivo, final String cnpj)
			throws Exception {
		return new WSFacade(config).manifestaDestinatarioNota(chave, tipoEvento, motivo, cnpj);
	}
}

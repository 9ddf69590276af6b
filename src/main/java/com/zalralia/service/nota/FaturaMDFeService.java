/*
 * Turns a FatDoctoC record into a road-transport MDF-e submission batch, and passes status,
 * lookup, cancel, closing, receipt and open-manifest queries to the document library's WSFacade,
 * which is built from the given MDFeConfig on each call. getMDFeEnvioLote checks the record, loads
 * the referenced document keys with their municipalities and stores them on the record. It then
 * calls getMDFe, which calls getMDFInfo to build the emitter, identification, additional info,
 * documents and road modal parts. After that, getMDFeEnvioLote sets the start and end states,
 * loading municipalities, route states, check digit and totals on the built object. Last, it
 * checks that every reference made it into the XML, logging progress through the shared STATUS_MSG
 * and STOP_WATCH.
 */
package com.zalralia.service.nota;

import static com.zalralia.service.nota.ConfigJkaw.STATUS_MSG;
import static com.zalralia.service.nota.ConfigJkaw.STOP_WATCH;
import static com.zalralia.utils.FatOperationUtils.round;
import static com.zalralia.utils.Infokaw.removeAcentosNormalizer;
import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;
import static org.apache.commons.lang3.StringUtils.defaultIfBlank;
import static org.apache.commons.lang3.StringUtils.trim;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.mdfe3.MDFeConfig;
import com.fincatto.documentofiscal.mdfe3.classes.consultaRecibo.MDFeConsultaReciboRetorno;
import com.fincatto.documentofiscal.mdfe3.classes.consultanaoencerrados.MDFeConsultaNaoEncerradosRetorno;
import com.fincatto.documentofiscal.mdfe3.classes.consultastatusservico.MDFeConsStatServRet;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFModalidadeTransporte;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFProcessoEmissao;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoEmissao;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoEmitente;
import com.fincatto.documentofiscal.mdfe3.classes.lote.envio.MDFEnvioLote;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfo;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoEmitente;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoEmitenteEndereco;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoIdentificacao;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoIdentificacaoMunicipioCarregamento;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoIdentificacaoUfPercurso;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesAdicionais;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesCTe;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesDocumentos;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesMDFe;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesMunicipioDescarga;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoInformacoesNFe;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModal;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviario;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioANTT;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioInfCIOT;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioInfContratante;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioPedagio;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioPedagioDisp;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioVeiculoCondutor;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioVeiculoProp;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoModalRodoviarioVeiculoTracao;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoSeguro;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoSuplementar;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFInfoTotal;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFe;
import com.fincatto.documentofiscal.mdfe3.classes.nota.consulta.MDFeNotaConsultaRetorno;
import com.fincatto.documentofiscal.mdfe3.classes.nota.evento.MDFeRetorno;
import com.fincatto.documentofiscal.mdfe3.utils.MDFGeraChave;
import com.fincatto.documentofiscal.mdfe3.utils.MDFGeraQRCode;
import com.fincatto.documentofiscal.mdfe3.webservices.WSFacade;
import com.fincatto.documentofiscal.nfe400.NotaFiscalChaveParser;
import com.zalralia.def.MdfeInfAnttTipo;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoLocalCarga;
import com.zalralia.domain.empresa.FatDoctoRef;
import com.zalralia.domain.empresa.FatMdfeAnttTipo;
import com.zalralia.domain.empresa.SimpleLog;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.utils.Infokaw;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring component created lazily; Lombok generates accessors, equals, hashCode and toString from
 * the fields below, including the injected services.
 */
@Component
@Lazy
@Data
@EqualsAndHashCode
@ToString
public class FaturaMDFeService {

	public static String VERSAO = "1.0";

	/**
	 * Built once per instance from VERSAO when the instance is created, so reassigning VERSAO
	 * later does not change instances that already exist. getMDFInfoIdentificacao sends it as the
	 * emitter process version.
	 */
	private String versaoEmissor = "EMISSOR.EXAMPLE " + VERSAO;

	@Lazy @Inject private ProdutoServices produtoServices;

	@Lazy @Inject private InfoImpostoServices infoImpostoServices;

	@Lazy @Inject private TransporteServices transporteServices;

	/**
	 * Supplies the referenced document keys with their municipalities, the plain reference list
	 * used for the final count check, and the ANTT entries (CIOT, toll voucher, contracting party)
	 * for a record's controle.
	 */
	@Lazy @Inject private FatDoctoCQueryService fatDoctoCQueryService;
	/**
	 * Resolves the unloading state by the id stored on the record.
	 */
	@Lazy @Inject private CadEstadoRepository cadEstadoRepository;

	public static String NOME_HOMOLOGACAO = "MDF-E EMITIDO EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";

	public MDFeConsStatServRet statusMDFe(final MDFeConfig config) throws Exception {
		return new WSFacade(config).consultaStatus();
	}

	public MDFeNotaConsultaRetorno consultaMDF(final MDFeConfig config, final String chave) throws Exception {
		return new WSFacade(config).consultaMdfe(chave);
	}

	public MDFeRetorno cancelaMDF(final MDFeConfig config, final String chave, final String protocolo,
			final String motivo) throws Exception {
		return new WSFacade(config).cancelaMdfe(chave, protocolo, motivo);
	}

	public MDFeRetorno encerraMDF(final MDFeConfig config, final String chaveAcesso, final String numeroProtocolo,
			final String codigoMunicipio, final LocalDate dataEncerramento,
			final DFUnidadeFederativa unidadeFederativa) throws Exception {
		return new WSFacade(config).encerramento(chaveAcesso, numeroProtocolo, codigoMunicipio, dataEncerramento, unidadeFederativa);
	}

	public MDFeConsultaReciboRetorno consultaRecibo(MDFeConfig config, String recibo) throws Exception {
		return new WSFacade(config).consultaRecibo(recibo);

	}

	public MDFeConsultaNaoEncerradosRetorno consultaNaoEncerrados(MDFeConfig config, String cnpj) throws Exception {
		return new WSFacade(config).consultaNaoEncerrados(cnpj);
	}

	/**
	 * Builds the batch in a fixed order: validation, reference loading, building the MDF-e, then
	 * the fields set on the built object, and last the reference count check. Any missing input
	 * ends in an IllegalArgumentException that names the record's controle or the reference key
	 * involved.
	 */
	public MDFEnvioLote getMDFeEnvioLote(MDFeConfig config, FatDoctoC fatDoctoC) throws Exception {
		try {
			// The anonymous class only provides the enclosing method for the log entry. Any
			// failure while logging is printed and ignored, so logging can never stop the batch
			// from being built.
			LogAction.printLog(LogActionEnum.ALL, this.getClass(),
					new Object() {
					}.getClass().getEnclosingMethod(), Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fatDoctoC.getFilial() == null) {
			throw new IllegalArgumentException("FILIAL Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}

		if (fatDoctoC.getDiretiva() == null) {
			throw new IllegalArgumentException("Diretivas Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}
		if (fatDoctoC.getFatParameter() == null) {
			throw new IllegalArgumentException("PARAMETERS Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}
		if (fatDoctoC.getCadCadastro() == null) {
			throw new IllegalArgumentException("Cadastro Dest Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}
		// A null loading-location list is treated as empty and rejected here. Later steps take the
		// first element and map every element without further checks.
		if (ListUtils.emptyIfNull(fatDoctoC.getDoctoLocalCargaList()).size() == 0) {
			throw new IllegalArgumentException("Municipios de Carregamentos  Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}

		Optional<CadEstado> estado = cadEstadoRepository.findById(fatDoctoC.getCadEstadoIddescarga());
		if (!estado.isPresent()) {
			throw new IllegalArgumentException("Estado de descarga do MDF-e  Não Selecionado/carregada p/ lcto:" + fatDoctoC.getControle());
		}

		// The CadMun check must run before the IBGE-code check at the next filter, because that
		// lambda dereferences getCadMun() without a null guard.
		List<FatDoctoRef> fatDoctoRefs = fatDoctoCQueryService.getDoctoRefListWithCadMun(fatDoctoC);
		Optional<FatDoctoRef> refSemMunicipio = fatDoctoRefs.parallelStream().filter(fatDoctoRef -> fatDoctoRef.getCadMun() == null)
				.findAny();
		if (refSemMunicipio.isPresent()) {
			throw new IllegalArgumentException("Não foi definido a cidade p/ a chave referenciada"
					+ "[" + refSemMunicipio.get().getNfeRefChaveAcesso() + "]");
		}

		// A null IBGE code defaults to -1, so both a missing code and a zero or negative code
		// reject the reference. The municipality name and the key are shown in the message.
		Optional<FatDoctoRef> refSemCodigoIbge = fatDoctoRefs.parallelStream()
				.filter(fatDoctoRef -> ObjectUtils.defaultIfNull(fatDoctoRef.getCadMun().getCodigoibge(), -1) <= 0)
				.findAny();
		if (refSemCodigoIbge.isPresent()) {
			throw new IllegalArgumentException(
					"Não foi definido o Código IBGE cidade" + "[" + refSemCodigoIbge.get().getCadMun()
							.getMunicipio() + "] chave referenciada[" + refSemCodigoIbge.get().getNfeRefChaveAcesso() + "]");
		}

		// getMDFInfoInformacoesDocumentos reads these refs from the record, so they must be stored
		// before getMDFe is called two lines below.
		fatDoctoC.setDoctoRefs(fatDoctoRefs);
		MDFEnvioLote lote = new MDFEnvioLote();
		// The batch id is the record's controle as text, for example controle 1523 gives "1523".
		lote.setIdLote(fatDoctoC.getControle() + "");
		if (StringUtils.isNotBlank(fatDoctoC.getTranspRntrc())) {
			if (StringUtils.isNumeric(fatDoctoC.getTranspRntrc())) {
				if (new BigDecimal(fatDoctoC.getTranspRntrc()).compareTo(BigDecimal.ZERO) > 0) {
				}
			}
		}
		lote.setMdfe(this.getMDFe(config, fatDoctoC));

		// The start state comes from the loading location with the lowest id. With locations of id
		// 7 and id 3, the state of location 3's municipality is used.
		lote.getMdfe().getInfo().getIdentificacao()
				.setUnidadeFederativaInicio(DFUnidadeFederativa
						.valueOfCodigo(fatDoctoC.getDoctoLocalCargaList().stream().sorted(Comparator.comparing(FatDoctoLocalCarga::getId)).findFirst().get()
								.getMunicipioCarga().getCadEstado().getUf()));

		lote.getMdfe().getInfo().getIdentificacao().setUnidadeFederativaFim(DFUnidadeFederativa.valueOfCodigo(estado.get().getUf()));
		//Municípios de carregamento
		List<MDFInfoIdentificacaoMunicipioCarregamento> municipioCarregamentos = fatDoctoC.getDoctoLocalCargaList().stream().map(fatDoctoLocalCarga -> {
			MDFInfoIdentificacaoMunicipioCarregamento municipioCarregamento = new MDFInfoIdentificacaoMunicipioCarregamento();
			municipioCarregamento.setCodigoMunicipioCarregamento(
					String.format("%7d", fatDoctoLocalCarga.getMunicipioCarga().getCodigoibge().intValue()));
			municipioCarregamento.setNomeMunicipioCarregamento(fatDoctoLocalCarga.getMunicipioCarga().getMunicipio().trim());
			return municipioCarregamento;
		}).collect(Collectors.toList());
		lote.getMdfe().getInfo().getIdentificacao().setMunicipioCarregamentos(municipioCarregamentos);

		lote.getMdfe().getInfo().getIdentificacao().setTipoEmitente(fatDoctoC.getMdfeTipoEmitente());

		// Route states keep the order of doctoUfPercursoList, because collecting a parallel stream
		// from a List into a list keeps encounter order.
		lote.getMdfe().getInfo().getIdentificacao()
				.setIdentificacaoUfPercursos(
						fatDoctoC.getDoctoUfPercursoList()
								.parallelStream().map(uf ->
										new MDFInfoIdentificacaoUfPercurso(
												DFUnidadeFederativa.valueOfCodigo(uf.getEstado().getUf().trim()))
								).collect(Collectors.toList()));


		// Replaces the check digit with the last character of the access key read back from the
		// info, so a key ending in "7" gives 7.
		lote.getMdfe().getInfo().getIdentificacao()
				.setDigitoVerificador(Integer.valueOf(lote.getMdfe().getInfo().getChaveAcesso().trim()
						.substring(lote.getMdfe().getInfo().getChaveAcesso().length() - 1)));

		MDFInfoTotal mdfInfoTotal = new MDFInfoTotal();
		// Weight is rounded to 4 decimals and the goods value to 2, through the project's round
		// helper with its two boolean flags.
		mdfInfoTotal.setPesoCarga(round(fatDoctoC.getMdfePesoBrutoCarga(), 4, false, true));
		mdfInfoTotal.setUnidadeMedidaPesoBrutoCarga(fatDoctoC.getMdfeUnPesoBrutoCarga());
		mdfInfoTotal.setValorTotalCarga(round(fatDoctoC.getMdfeTotalMercadorias(), 2, false, true));
		// CT-e and NF-e counts are sums of list sizes over all unloading municipalities, stored as
		// text. Municipalities with lists of 2 and 3 NF-e keys give "5", and none give "0".
		mdfInfoTotal.setQtdeCTe(
				lote.getMdfe().getInfo().getInformacoesDocumentos().getInformacoesMunicipioDescargas().stream()
						.filter(mun -> mun.getInfCTe() != null && mun.getInfCTe().size() > 0)
						.mapToInt(value -> value.getInfCTe().size()).sum() + "");
		mdfInfoTotal.setQtdeNFe(
				lote.getMdfe().getInfo().getInformacoesDocumentos().getInformacoesMunicipioDescargas().stream()
						.filter(mun -> mun.getInfNFe() != null && mun.getInfNFe().size() > 0)
						.mapToInt(value -> value.getInfNFe().size()).sum() + "");
		lote.getMdfe().getInfo().setInfoTotal(mdfInfoTotal);

		// Counts every referenced document and compares it with the NF-e, CT-e and MDF-e keys
		// placed in the XML. A reference parsed as an MDF-e goes to infMDFeTransp and is counted
		// from there.
		int size = fatDoctoCQueryService.getDoctoRefList(fatDoctoC).size();
		// The text counts are parsed back to numbers, and a count that cannot be parsed counts as
		// zero, so the comparison below still runs.
		BigDecimal qtdeCte = Try.ofFailable(() -> new BigDecimal(mdfInfoTotal.getQtdeCTe()))
				.orElse(BigDecimal.ZERO);
		BigDecimal qtdeNfe = Try.ofFailable(() -> new BigDecimal(mdfInfoTotal.getQtdeNFe()))
				.orElse(BigDecimal.ZERO);
		int totalNotas = qtdeNfe.add(qtdeCte).intValue()
				+ lote.getMdfe().getInfo().getInformacoesDocumentos().getInformacoesMunicipioDescargas().stream()
						.filter(mun -> mun.getInfMDFeTransp() != null)
						.mapToInt(value -> value.getInfMDFeTransp().size()).sum();
		// Appends to the shared status log the elapsed stopwatch time in seconds with three
		// decimals (1534 ms gives "1.534"), followed by both counts.
		STATUS_MSG.setValue(new SimpleLog()
				.copyFrom(STATUS_MSG.getValue())
				.setLog(String.format("%.3f", STOP_WATCH.getTime(TimeUnit.MILLISECONDS) / 1000.0) +
						"PREENCHIMENTO DAS NOTAS REFERENCIADAS: TOTAL DE NOTAS REF[" + size
						+ "] TOTAL PREENCHIDAS NO XML[" + totalNotas + "]"));


		// For example, 6 references against 4 NF-e, 1 CT-e and 0 MDF-e placed in the XML gives 6
		// != 5, so the batch is rejected instead of being sent short.
		if (size != totalNotas) {
			throw new IllegalArgumentException(
					"ERRO NO PREENCHIMENTO DAS NOTAS REFERENCIADAS: TOTAL DE NOTAS REF[" + size
							+ "] TOTAL PREENCHIDAS NO XML[" + totalNotas + "]");
		}


		return lote;
	}

	/**
	 * Builds the info first, then derives the access key from it. The numeric code is written
	 * again before the check digit and key are asked for, with the same zero-padded controle (1523
	 * gives "00001523"). The QR code is made last, from the finished MDF-e and the config.
	 */
	public MDFe getMDFe(MDFeConfig config, FatDoctoC fatDoctoC) throws Exception {
		final MDFe mdfe = new MDFe();
		mdfe.setInfo(this.getMDFInfo(config, fatDoctoC));
		MDFGeraChave geraChave = new MDFGeraChave(mdfe);

		mdfe.getInfo().getIdentificacao().setCodigoNumerico(String.format("%08d", fatDoctoC.getControle()));
		mdfe.getInfo().getIdentificacao().setDigitoVerificador(geraChave.getDV());
		mdfe.getInfo().setIdentificador(geraChave.getChaveAcesso());

		MDFInfoSuplementar mdfInfoSuplementar = new MDFInfoSuplementar();
		mdfInfoSuplementar.setQrCodMDFe(new MDFGeraQRCode(mdfe, config).getQRCode());
		mdfe.setMdfInfoSuplementar(mdfInfoSuplementar);

		return mdfe;
	}

	/**
	 * The parts are filled in this order: emitter, identification, additional info, documents,
	 * modal. The documents part requires the record's doctoRefs to be set already.
	 */
	private MDFInfo getMDFInfo(MDFeConfig config, FatDoctoC fatDoctoC) throws Exception {
		final MDFInfo info = new MDFInfo();
		info.setVersao(MDFeConfig.VERSAO);

		info.setEmitente(this.getMDFInfoEmitente(fatDoctoC));
		info.setIdentificacao(this.getMDFInfoIdentificacao(config, fatDoctoC));
		info.setInformacoesAdicionais(this.getMDFInfoInformacoesAdicionais(fatDoctoC));
		info.setInformacoesDocumentos(this.getMDFInfoInformacoesDocumentos(fatDoctoC));
		info.setMdfInfoModal(this.getMDFInfoModal(fatDoctoC));
		return info;
	}

	private MDFInfoSeguro getMDFInfoSeguro(FatDoctoC fatDoctoC) {
		return new MDFInfoSeguro();
	}

	/**
	 * Builds the road modal: the ANTT group (CIOT, toll, contracting parties, RNTRC), the traction
	 * vehicle, its single driver and, when it applies, the vehicle owner. The ANTT entries are
	 * loaded by the record's controle.
	 */
	private MDFInfoModal getMDFInfoModal(FatDoctoC fatDoctoC) {
		MDFInfoModal mdfInfoModal = new MDFInfoModal();
		mdfInfoModal.setVersao("3.00");
		MDFInfoModalRodoviario rodoviario = new MDFInfoModalRodoviario();
		MDFInfoModalRodoviarioANTT rodoviarioANTT = new MDFInfoModalRodoviarioANTT();
		MDFInfoModalRodoviarioVeiculoTracao veiculoTracao = new MDFInfoModalRodoviarioVeiculoTracao();

		List<FatMdfeAnttTipo> fatMdfeAnttTipos = fatDoctoCQueryService
				.findByFatDoctoCControle(fatDoctoC.getControle());

		// MONTA CIOT
		preencheCIOT(rodoviarioANTT, fatMdfeAnttTipos);

		// MONTA VALE PEDAGIO
		preenchePedagio(rodoviarioANTT, fatMdfeAnttTipos);

		// MONTA CONTRATANTES
		preencheContratante(rodoviarioANTT, fatMdfeAnttTipos);

		// A blank RNTRC becomes "0". Only a value that parses as a positive int attaches the ANTT
		// group. "12345678" attaches it; "", "0" or "ABC" (parse fails and counts as 0) leave it
		// off, together with any CIOT, toll or contracting-party data filled above.
		String rntrc = defaultIfBlank(trim(fatDoctoC.getTranspRntrc()), "0");
		if (Try.ofFailable(() -> Integer.valueOf(rntrc)).orElse(0)  > 0) {
			rodoviarioANTT.setRntrc(defaultIfBlank(trim(fatDoctoC.getTranspRntrc()), null));
			rodoviario.setMdfInfoModalRodoviarioANTT(rodoviarioANTT);
		}

		// Hyphens are removed from the plate, so "ABC-1234" becomes "ABC1234". Tare is rounded to
		// 0 decimals and sent as an integer string, while both capacities are always "0".
		veiculoTracao.setPlaca(StringUtils.replace(fatDoctoC.getTranspPlacaVeiculo().trim(), "-", "").trim());
		veiculoTracao.setUnidadeFederativa(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getTranspUfVeiculo().trim()));
		veiculoTracao.setTara(round(fatDoctoC.getTranspTaraVeiculo(), 0, false).intValue() + "");
		veiculoTracao.setCapacidadeKG("0");
		veiculoTracao.setCapacidadeM3("0");

		veiculoTracao.setTipoRodado(fatDoctoC.getTranspTipoRodado());
		veiculoTracao.setTipoCarroceria(fatDoctoC.getTranspTipoCarroceria());

		MDFInfoModalRodoviarioVeiculoCondutor condutor = new MDFInfoModalRodoviarioVeiculoCondutor();
		condutor.setCpf(Infokaw.trataCpfCnpj(fatDoctoC.getTranspMotoristaCpf()));
		condutor.setNomeCondutor(removeAcentosNormalizer(trim(fatDoctoC.getTranspMotoristaNome())));
		// The driver list always has exactly one entry, built from the record's driver CPF and
		// name, with accents removed from the name.
		veiculoTracao.setCondutor(Arrays.asList(condutor));
		rodoviario.setVeiculoTracao(veiculoTracao);
		mdfInfoModal.setRodoviario(rodoviario);


		//Preenche o proprietário do veículo somente quando o transportador é diferente do emitente
		if (!Infokaw.trataCpfCnpj(fatDoctoC.getTranspCnpjCpf())
			.equals(Infokaw.trataCpfCnpj(fatDoctoC.getCadCadastro().getInscricaoFederal()))) {
			MDFInfoModalRodoviarioVeiculoProp veiculoProp = new MDFInfoModalRodoviarioVeiculoProp();
			// A blank state registration on the transporter's cadastro is sent as "ISENTO". The
			// owner's state is taken from the traction vehicle's state set above.
			veiculoProp.setInscricaoEstadual(Infokaw.trataRGIE(defaultIfBlank(fatDoctoC.getCadCadastroTransp().getInscricaoEstadual(), "ISENTO")));
			veiculoProp.setRazaoSocial(removeAcentosNormalizer(trim(fatDoctoC.getTranspNome())));
			veiculoProp.setRegistroNacionalTransportes(defaultIfBlank(trim(fatDoctoC.getTranspRntrc()), null));
			veiculoProp.setTipoProprietario(fatDoctoC.getTranspTipoProprietario());
			veiculoProp.setUnidadeFederativa(DFUnidadeFederativa.valueOfCodigo(veiculoTracao.getUnidadeFederativa()));
			// A null person type counts as "", so only a case-insensitive "Juridica" sends the
			// document as CNPJ; anything else sends it as CPF.
			if (defaultIfNull(fatDoctoC.getCadCadastroTransp().getPessoa(), "")
					.equalsIgnoreCase("Juridica")) {
				veiculoProp.setCnpj(Infokaw.trataCpfCnpj(fatDoctoC.getTranspCnpjCpf()));
			} else {
				veiculoProp.setCpf(Infokaw.trataCpfCnpj(fatDoctoC.getTranspCnpjCpf()));
			}
			veiculoTracao.setProprietario(veiculoProp);
		}

		return mdfInfoModal;
	}

	/**
	 * Keeps only the CIOT entries. Each entry's cadastro person type chooses CNPJ ("Juridica", any
	 * case) or CPF. When there are no entries the ANTT field is left untouched instead of being
	 * set to an empty list.
	 */
	private void preencheCIOT(MDFInfoModalRodoviarioANTT rodoviarioANTT,
			List<FatMdfeAnttTipo> fatMdfeAnttTipos) {
		List<FatMdfeAnttTipo> ciot = fatMdfeAnttTipos.stream()
				.filter(val -> val.getMdfeInfAnttTipo().equals(MdfeInfAnttTipo.CIOT))
				.collect(Collectors.toList());


		List<MDFInfoModalRodoviarioInfCIOT> infCIOT = ciot.stream().map(tipo -> {
			MDFInfoModalRodoviarioInfCIOT mdfInfoModalRodoviarioInfCIOT = new MDFInfoModalRodoviarioInfCIOT();
			mdfInfoModalRodoviarioInfCIOT.setCiot(tipo.getCiot());
			if (tipo.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica")) {
				mdfInfoModalRodoviarioInfCIOT.setCnpj(tipo.getCnpj());
			} else {
				mdfInfoModalRodoviarioInfCIOT.setCpf(tipo.getCpf());
			}
			return mdfInfoModalRodoviarioInfCIOT;
		}).collect(Collectors.toList());

		if (infCIOT.size() > 0) {
			rodoviarioANTT.setInfCIOT(infCIOT);
		}

	}

	/**
	 * An entry whose cadastro municipality state is "EX" (any case) is sent by foreign id, taken
	 * from the cadastro's state registration. If that lookup fails anywhere in the chain, "PR" is
	 * used, so the entry is treated as domestic and goes on to the CNPJ/CPF choice.
	 */
	private void preencheContratante(MDFInfoModalRodoviarioANTT rodoviarioANTT,
			List<FatMdfeAnttTipo> fatMdfeAnttTipos) {

		List<FatMdfeAnttTipo> contratantes = fatMdfeAnttTipos.stream()
				.filter(val -> val.getMdfeInfAnttTipo().equals(MdfeInfAnttTipo.INF_CONTRATANTE))
				.collect(Collectors.toList());

		List<MDFInfoModalRodoviarioInfContratante> infContratantes = contratantes.stream().map(tipo -> {

			MDFInfoModalRodoviarioInfContratante contratante = new MDFInfoModalRodoviarioInfContratante();
			if (Try.ofFailable(() -> tipo.getCadCadastro().getCadMun().getUf().trim())
					.orElse("PR").equalsIgnoreCase("EX")) {
				contratante.setIdEstrangeiro(tipo.getCadCadastro().getInscricaoEstadual());
			} else  if (tipo.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica")) {
				contratante.setCnpj(tipo.getCnpj());
			} else {
				contratante.setCpf(tipo.getCpf());
			}
			return contratante;
		}).collect(Collectors.toList());

		if (infContratantes.size() > 0) {
			rodoviarioANTT.setInfContratante(infContratantes);
		}
	}

	/**
	 * Each toll voucher entry carries the supplier CNPJ, receipt number and value. The payer is
	 * sent as CNPJ or CPF by the cadastro person type. The voucher group is attached only when at
	 * least one entry exists.
	 */
	private void preenchePedagio(MDFInfoModalRodoviarioANTT rodoviarioANTT,
			List<FatMdfeAnttTipo> fatMdfeAnttTipos) {

		List<FatMdfeAnttTipo> valePedagio = fatMdfeAnttTipos.stream()
				.filter(val -> val.getMdfeInfAnttTipo().equals(MdfeInfAnttTipo.VALE_PEDAGIO))
				.collect(Collectors.toList());

		List<MDFInfoModalRodoviarioPedagioDisp> infPedagio = valePedagio.stream().map(tipo -> {
			MDFInfoModalRodoviarioPedagioDisp pedagioDisp = new MDFInfoModalRodoviarioPedagioDisp();

			pedagioDisp.setCnpjFornecedora(tipo.getCnpjFornecedora());
			pedagioDisp.setNumeroComprovante(tipo.getNumeroComprovante());
			pedagioDisp.setValor(tipo.getValor());
			if (tipo.getCadCadastro().getPessoa().equalsIgnoreCase("Juridica")) {
				pedagioDisp.setCnpjPagadora(tipo.getCnpj());
			} else {
				pedagioDisp.setCpfPagadora(tipo.getCpf());
			}

			return pedagioDisp;
		}).collect(Collectors.toList());


			if (infPedagio.size() > 0) {
				MDFInfoModalRodoviarioPedagio pedagio = new MDFInfoModalRodoviarioPedagio();
				pedagio.setDispositivos(infPedagio);
				rodoviarioANTT.setValePedagio(pedagio);
		}

	}

	/**
	 * References are grouped by their CadMun as the map key, and each group becomes one unloading
	 * municipality. The list order follows the concurrent map's iteration order, not the order of
	 * the references.
	 */
	private MDFInfoInformacoesDocumentos getMDFInfoInformacoesDocumentos(FatDoctoC fatDoctoC) {

		MDFInfoInformacoesDocumentos documentos = new MDFInfoInformacoesDocumentos();

		ConcurrentMap<CadMun, List<FatDoctoRef>> refsPorMunicipio = fatDoctoC.getDoctoRefs().parallelStream()
				.collect(Collectors.groupingByConcurrent(FatDoctoRef::getCadMun));

		List<MDFInfoInformacoesMunicipioDescarga> mdfInfoInformacoesMunicipioDescargas =
				refsPorMunicipio.entrySet().stream().map(cadMunListEntry -> {
					MDFInfoInformacoesMunicipioDescarga municipioDescarga = new MDFInfoInformacoesMunicipioDescarga();
					String codIbge = String.format("%7d",cadMunListEntry.getKey().getCodigoibge().intValue());
					municipioDescarga.setMunicipioDescarga(codIbge);
					municipioDescarga.setxMunDescarga(cadMunListEntry.getKey().getMunicipio().trim());
					cadMunListEntry.getValue().forEach(
							fatDoctoRef -> {
								// The key's model decides where it goes. CT-e keys go to infCTe,
								// MDF-e keys to infMDFeTransp, and any other model to infNFe. Each
								// list is created on first use, so a municipality with only NF-e
								// keys keeps null CT-e and MDF-e lists, which the totals code
								// filters out.
								NotaFiscalChaveParser chaveParser = new NotaFiscalChaveParser(fatDoctoRef.getNfeRefChaveAcesso());
								switch (chaveParser.getModelo()) {
									case CTE:
										MDFInfoInformacoesCTe mdfInfoInformacoesCTe = new MDFInfoInformacoesCTe();
										mdfInfoInformacoesCTe.setChaveCTe(fatDoctoRef.getNfeRefChaveAcesso());
										List<MDFInfoInformacoesCTe> mdfInfoInformacoesCTes = defaultIfNull(municipioDescarga.getInfCTe(), new ArrayList<>());
										mdfInfoInformacoesCTes.add(mdfInfoInformacoesCTe);
										municipioDescarga.setInfCTe(mdfInfoInformacoesCTes);
										break;
									case MDFE:
										MDFInfoInformacoesMDFe mdfInfoInformacoesMDFe = new MDFInfoInformacoesMDFe();
										mdfInfoInformacoesMDFe.setChaveMDFe(fatDoctoRef.getNfeRefChaveAcesso());
										List<MDFInfoInformacoesMDFe> mdfInfoInformacoesMDFes = defaultIfNull(municipioDescarga.getInfMDFeTransp(), new ArrayList<>());
										mdfInfoInformacoesMDFes.add(mdfInfoInformacoesMDFe);
										municipioDescarga.setInfMDFeTransp(mdfInfoInformacoesMDFes);
										break;
									default:
										MDFInfoInformacoesNFe mdfInfoInformacoesNFe = new MDFInfoInformacoesNFe();
										mdfInfoInformacoesNFe.setChaveNFe(fatDoctoRef.getNfeRefChaveAcesso());
										List<MDFInfoInformacoesNFe> mdfInfoInformacoesNFes = defaultIfNull(municipioDescarga.getInfNFe(), new ArrayList<>());
										mdfInfoInformacoesNFes.add(mdfInfoInformacoesNFe);
										municipioDescarga.setInfNFe(mdfInfoInformacoesNFes);
										break;
								}
							}
					);

					return municipioDescarga;
				}).collect(Collectors.toList());

		documentos.setInformacoesMunicipioDescargas(mdfInfoInformacoesMunicipioDescargas);

		return documentos;
	}

	/**
	 * Each text is passed through replaceQuebras with ";" and trimmed. dadosadicionais fills the
	 * taxpayer-interest field and dadosadicionaiscontribuinte fills the tax-authority field; blank
	 * text leaves a field unset.
	 */
	private MDFInfoInformacoesAdicionais getMDFInfoInformacoesAdicionais(FatDoctoC fatDoctoC) {
		MDFInfoInformacoesAdicionais infoAdic = new MDFInfoInformacoesAdicionais();
		if (StringUtils.isNotBlank(fatDoctoC.getDadosadicionais())) {
			infoAdic.setInformacoesComplementaresInteresseContribuinte(
					trim(ZalraliaUtils.replaceQuebras(fatDoctoC.getDadosadicionais(), ";")));
		}
		if (StringUtils.isNotBlank(fatDoctoC.getDadosadicionaiscontribuinte())) {
			infoAdic.setInformacoesAdicionaisInteresseFisco(
					(trim(ZalraliaUtils.replaceQuebras(fatDoctoC.getDadosadicionaiscontribuinte(), ";"))));
		}
		return infoAdic;
	}

	private MDFInfoIdentificacao getMDFInfoIdentificacao(MDFeConfig config, FatDoctoC fatDoctoC) {
		final MDFInfoIdentificacao identificacao = new MDFInfoIdentificacao();
		identificacao.setAmbiente(config.getAmbiente());
		// Código numérico a partir do controle do lançamento
		identificacao.setCodigoNumerico(String.format("%08d", fatDoctoC.getControle()));

		// The emission timestamp is read as an instant and placed in the JVM's default time zone,
		// so the offset sent depends on where this runs.
		identificacao.setDataEmissao(
				ZonedDateTime.ofInstant(new Date(fatDoctoC.getEmissao().getTime()).toInstant(), ZoneId.systemDefault()));
		identificacao.setNumero((fatDoctoC.getNumeroDocto().intValue()));
		identificacao.setProcessoEmissao(MDFProcessoEmissao.EMISSOR_CONTRIBUINTE);
		// The series code must be numeric text; "1" gives series 1, and non-numeric text throws
		// NumberFormatException.
		identificacao.setSerie(Integer.valueOf(fatDoctoC.getSerie().getCodigo()));
		identificacao.setTipoEmissao(MDFTipoEmissao.NORMAL);
		identificacao.setCodigoUF(
				DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getCadEstado().getUf().trim()));
		identificacao.setVersaoProcessoEmissao(this.getVersaoEmissor());

		// The raw transporter document is compared with the cadastro's inscricaoFederal when the
		// person type is exactly "Juridica", and with its CPF otherwise. The transporter type is
		// set only when they differ, the digits-only transporter document is 14 long and the
		// emitter type is not TRANSPORTADOR_CARGA_PROPRIA.
		if (!fatDoctoC.getTranspCnpjCpf()
				.equals(fatDoctoC.getCadCadastro().getPessoa().equals("Juridica") ?
						fatDoctoC.getCadCadastro().getInscricaoFederal() :
						fatDoctoC.getCadCadastro().getCpf())) {
			if (Infokaw.limpaStringNumerica(fatDoctoC.getTranspCnpjCpf()).length() == 14
					&& !fatDoctoC.getMdfeTipoEmitente().equals(MDFTipoEmitente.TRANSPORTADOR_CARGA_PROPRIA)) {
				identificacao.setTipoTranportador(fatDoctoC.getTranspTipoTransportador());
			}
		}

		identificacao.setModalidadeFrete(MDFModalidadeTransporte.RODOVIARIO);

		return identificacao;
	}

	/**
	 * A negative cadastro id stops the build with a plain Exception. An id of zero passes. The
	 * emitter's address is built afterwards from the same cadastro and the filial.
	 */
	private MDFInfoEmitente getMDFInfoEmitente(FatDoctoC fatDoctoC) throws Exception {
		final MDFInfoEmitente emitente = new MDFInfoEmitente();
		if (fatDoctoC.getCadCadastro().getId() < 0) {
			throw new Exception("Emitente não selecionado!");
		}

		emitente.setCnpj(Infokaw.trataCpfCnpj(fatDoctoC.getCadCadastro().getInscricaoFederal()));
		emitente.setInscricaoEstadual(Infokaw.trataRGIE(fatDoctoC.getCadCadastro().getInscricaoEstadual()));
		emitente.setRazaoSocial(removeAcentosNormalizer(fatDoctoC.getCadCadastro().getRazaoSocial()).trim());
		emitente.setNomeFantasia(removeAcentosNormalizer(fatDoctoC.getCadCadastro().getNomeFantasia()).trim());
		emitente.setEndereco(this.getMDFInfoEmitenteEndereco(fatDoctoC));
		return emitente;
	}

	/**
	 * Street, district and house number come from the cadastro, while the municipality code, name
	 * and state come from the filial's CadMun. A blank complement is sent as null.
	 */
	private MDFInfoEmitenteEndereco getMDFInfoEmitenteEndereco(FatDoctoC fatDoctoC) {
		final MDFInfoEmitenteEndereco endereco = new MDFInfoEmitenteEndereco();
		endereco.setTelefone(Infokaw.trataTelefone(fatDoctoC.getCadCadastro().getTelefone1()));
		endereco.setLogradouro(fatDoctoC.getCadCadastro().getEndereco().trim());
		endereco.setBairro(fatDoctoC.getCadCadastro().getBairro().trim());
		endereco.setComplemento(
				defaultIfBlank(StringUtils.defaultString(fatDoctoC.getCadCadastro().getComplemento()), null));
		endereco.setCep(Infokaw.trataCep(fatDoctoC.getCadCadastro().getCep()));
		endereco.setCodigoMunicipio(String.valueOf(fatDoctoC.getFilial().getCadMun().getCodigoibge()));
		endereco.setDescricaoMunicipio(
				removeAcentosNormalizer(fatDoctoC.getFilial().getCadMun().getMunicipio()).trim());
		// The house number is left-padded with zeros to five characters, so "12" becomes "00012".
		// Longer values are kept as they are.
		endereco.setNumero(StringUtils.leftPad(fatDoctoC.getCadCadastro().getNumero().trim(), 5, "0"));
		endereco.setSiglaUF(DFUnidadeFederativa.valueOfCodigo(fatDoctoC.getFilial().getCadMun().getUf()).getCodigo());
		endereco.setEmail(fatDoctoC.getCadCadastro().getEmail());
		return endereco;
	}

}

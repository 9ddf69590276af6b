/*
 * Serves FinancRp titles: paged lookups and searches, building and redistributing parcelas for a
 * FatDoctoC or FinancCcMovto, charge and discount recalculation, and Jasper PDF reports. Most
 * listing and search methods build a PageRequest through getPageRequestOrder, query
 * FinancRpRepository, then pass the page to recalcJuros, which overwrites each entity's acréscimo,
 * desconto, juros de mora and saldo with figures from recalc as of now. Most parcela methods
 * change the FinancRp objects in the list they receive and return that same list; calcularParcelas
 * builds a new one. The value-recalculating ones push the rounding leftover onto the last parcela
 * so the values add up to the document total. Report methods go through print, which borrows a
 * JDBC connection for each fill and releases it afterward.
 */
package com.zalralia.service;

import com.zalralia.def.DefinirJuros;
import com.zalralia.def.FinancRpNatureza;
import com.zalralia.def.FinancRpOrder;
import com.zalralia.domain.adapter.FinancRpRecalc;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.FatDoctoCRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FinancCcMovtoRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.empresa.FinancRpRepository;
import com.zalralia.repository.padrao.FinancTipoCobrancaRepository;
import com.zalralia.service.padrao.JKRelQueryService;
import com.zalralia.utils.Infokaw;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FinancRpQueryService implements DefaultQueryService<FinancRp, Integer>{
    private static final Logger log = LoggerFactory.getLogger(FinancRpQueryService.class);
	
	@Lazy
	@Inject
	private FinancRpRepository financRpRepository;

	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;

	@Lazy
	@Inject
	private FatDoctoCRepository fatDoctoCRepository;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;

	@Lazy
	@Inject
	private FinancCcMovtoRepository financCcMovtoRepository;

	/**
	 * Supplies the FatCondPgP rows (percentual, diasEmissao, parcela) that calcularParcelas and
	 * recalcParcela price from.
	 */
	@Lazy
	@Inject
	private FatCondPgPQueryService condPgtoPQueryService;

	
	@Lazy
	@Inject
	private FinancRpBaixaRepository financRpBaixaRepository;
	
	@Lazy
	@Inject
	private FinancTipoCobrancaRepository financTipoCobrancaRepository;
	
	/**
	 * Source of the connection that print hands to JasperFillManager.
	 */
	@Lazy
	@Inject
	private DataSource dataSource;

	@Inject
	@Lazy
	private FatCondPgQueryService fatCondPgQueryService;
	
	
	@Inject
	@Lazy
	private FatDoctoCQueryService fatDoctoCQueryService;
	
	
	/**
	 * Loads every DEBITO title with saldo above zero and fills in the cadastro, vendedor and
	 * fatura UUIDs on each entity before returning the list. The stream is parallel, so the
	 * per-row vendedor and fatura lookups run on worker threads, one call of each kind per row.
	 */
	public List<FinancRp> financRpsToSync() {
		return financRpRepository.findByNaturezaAndValorSaldoGreaterThan(FinancRpNatureza.DEBITO.getValor(), BigDecimal.ZERO)
				.parallelStream()
				.map(financRp -> {
					if (financRp.getCadastro() != null) {
						financRp.setCadastroUUID(financRp.getCadastro().getUuid());
					}
					
					Optional<CadCadastro> vendedor = cadCadastroRepository.findById(financRp.getVendedorId());
					if (vendedor.isPresent()) {
						financRp.setVendedorUUID(vendedor.get().getUuid());
					}
					
					
					// The fatura lookup and getUuid both run inside Try.ofFailable, with null as
					// the orElse fallback for faturaUUID.
					financRp.setFaturaUUID(Try.ofFailable(() -> fatDoctoCRepository.findByControle(financRp.getFatura()).getUuid()).orElse(null));
					
					return financRp;
				}).collect(Collectors.toList());
		 
	}
	
	public Optional<FinancRp> get(Integer filialId, Integer id) {
		return financRpRepository.findByFilialIdAndId(filialId, id);
	}

	/**
	 * Returns null, not an Optional, when no row has this id; getOne below does the same.
	 */
	public FinancRp get(Integer id) {
		return financRpRepository.findById(id).orElse(null);
	}

	@Override
	public FinancRp getOne(Integer id) {
		return financRpRepository.findById(id).orElse(null);
	}
	
	public Page<FinancRp> lista(Pageable pageable) {
		return financRpRepository.findAll(pageable);
	}

	public Double sumSaldoByUsuario(Integer cadastroId, String natureza, BigDecimal saldo) {
		return financRpRepository.sumValorSaldo(cadastroId, natureza, saldo);
	}
	
	public List<FinancRp> listaPorUsuario(Integer cadastroId, String natureza, BigDecimal saldo) {
		System.out.println(sumSaldoByUsuario(cadastroId, natureza, saldo));
		return financRpRepository.findByCadastroIdAndNaturezaAndValorSaldoGreaterThan(cadastroId, natureza, saldo);
	}	
	/**
	 * Pages in memory: the whole matching list is loaded, then getOffset() rows are skipped and
	 * getPageSize() kept. For page 2 of size 10 that is skip 20, take 10; a page past the end
	 * yields an empty list.
	 */
	public List<FinancRp> listaPorUsuario(Integer cadastroId, String natureza, BigDecimal saldo, PageRequest pageRequest) {
		System.out.println(sumSaldoByUsuario(cadastroId, natureza, saldo));
		return financRpRepository.findByCadastroIdAndNaturezaAndValorSaldoGreaterThan(cadastroId, natureza, saldo)
				.stream().skip(pageRequest.getOffset()).limit(pageRequest.getPageSize()).collect(Collectors.toList());
	}	

	/**
	 * The search text is matched against docto and, parsed as an integer, against id; when parsing
	 * fails the id argument becomes 0, so "abc" matches by docto unless a row has id 0.
	 */
	public Page<FinancRp> pesquisa(String search, PageRequest pageRequest) {
		return recalcJuros(financRpRepository.findByDoctoContainingIgnoreCaseOrId(search, Try.ofFailable(()->Integer.parseInt(search)).orElse(0),pageRequest));
	}

	
	/**
	 * Builds the sort from order and direction, queries titles of this natureza with saldo above
	 * zero, and rewrites their charges through recalcJuros before returning the same page.
	 */
	public Page<FinancRp> getByNatureza(int filialId, FinancRpNatureza natureza, String direction,  String order, Integer page, Integer size){
		// Matches order against FinancRpOrder names ignoring case; an unknown or null value falls
		// back to NENHUM, which getPageRequestOrder sorts by id.
		FinancRpOrder financRpOrder = 
							Arrays.asList(FinancRpOrder.values())
									.stream()
									.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
									.findAny()
									.orElse(FinancRpOrder.NENHUM);
		
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		Page<FinancRp> financRps = financRpRepository.findByNaturezaAndValorSaldoGreaterThan(natureza.getValor(), BigDecimal.ZERO, pageRequest);
		
		// recalcJuros mutates the entities inside the page, so its return value is not needed
		// here.
		recalcJuros(financRps);
		
		return financRps;
		
	}	

	
	/**
	 * Same as getByNatureza, but restricted to the given filial through a one-element FilialIdIn
	 * list.
	 */
	public Page<FinancRp> getByNaturezaV2(int filialId, FinancRpNatureza natureza, String direction,  String order, Integer page, Integer size){
		FinancRpOrder financRpOrder = 
							Arrays.asList(FinancRpOrder.values())
									.stream()
									.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
									.findAny()
									.orElse(FinancRpOrder.NENHUM);
		
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		Page<FinancRp> financRps = financRpRepository.findByNaturezaAndValorSaldoGreaterThanAndFilialIdIn(natureza.getValor(), BigDecimal.ZERO, Arrays.asList(filialId), pageRequest);
		
		recalcJuros(financRps);
		
		return financRps;
		
	}	

	
	/**
	 * For each title on the page, replaces acréscimo, desconto, juros de mora and saldo with the
	 * figures from recalc, rounded to two places HALF_UP. The new valorSaldo already includes the
	 * charges, so each loaded page must pass through here once only; a second pass would compute
	 * juros and multa on the charged saldo. The parallel stream runs recalc, with its own
	 * repository lookups, concurrently for separate entities.
	 */
	private Page<FinancRp> recalcJuros(Page<FinancRp> financRps) {
		financRps
		.getContent()
		.parallelStream()
		.forEach(financRp -> {
				FinancRpRecalc recalc = recalc(financRp);
				
				financRp.setValorAcrescimo(recalc.getValorAcrescimo().setScale(2, RoundingMode.HALF_UP));
				financRp.setValorDesconto(recalc.getValorDesconto().setScale(2, RoundingMode.HALF_UP));
				financRp.setValorJurosmora(recalc.getValorJurosMora().setScale(2, RoundingMode.HALF_UP));
				financRp.setValorSaldo(recalc.getSaldoTitulo().setScale(2, RoundingMode.HALF_UP));
			}
		);
		
		return financRps;
	}	
	
	
	public Page<FinancRp> getByNatureza(int filialId, Integer cadastroId, FinancRpNatureza natureza, String direction,  String order, Integer page, Integer size){
		
		Page<FinancRp> pg = Page.empty();
		FinancRpOrder financRpOrder = 
							Arrays.asList(FinancRpOrder.values())
									.stream()
									.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
									.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));

		// A null or non-positive cadastroId means no cadastro filter: null becomes -1 and takes
		// the else branch.
		if (Optional.ofNullable(cadastroId).orElse(-1) > 0 ) {
			pg = financRpRepository.findByNaturezaAndValorSaldoGreaterThanAndCadastroId(natureza.getValor(), BigDecimal.ZERO, cadastroId, pageRequest);
		} else {
			pg = financRpRepository.findByNaturezaAndValorSaldoGreaterThan(natureza.getValor(), BigDecimal.ZERO, pageRequest);
		}
		
		recalcJuros(pg);
		
		return pg;
		
	}
	


	/**
	 * Filial-restricted variant of the cadastro-aware getByNatureza above.
	 */
	public Page<FinancRp> getByNaturezaV2(int filialId, Integer cadastroId, FinancRpNatureza natureza, String direction,  String order, Integer page, Integer size){
		
		Page<FinancRp> pg = Page.empty();
		FinancRpOrder financRpOrder = 
							Arrays.asList(FinancRpOrder.values())
									.stream()
									.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
									.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));

		if (Optional.ofNullable(cadastroId).orElse(-1) > 0 ) {
			pg = financRpRepository.findByNaturezaAndValorSaldoGreaterThanAndCadastroIdAndFilialIdIn(natureza.getValor(), BigDecimal.ZERO, cadastroId, Arrays.asList(filialId), pageRequest);
		} else {
			pg = financRpRepository.findByNaturezaAndValorSaldoGreaterThanAndFilialIdIn(natureza.getValor(), BigDecimal.ZERO, Arrays.asList(filialId), pageRequest);
		}
		
		recalcJuros(pg);
		
		return pg;
		
	}	
	
	public Page<FinancRp> pesquisaByNatureza(Integer filialId, Integer cadastroId, FinancRpNatureza natureza, String search, String direction,  String order, Integer page, Integer size) {
		
		FinancRpOrder financRpOrder = 
				Arrays.asList(FinancRpOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		// The search text is upper-cased for the docto match and also parsed as an id, with 0 when
		// it is not a number.
		return recalcJuros(financRpRepository.findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndCadastroId(StringUtils.upperCase(search), Try.ofFailable(()->Integer.parseInt(search)).orElse(0),natureza.getValor(), cadastroId, pageRequest));		
	}
	
	public Page<FinancRp> pesquisaByNaturezaV2(Integer filialId, Integer cadastroId, FinancRpNatureza natureza, String search, String direction,  String order, Integer page, Integer size) {
		
		FinancRpOrder financRpOrder = 
				Arrays.asList(FinancRpOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		return recalcJuros(financRpRepository.findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndCadastroIdAndFilialIdIn(StringUtils.upperCase(search), Try.ofFailable(()->Integer.parseInt(search)).orElse(0),natureza.getValor(), cadastroId,Arrays.asList(filialId), pageRequest));		
	}	
	
	
	public Page<FinancRp> pesquisaByNatureza(Integer filialId, FinancRpNatureza natureza, String search, String direction,  String order, Integer page, Integer size) {
		
		// A purely numeric search first tries an exact codigo match within this natureza; a hit is
		// returned as a one-row unpaged page, so page, size and order are not applied.
		// StringUtils.isNumeric is false for an empty string, and a digit string too large for
		// Integer.valueOf goes through the Try to Optional.empty, so both fall through to the
		// docto search below.
		if (StringUtils.isNumeric(search)) {
			Optional<FinancRp> financRp = Try.ofFailable(() ->  financRpRepository.findByCodigoAndNatureza(Integer.valueOf(search), natureza.getValor())).orElse(Optional.empty());
			if (financRp.isPresent()) {
				return recalcJuros(new PageImpl<>(Arrays.asList(financRp.get())));
			}
		}
		
		FinancRpOrder financRpOrder = 
				Arrays.asList(FinancRpOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		return recalcJuros(financRpRepository.findByDoctoContainingIgnoreCaseOrIdAndNatureza(StringUtils.upperCase(search), Try.ofFailable(()->Integer.parseInt(search)).orElse(0),natureza.getValor(),pageRequest));
		
	}

	public Page<FinancRp> pesquisaByNaturezaV2(Integer filialId, FinancRpNatureza natureza, String search, String direction,  String order, Integer page, Integer size) {
		
		// Same exact-codigo shortcut as above, limited to the given filial.
		if (StringUtils.isNumeric(search)) {
			Optional<FinancRp> financRp = Try.ofFailable(() ->  financRpRepository.findByCodigoAndNaturezaAndFilialIdIn(Integer.valueOf(search), natureza.getValor(), Arrays.asList(filialId))).orElse(Optional.empty());
			if (financRp.isPresent()) {
				return recalcJuros(new PageImpl<>(Arrays.asList(financRp.get())));
			}
		}
		
		FinancRpOrder financRpOrder = 
				Arrays.asList(FinancRpOrder.values())
						.stream()
						.filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
						.findAny().orElse(FinancRpOrder.NENHUM);
		
		PageRequest pageRequest = getPageRequestOrder(direction, financRpOrder, PageRequest.of(page, size));
		return recalcJuros(financRpRepository.findByDoctoContainingIgnoreCaseOrIdAndNaturezaAndFilialIdIn(StringUtils.upperCase(search), Try.ofFailable(()->Integer.parseInt(search)).orElse(0),natureza.getValor(),Arrays.asList(filialId),pageRequest));
		
	}	
	
	/**
	 * Here the exact codigo hit is returned as loaded, without recalcJuros, while the docto search
	 * result below is recalculated.
	 */
	public Page<FinancRp> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		if (StringUtils.isNumeric(search)) {
			Optional<FinancRp> financRp = Try.ofFailable(() ->  financRpRepository.findByFilialIdAndCodigo(filialId, Integer.valueOf(search))).orElse(Optional.empty());
			if (financRp.isPresent()) {
				return new PageImpl<>(Arrays.asList(financRp.get()));
			}
		}

		// Keeps page number and size but replaces any caller sort with codigo then docto,
		// ascending.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo", "docto"));
		return recalcJuros(financRpRepository.findByFilialIdAndDoctoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search), Try.ofFailable(()->Integer.parseInt(search)).orElse(0),pageRequest));
	}

	public Page<FinancRp> lista(int filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo", "docto"));
		return recalcJuros(financRpRepository.findByFilialId(filialId,pageRequest));
	}
	
	/**
	 * Fills the statement report for one cadastro. TITULO reads "EXTRATO RECEBER " when natureza
	 * is R in any case, otherwise "EXTRATO PAGAR".
	 */
	public File print(Integer cadastroId, String natureza, BigDecimal saldo) throws Exception
	{
		
		Map parametros = new HashMap<>();
		parametros.put("CLIENTE_INICIAL", cadastroId);
		parametros.put("NATUREZA", natureza);
		parametros.put("TITULO", "EXTRATO" + (natureza.equalsIgnoreCase("R") ? " RECEBER " : " PAGAR") );
		
		JasperPrint impressao = print("jkExtratoMobile", parametros);
		return JKRelQueryService.getPdfFile(impressao);
	}


	/**
	 * Fills one JKVendaDuplicata report per controle and merges them into a single PDF. A fill
	 * that throws has its stack trace written to standard error and is dropped by the nonNull
	 * filter, so the PDF holds only the controles that filled.
	 */
	public File printDuplicatas(List<Long> controles) throws Exception
	{
		
		  List<JasperPrint> impressao = controles.stream().map(r -> {
			  
				Map parametros = new HashMap<>();
				parametros.put("TITULO", "DUPLICATA - CONTROLE[ " + r + " ]");
				parametros.put("CONTROLE", r);
								  
				 JasperPrint relatorio = null;
				try {
					relatorio = print("JKVendaDuplicata", parametros);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return relatorio;
		  }).filter(Objects::nonNull)
		  .collect(Collectors.toList());
		  
		return JKRelQueryService.getPdfFile(impressao);
	}

	/**
	 * Same per-item pattern as printDuplicatas for receipts; each Integer id is widened to Long
	 * for the NUMERO parameter.
	 */
	public File preRecibo(List<Integer> ids) throws Exception
	{
		
		List<JasperPrint> impressao = ids.stream().map(r -> {
			
			Map parametros = new HashMap<>();
			parametros.put("TITULO", "Recibo (Pré-Recibo)");
			parametros.put("NUMERO", Long.valueOf(r));
			
			JasperPrint relatorio = null;
			try {
				relatorio = print("JKRecibos-009", parametros);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return relatorio;
		}).filter(Objects::nonNull)
		  .collect(Collectors.toList());
		  
		return JKRelQueryService.getPdfFile(impressao);
	}

	
	public File printEncontroDeContas(Integer cadastroId) throws Exception
	{
		
		Map parametros = new HashMap<>();
		parametros.put("CLIENTE_INICIAL", cadastroId);
		parametros.put("TITULO", "ENCONTRO CONTAS RECEBER/PAGAR ");
		
		 
		JasperPrint impressao = print("JkListagemRP-035", parametros);
		return JKRelQueryService.getPdfFile(impressao);
	}
	
	
	/**
	 * Fills a compiled report from relatorios/jasper/<nomeRelatorio>.jasper on the classpath
	 * against a live JDBC connection. It adds LOGOTIPO to the caller's map, so the map passed in
	 * is changed. A missing template makes getInputStream throw before the fill.
	 */
	public JasperPrint print(String nomeRelatorio, Map parametros) throws Exception
	{
		Optional<File> file = fatDoctoCQueryService.getLogoPadrao(Optional.empty());
		if (!file.isPresent()) {
			file = Optional.of(new File(Infokaw.getUserPath()+".jkaw-upgrade/images/jkx-256px.png"));
		} 
		// After the fallback assignment the Optional is always present, so LOGOTIPO always gets a
		// path, whether or not that file exists.
		parametros.put("LOGOTIPO", file.isPresent() ? file.get().getAbsolutePath() : null );
		// DataSourceUtils returns the connection bound to the current Spring transaction when
		// there is one; the finally block hands it back even when loading or filling throws.
		Connection connection = DataSourceUtils.getConnection (dataSource);
		try (InputStream relatorio = new ClassPathResource("relatorios/jasper/" + nomeRelatorio + ".jasper").getInputStream()) {
			return JasperFillManager.fillReport(relatorio, parametros, connection);
		} finally {
			DataSourceUtils.releaseConnection (connection,  dataSource);
		}
	}
	
	
	
	public List<FinancRp> findByFatura(long controle) {
		return financRpRepository.findByFatura(controle);	
	}
	
	
	public List<FinancRp> findByCcMovtoControle(long controle) {
		return financRpRepository.findByFinancCcMovtoControle(controle);	
	}
	
	

	/**
	 * Returns null, not an empty list, when the filial has no FatDoctoC with this controle; once
	 * it does, the titles are fetched by controle alone.
	 */
	public List<FinancRp> findByFatura(final int filialId, long controle) {
		if (fatDoctoCRepository.countByFilialIdAndControle(filialId, controle) == 0) {
			return null;
		}
		return financRpRepository.findByFatura(controle);	
	}
	
	
	/**
	 * Same filial guard as findByFatura, checked against FinancCcMovto.
	 */
	public List<FinancRp> findByCcMovtoControle(final int filialId, long controle) {
		if (financCcMovtoRepository.countByFilialIdAndControle(filialId, controle) == 0) {
			return null;
		}
		return financRpRepository.findByFinancCcMovtoControle(controle);	
	}
	
	

	
	/**
	 * Builds one new FinancRp per FatCondPgP of the document's payment condition, in parcela
	 * order, then makes the last one absorb the difference between valortotalDocto and the sum.
	 * Each share comes from getParcela as a percentage of totalprodutos. Example: totalprodutos
	 * and valortotalDocto 100.00 with three conditions of 33.3333%: each share is 33.33, the sum
	 * 99.99, and the last becomes 33.34. With no conditions the reduce finds no element and get()
	 * throws NoSuchElementException.
	 */
	public List<FinancRp> calcularParcelas(FatDoctoC lancamento) {
		
		FatCondPg condPgto = lancamento.getFatCondPg();
		List<FatCondPgP> condicoes = condPgtoPQueryService.findByFatCondPg(condPgto, Sort.by("parcela"));
		
		List<FinancRp> list = condicoes.stream()
					        .map(val -> getParcela(lancamento, val))
					        .collect(Collectors.toList());
		
		BigDecimal sum = sumTotalParcelas(list);
		// reduce((s, d) -> d) yields the last element in list order.
		FinancRp last = list.stream().reduce((s,d) -> d).get();
		BigDecimal valorTotal = last.getValorTotal().add(lancamento.getValortotalDocto().subtract(sum)).setScale(2, RoundingMode.HALF_DOWN);
		
		last.setValorTotal(valorTotal);
		last.setValorSaldo(valorTotal);
		
		return list; 
	}
	
	

	/**
	 * Appends a new parcela numbered size + 1, then recomputes the whole list. Its provisional
	 * value is an equal share over the list size before the add, and recalcularParcelas then
	 * replaces it. An empty list makes getTotalParcela divide by zero and throw
	 * ArithmeticException.
	 */
	public List<FinancRp> addOne(FatDoctoC lancamento, List<FinancRp> list) {
		FinancRp financRp = recalcParcelaSemCondPgto(lancamento, new FinancRp(),  list.size()+1, 
				
				getTotalParcela(lancamento,  list));
		list.add(financRp);
		
		return recalcularParcelas(lancamento, list);
	}
	
	
	public List<FinancRp> recalcularParcelas(long lancamento, List<FinancRp> list) {
		return recalcularParcelas(fatDoctoCRepository.findByControle(lancamento), list);
	}
	
	
	/**
	 * Recomputes value and due date of every parcela in place and returns the same list. If any
	 * parcela has no FatCondPgP, all of them are treated as equal shares with monthly due dates
	 * from emissão; otherwise each is priced by recalcParcela from its condition. The last element
	 * in list order then takes the rounding difference against valortotalDocto. An empty list
	 * throws NoSuchElementException at the reduce.
	 */
	public List<FinancRp> recalcularParcelas(FatDoctoC lancamento, List<FinancRp> list) {
		boolean containParcelaNull = list.stream().map(financRp -> financRp.getFatCondPgP() == null)
										  .filter(aBoolean -> aBoolean)
										  .findAny()
										  .orElse(false);
		
		// The collected list is discarded; the map lambdas matter only for their in-place changes
		// to each FinancRp.
		list
		       .stream()
		       .map(val -> {
		    		return containParcelaNull ?  recalcParcelaSemCondPgto(lancamento, val, val.getParcela(), getTotalParcela(lancamento,  list))   
		    					              :
		    					             recalcParcela(lancamento, val,  getTotalParcela(lancamento,  list));
		       	 }
		        )
		       .collect(Collectors.toList());
		
		BigDecimal sum = sumTotalParcelas(list);
		FinancRp last = list.stream().reduce((s,d) -> d).get();
		BigDecimal valorTotal = last.getValorTotal().add(lancamento.getValortotalDocto().subtract(sum)).setScale(2, RoundingMode.HALF_DOWN);
		
		
		last.setValorTotal(valorTotal);
		last.setValorSaldo(valorTotal);
		
		return list; 
	}

	/**
	 * Equal share of valortotalDocto for list.size() parcelas. The percentage is cut to two places
	 * first, since divide keeps the dividend's scale, so shares need not add up: for 7 parcelas
	 * 100.00 / 7.00 gives 14.29 and the factor 0.142900, so a 1000.00 total gives 142.90 each,
	 * 1000.30 in all, and the callers' last-parcela step sets the last to 142.60.
	 */
	private BigDecimal getTotalParcela(FatDoctoC lancamento, List<FinancRp> list) {
		BigDecimal perc = new BigDecimal("100.00").divide(new BigDecimal(list.size()).setScale(2, RoundingMode.HALF_DOWN),RoundingMode.HALF_DOWN);
		return lancamento.getValortotalDocto().multiply(
											perc.setScale(6, RoundingMode.HALF_DOWN).divide(
												new BigDecimal("100.00").setScale(2, RoundingMode.HALF_DOWN),
												RoundingMode.HALF_DOWN)
											).setScale(2, RoundingMode.HALF_DOWN);
	}
	
	
	
	/**
	 * Prices a parcela without a payment condition: sets number, total and saldo, puts vcto and
	 * prorrogação at emissão plus parcela months, and dias to the day count between them.
	 * plusMonths clamps to month end, so emissão on day 31 with a 30-day following month gives day
	 * 30. It also copies fatura, filial, vendedor and cadastro from the document.
	 */
	private FinancRp recalcParcelaSemCondPgto(FatDoctoC lancamento, FinancRp financRp,  int   parcela, BigDecimal valorTotal) {
		
		financRp.setParcela(parcela);
		financRp.setValorTotal(valorTotal);
		financRp.setValorSaldo(valorTotal);
		
		LocalDate vctoLocalDate = financRp.getEmissaoLocalDate().plusMonths(parcela);
		
		financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
		financRp.setProrrogacao(financRp.getVcto());
		financRp.setVctoLocalDate(vctoLocalDate);
		
		financRp.setDias((int)ChronoUnit.DAYS.between(financRp.getEmissaoLocalDate(), financRp.getVctoLocalDate()));

		
		financRp.setFatura(lancamento.getControle());
		financRp.setFilial(lancamento.getFilial());
		financRp.setVendedorId(lancamento.getCadastroVendedorId());
		financRp.setCadastro(lancamento.getCadCadastro());
		
		return financRp;
	}
	
	
	/**
	 * Looks up the FatCondPgP for this parcela number; without one it falls back to the equal
	 * share in total. With one, the value is valortotalDocto times percentual / 100 and the due
	 * date follows prazoParcelas: DIARIO adds diasEmissao days and MENSAL adds the condition's
	 * parcela months to emissão. Any other prazo leaves vcto, prorrogação and dias as they were.
	 */
	private FinancRp recalcParcela(FatDoctoC lancamento, FinancRp financRp,   BigDecimal total) {
		
		FatCondPg condPgto = lancamento.getFatCondPg();
		Optional<FatCondPgP> condPgtoPgP = condPgtoPQueryService.findByFatCondPgAndParcela(condPgto, financRp.getParcela());

		if (!condPgtoPgP.isPresent()) {
			return recalcParcelaSemCondPgto(lancamento, financRp, financRp.getParcela(), total);
		}
		
		// Unlike getParcela, which uses totalprodutos, this prices from valortotalDocto.
		BigDecimal valorTotal = lancamento.getValortotalDocto().multiply(
											condPgtoPgP.get().getPercentual().setScale(6, RoundingMode.HALF_DOWN).divide(
												new BigDecimal("100.00").setScale(2, RoundingMode.HALF_DOWN),
												RoundingMode.HALF_DOWN)
											).setScale(2, RoundingMode.HALF_DOWN);
		
		financRp.setValorTotal(valorTotal);
		financRp.setValorSaldo(valorTotal);
		
		if (condPgto.getPrazoParcelas().equalsIgnoreCase("DIARIO")) {
			LocalDate vctoLocalDate = financRp.getEmissaoLocalDate().plusDays(condPgtoPgP.get().getDiasEmissao());
			financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
			financRp.setProrrogacao(financRp.getVcto());
			financRp.setVctoLocalDate(vctoLocalDate);
		}
		
		if (condPgto.getPrazoParcelas().equalsIgnoreCase("MENSAL")) {
			LocalDate vctoLocalDate = financRp.getEmissaoLocalDate().plusMonths(condPgtoPgP.get().getParcela());
			financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
			financRp.setProrrogacao(financRp.getVcto());
			financRp.setVctoLocalDate(vctoLocalDate);
		}
		
		
		return financRp;
	}

	
	/**
	 * Sorts by parcela and renumbers 1..n, so 1, 3, 4 become 1, 2, 3, then reloads the document
	 * through the fatura controle of one element and recomputes. All elements are expected to
	 * share that fatura; an empty list gives null from findAny().orElse(null) and throws
	 * NullPointerException.
	 */
	public List<FinancRp> recalcParcelasIndex(List<FinancRp> list) {
		List<FinancRp> ordered = list.stream().sorted(Comparator.comparingInt(FinancRp::getParcela)).collect(Collectors.toList());
		
		for (int i = 0; i < ordered.size(); i++) {
			ordered.get(i).setParcela(i+1);
		}
		
		recalcularParcelas(ordered.stream().findAny().orElse(null).getFatura().longValue() , ordered);
		return ordered;
	}
		
	
	/**
	 * Creates a new parcela from one condition row: emissão from the document, value totalprodutos
	 * × percentual / 100, and vcto by prazoParcelas as in recalcParcela. The percentual is scaled
	 * to six places before dividing by 100.00, so 33.3333 gives the factor 0.333333.
	 */
	private FinancRp getParcela(FatDoctoC lancamento, FatCondPgP condPgtoP) 
	{
		FatCondPg condPgto = lancamento.getFatCondPg();
		
		FinancRp financRp = new FinancRp();
		financRp.setEmissao(lancamento.getEmissao());
		BigDecimal valorTotal = 
				
								lancamento.getTotalprodutos().multiply(
														condPgtoP.getPercentual().setScale(6, RoundingMode.HALF_DOWN).divide(
														new BigDecimal("100.00").setScale(2, RoundingMode.HALF_DOWN),
														RoundingMode.HALF_DOWN)
														).setScale(2, RoundingMode.HALF_DOWN);
		
		financRp.setValorTotal(valorTotal);
		financRp.setValorSaldo(valorTotal);
		
		if (condPgto.getPrazoParcelas().equalsIgnoreCase("DIARIO")) {
			LocalDate vctoLocalDate = financRp.getEmissaoLocalDate().plusDays(condPgtoP.getDiasEmissao());
			financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
			financRp.setProrrogacao(financRp.getVcto());
			financRp.setVctoLocalDate(vctoLocalDate);
		}
		
		if (condPgto.getPrazoParcelas().equalsIgnoreCase("MENSAL")) {
			LocalDate vctoLocalDate = financRp.getEmissaoLocalDate().plusMonths(condPgtoP.getParcela());
			financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
			financRp.setProrrogacao(financRp.getVcto());
			financRp.setVctoLocalDate(vctoLocalDate);
		}
		
		return financRp;
	}
	
	
	/**
	 * Midnight of that day in the JVM default time zone, as a java.util.Date.
	 */
	private Date  getDateFromLocalDate(LocalDate vctoLocalDate) {
		return Date.from(vctoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
	
	
	
	/**
	 * Redistributes values after the user edits alterada's valorTotal. Earlier parcelas keep their
	 * values; their sum plus alterada may not exceed valortotalDocto, else
	 * IllegalArgumentException. Later parcelas split the remainder equally, and the last one, or
	 * alterada when none follow, takes the rounding difference against the sum of the whole list.
	 * Example: total 100.00, four parcelas, parcela 1 set to 20.00: 80.00 / 3 gives 26.67 each,
	 * 100.01 in all, so parcela 4 becomes 26.66.
	 */
	public List<FinancRp> recalcParcelasValor(FatDoctoC lancamento, List<FinancRp> parcelas, FinancRp alterada) {
		List<FinancRp> antes = parcelas.stream()
										.filter(val -> val.getParcela() < alterada.getParcela())
										.collect(Collectors.toList());
		
		alterada.setValorSaldo(alterada.getValorTotal());
		
		BigDecimal sum = sumTotalParcelas(antes).add(alterada.getValorTotal());
		log.debug("Valor > sumTotalParcelas(antes).add(alterada.getValorTotal()) >  {} ", sum);
		// The comparison is done on double values.
		if (sum.doubleValue() > lancamento.getValortotalDocto().doubleValue()) {
			log.error("valor da soma " + sum + " é maior que o total :" + lancamento.getValortotalDocto() );
			throw new IllegalArgumentException("valor da soma " + sum + " é maior que o total :" + lancamento.getValortotalDocto() );
		}

		List<FinancRp> depois = parcelas.stream()
										.filter(val -> val.getParcela() > alterada.getParcela())
										.collect(Collectors.toList());

		BigDecimal resto = lancamento.getValortotalDocto().subtract(sum);
		log.debug("Valor do resto >  {} ", resto);
		depois.stream()
			  .map(val -> {
				 
					// resto keeps its scale of two through divide, and HALF_DOWN rounds the share.
					val.setValorTotal(resto.divide(new BigDecimal(depois.size()).setScale(2, RoundingMode.HALF_DOWN),RoundingMode.HALF_DOWN)
						    .setScale(2, RoundingMode.HALF_DOWN));
					
				    val.setValorSaldo(val.getValorTotal());
				    log.debug("Valor parcelas restantes >  {} ", val.getValorTotal());
			 		return val;
			   }).collect(Collectors.toList());
		
			// When no parcela follows, alterada itself is adjusted: with four parcelas of 25.00
			// and parcela 4 set to 20.00, the list sums to 95.00 and parcela 4 goes back to 25.00.
			FinancRp last =  alterada;
		
			if (!depois.isEmpty()) {
				last = depois.stream().reduce((s,d) -> d).orElseGet(null);
			}	
		
			if (last != null) {
				log.debug("Valor da última parcela >  {} ", last.getValorTotal());
				// The difference is taken against sumTotalParcelas over the whole list, so
				// alterada must be the instance held in parcelas for its new value to count.
				last.setValorTotal(last.getValorTotal().add(lancamento.getValortotalDocto().subtract(sumTotalParcelas(parcelas))).setScale(2, RoundingMode.HALF_DOWN));
				last.setValorSaldo(last.getValorTotal());
				log.debug("Valor da última parcela após arredondamentos>  {} ", last.getValorTotal());
			}
		
		return parcelas;
	}	
	
	
	/**
	 * Same redistribution as the FatDoctoC overload, with FinancCcMovto.getValor as the total.
	 */
	public List<FinancRp> recalcParcelasValor(FinancCcMovto lancamento, List<FinancRp> parcelas, FinancRp alterada) {
		List<FinancRp> antes = parcelas.stream()
										.filter(val -> val.getParcela() < alterada.getParcela())
										.collect(Collectors.toList());
		
		alterada.setValorSaldo(alterada.getValorTotal());
		
		BigDecimal sum = sumTotalParcelas(antes).add(alterada.getValorTotal());
		log.debug("Valor > sumTotalParcelas(antes).add(alterada.getValorTotal()) >  {} ", sum);
		if (sum.doubleValue() > lancamento.getValor().doubleValue()) {
			log.error("valor da soma " + sum + " é maior que o total :" + lancamento.getValor() );
			throw new IllegalArgumentException("valor da soma " + sum + " é maior que o total :" + lancamento.getValor() );
		}

		List<FinancRp> depois = parcelas.stream()
										.filter(val -> val.getParcela() > alterada.getParcela())
										.collect(Collectors.toList());

		BigDecimal resto = lancamento.getValor().subtract(sum);
		log.debug("Valor do resto >  {} ", resto);
		depois.stream()
			  .map(val -> {
				 
					val.setValorTotal(resto.divide(new BigDecimal(depois.size()).setScale(2, RoundingMode.HALF_DOWN),RoundingMode.HALF_DOWN)
						    .setScale(2, RoundingMode.HALF_DOWN));
					
				    val.setValorSaldo(val.getValorTotal());
				    log.debug("Valor parcelas restantes >  {} ", val.getValorTotal());
			 		return val;
			   }).collect(Collectors.toList());
		
			FinancRp last =  alterada;
		
			if (!depois.isEmpty()) {
				last = depois.stream().reduce((s,d) -> d).orElseGet(null);
			}	
		
			if (last != null) {
				log.debug("Valor da última parcela >  {} ", last.getValorTotal());
				last.setValorTotal(last.getValorTotal().add(lancamento.getValor().subtract(sumTotalParcelas(parcelas))).setScale(2, RoundingMode.HALF_DOWN));
				last.setValorSaldo(last.getValorTotal());
				log.debug("Valor da última parcela após arredondamentos>  {} ", last.getValorTotal());
			}
		
		return parcelas;
	}
	
	/**
	 * Shifts the due dates after alterada by the gap alterada now has from the previous parcela,
	 * chaining each from the one before. Example: parcela 2 due 45 days after parcela 1 puts
	 * parcela 3 at 45 days after parcela 2 and parcela 4 at 90. When no parcela numbered alterada
	 * − 1 exists, such as for parcela 1, the list is returned unchanged; a negative gap moves
	 * later parcelas earlier.
	 */
	public List<FinancRp> recalcParcelasVcto(List<FinancRp> parcelas, FinancRp alterada) {
		FinancRp anterior = parcelas.stream()
									.filter(rp -> rp.getParcela() == (alterada.getParcela() -1 ))
									.findFirst()
									.orElse(alterada);
		
		if (anterior.getParcela() == alterada.getParcela()) {
			return parcelas;
		
		}
		
		long dias = ChronoUnit.DAYS.between(anterior.getVctoLocalDate() , alterada.getVctoLocalDate());
		
		System.out.println("Dias Entre datas:"+dias);
		
		// Sorting by parcela matters because each date in the loop is built from the previous one.
		List<FinancRp> depois = parcelas.stream()
										.filter(val -> val.getParcela() > alterada.getParcela())
										.sorted(Comparator.comparingInt(FinancRp::getParcela))
										.collect(Collectors.toList());

		FinancRp ultimaAlterada = alterada;
		for (FinancRp financRp : depois) {
			LocalDate vctoLocalDate = ultimaAlterada.getVctoLocalDate().plusDays(dias);
			
			financRp.setVcto(getDateFromLocalDate(vctoLocalDate));
			financRp.setProrrogacao(financRp.getVcto());
			financRp.setVctoLocalDate(vctoLocalDate);
			
			System.out.println(financRp.getParcela() + " - "+ financRp.getVcto());
			ultimaAlterada = financRp;
		}
		
		return parcelas;
	}

	
	
	/**
	 * Resets due dates after alterada from alterada's own vcto by the distance in parcela numbers:
	 * DIARIO uses 30 days per step, so parcela 5 after an edited parcela 2 lands 90 days later;
	 * MENSAL uses one month per step, three months in the same case. Other prazo values leave the
	 * dates alone.
	 */
	public List<FinancRp> recalcParcelasVcto(FatDoctoC lancamento, List<FinancRp> parcelas, FinancRp alterada) {
		List<FinancRp> depois = parcelas.stream()
										.filter(val -> val.getParcela() > alterada.getParcela())
										.collect(Collectors.toList());

		
		// map runs only for its side effects on each later parcela; the collected list is dropped.
		depois.stream().map(val -> {
			
			if (lancamento.getFatCondPg().getPrazoParcelas().equalsIgnoreCase("DIARIO")) {
				long plusDias = 30l;
				
				LocalDate vctoLocalDate = alterada.getVctoLocalDate().plusDays((val.getParcela()*plusDias) - (alterada.getParcela() * plusDias));
				val.setVcto(getDateFromLocalDate(vctoLocalDate));
				val.setProrrogacao(val.getVcto());
				val.setVctoLocalDate(vctoLocalDate);
			}
			
			if (lancamento.getFatCondPg().getPrazoParcelas().equalsIgnoreCase("MENSAL")) {
				LocalDate vctoLocalDate = alterada.getVctoLocalDate().plusMonths((val.getParcela() - alterada.getParcela()));
				val.setVcto(getDateFromLocalDate(vctoLocalDate));
				val.setProrrogacao(val.getVcto());
				val.setVctoLocalDate(vctoLocalDate);

			}
			
			return val;
		}).collect(Collectors.toList());
		
		return parcelas;
	}	

	/**
	 * Same rule as the FatDoctoC overload, reading prazoParcelas from the movement's getCondPg.
	 */
	public List<FinancRp> recalcParcelasVcto(FinancCcMovto lancamento, List<FinancRp> parcelas, FinancRp alterada) {
		List<FinancRp> depois = parcelas.stream()
										.filter(val -> val.getParcela() > alterada.getParcela())
										.collect(Collectors.toList());

		
		depois.stream().map(val -> {
			
			if (lancamento.getCondPg().getPrazoParcelas().equalsIgnoreCase("DIARIO")) {
				long plusDias = 30l;
				
				LocalDate vctoLocalDate = alterada.getVctoLocalDate().plusDays((val.getParcela()*plusDias) - (alterada.getParcela() * plusDias));
				val.setVcto(getDateFromLocalDate(vctoLocalDate));
				val.setProrrogacao(val.getVcto());
				val.setVctoLocalDate(vctoLocalDate);
			}
			
			if (lancamento.getCondPg().getPrazoParcelas().equalsIgnoreCase("MENSAL")) {
				LocalDate vctoLocalDate = alterada.getVctoLocalDate().plusMonths((val.getParcela() - alterada.getParcela()));
				val.setVcto(getDateFromLocalDate(vctoLocalDate));
				val.setProrrogacao(val.getVcto());
				val.setVctoLocalDate(vctoLocalDate);

			}
			
			return val;
		}).collect(Collectors.toList());
		
		return parcelas;
	}
	
	
	
	/**
	 * Copies portador and tipo de cobrança from alterada onto every later parcela; earlier ones
	 * and alterada keep theirs.
	 */
	public List<FinancRp> recalcParcelasValues(List<FinancRp> parcelas, FinancRp alterada) {
		
		parcelas.parallelStream()
				.filter(val -> val.getParcela() > alterada.getParcela())
				.forEach(item -> {
					item.setPortadorId(alterada.getPortadorId());
					item.setTipocobrancaId(alterada.getTipocobrancaId());
				});
		
		return parcelas;
	}
	
	
	/**
	 * Sums valorTotal from BigDecimal.ZERO, so an empty list gives 0; a null valorTotal makes
	 * BigDecimal.add throw NullPointerException.
	 */
	public BigDecimal sumTotalParcelas(List<FinancRp> parcelas) {
		return parcelas.stream().map(a -> a.getValorTotal()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}	
	

	
	 
	public List<FinancRpBaixa> baixas(FinancRp financRp)
	{
		return financRpBaixaRepository.findByFinancRp(financRp);
	}
	
	

	/**
	 * Payments of one title ordered by dataPgto ascending.
	 */
	public List<FinancRpBaixa> baixas(Integer financRpId)
	{
		return financRpBaixaRepository.findByFinancRpId(financRpId, Sort.by("dataPgto"));
	}
	
	/**
	 * Computes, as of now, the charges on a title without changing it: multa, acréscimo and juros
	 * de mora once the days past the base date exceed carência, otherwise an early-payment
	 * discount. The base date is prorrogação, or vcto when that is null, moved to the payment date
	 * when a later baixa is found. Rates come from FatParameter unless the title's tipo de
	 * cobrança defines its own. The result also holds the new saldo.
	 */
	public FinancRpRecalc recalc(FinancRp financRp) {

		FinancRpRecalc recalc = new FinancRpRecalc();
		Date v_database = Optional.ofNullable(financRp.getProrrogacao()).orElse(financRp.getVcto()); 
	
		//verificar se existe baixa após o prorrogacao
		Optional<FinancRpBaixa> financRpBaixa = financRpBaixaRepository.findTopByFinancRpIdAndDataPgtoOrderByDataPgtoDesc(financRp.getId(), new Date());
		
		//se o ultimo pagamento ocorreu apos a prorrogação altero a data de comparação
		if (financRpBaixa.isPresent() &&  v_database.before(financRpBaixa.get().getDataPgto())) {
			v_database = financRpBaixa.get().getDataPgto();
		}
		
		// A tipo de cobrança id with no row gives a new empty FinancTipoCobranca. FatParameter is
		// looked up by filial padrão 1, then the first of all rows, then new FatParameter(1, 1);
		// orElse evaluates its argument first, so findAll runs on every call.
		FinancTipoCobranca tipoCobranca = financTipoCobrancaRepository.findById(financRp.getTipocobrancaId().getId()).orElse(new FinancTipoCobranca());
		FatParameter parameters = fatParameterRepository.findByFatFilialPadrao(1)
										.orElse(fatParameterRepository.findAll().stream().findFirst()
														.orElse(new FatParameter(1, 1)));
		
		
		String ctipojuro = parameters.getFinanctipojuro();
		String ctipotaxa = parameters.getFinanctipotaxa();
		// intValue truncates the stored days, so 7.9 becomes 7.
		Integer ndiasDescAntecipado = Optional.ofNullable(parameters.getFinancdescate()).orElse(BigDecimal.ZERO).intValue(); 
		BigDecimal pDescAnticipado = Optional.ofNullable(parameters.getFinancdescanterior()).orElse(BigDecimal.ZERO); 
	
		//verifica se existe o tipo de cobrança de JUROS, se houver deve ser considerado.
		if (StringUtils.substring(tipoCobranca.getDefinicaoJuros(), 0, 1).equals(DefinirJuros.TIPO_COBRANCA.getCodigo())) {
			ctipojuro = tipoCobranca.getTipoJuro();
			ctipotaxa = tipoCobranca.getTipoTaxa();
			ndiasDescAntecipado = Optional.ofNullable(tipoCobranca.getDiasDescontoAte()).orElse(0);
			pDescAnticipado = Optional.ofNullable(tipoCobranca.getPercDescontoPgtoAntecipado()).orElse(BigDecimal.ZERO);
		}
		
		//taxa mensal convertida para o valor diario (30 dias)
		BigDecimal pjurosmora = Optional.ofNullable(financRp.getPerJurosmora()).orElse(BigDecimal.ZERO).divide(BigDecimal.valueOf(30),RoundingMode.HALF_UP);
		BigDecimal pmulta = Optional.ofNullable(financRp.getPerMulta()).orElse(BigDecimal.ZERO);
		BigDecimal pacrescimo = Optional.ofNullable(financRp.getPerAcrescimo()).orElse(BigDecimal.ZERO);
		long ncarencia = Optional.ofNullable(financRp.getCarencia()).orElse(BigDecimal.ZERO).longValue();
		
		// Whole 24-hour periods from the base date to now; negative before the base date.
		long ndias = betweenDates(v_database, new Date());
		System.out.println("NUMERO DE DIAS :"+ ndias);
		// Days per compounding period in the compound branch below.
		Integer nperiodocap  = 30;
		BigDecimal vmulta = BigDecimal.ZERO;
		BigDecimal vacrescimo = BigDecimal.ZERO;
		BigDecimal vDescAntecipacao = BigDecimal.ZERO;
		BigDecimal vjuros = BigDecimal.ZERO;

		// Charges start only after carência days: with carência 5, ndias 5 charges nothing and
		// ndias 6 charges in full, since ndias, not ndias − carência, feeds the juros.
		if (ndias > ncarencia) {
			System.out.println("ndias> ncarencia");

			
			// Percentages of saldo: saldo 1000.00 with multa 2.00 gives 2000.0000 / 100.00 =
			// 20.0000, keeping the dividend's scale.
			vmulta = Optional.ofNullable(financRp.getValorSaldo()).orElse(BigDecimal.ZERO).multiply(pmulta).divide(new BigDecimal("100.00").setScale(2, RoundingMode.HALF_UP),RoundingMode.HALF_UP);
			System.out.println("MULTA["+vmulta+"]");
			vacrescimo = Optional.ofNullable(financRp.getValorSaldo()).orElse(BigDecimal.ZERO).multiply(pacrescimo).divide(new BigDecimal("100.00").setScale(2, RoundingMode.HALF_UP),RoundingMode.HALF_UP);
			System.out.println("ACRESCIMO["+vacrescimo+"]");

			
			System.out.println(ctipojuro);
			System.out.println(ctipotaxa);
			// Juros type starting with S: only a taxa starting with 1 gives simple interest, saldo
			// × daily rate × ndias / 100; other taxa leave juros at zero. Example: saldo 1000.00
			// at 3.00 per month, so 0.10 per day, over 10 days gives 10.0000.
			if (StringUtils.equalsIgnoreCase(StringUtils.substring(ctipojuro,0,1), "S")) {
				
				ctipotaxa = StringUtils.substring(ctipotaxa,0,1);
				if (StringUtils.equalsIgnoreCase(ctipotaxa, "1")) {
					vjuros = Optional.ofNullable(financRp.getValorSaldo()).orElse(BigDecimal.ZERO).multiply(pjurosmora.multiply(BigDecimal.valueOf(ndias))).divide(new BigDecimal("100.00").setScale(2, RoundingMode.HALF_UP),RoundingMode.HALF_UP);

				}
				
				if (StringUtils.equalsIgnoreCase(ctipotaxa, "1")) {
					vjuros = Optional.ofNullable(financRp.getValorSaldo()).orElse(BigDecimal.ZERO ).multiply(pjurosmora.multiply(BigDecimal.valueOf(ndias))).divide(new BigDecimal("100.00").setScale(2, RoundingMode.HALF_UP),RoundingMode.HALF_UP);
				}
				System.out.println("JUROS["+vjuros+"]");

			}

			// Juros type starting with C: compound interest per 30-day period. The daily rate is
			// multiplied back by 30, so a stored 2.00 returns as 2.10 after the daily rounding
			// above.
			if (StringUtils.equalsIgnoreCase(StringUtils.substring(ctipojuro,0,1), "C")) {
				pjurosmora = pjurosmora.multiply(BigDecimal.valueOf(nperiodocap));
				System.out.println("pjurosmora["+pjurosmora+"]");

				// Here ctipotaxa is compared in full, not by its first character, and when it
				// equals 1 the rate p becomes p / ((100 − p) × 100) at p's scale.
				if (StringUtils.equalsIgnoreCase(ctipotaxa, "1")) {
					pjurosmora = Optional.ofNullable(pjurosmora).orElse(BigDecimal.ZERO).divide(new BigDecimal("100.00").subtract(pjurosmora).setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100.00") ) , RoundingMode.HALF_UP);
					
				}
				
				// x = 1 + p / 100 at p's scale of two: 2.10 gives 1.02.
				BigDecimal x = BigDecimal.ONE.add( pjurosmora.divide(new BigDecimal("100.00"), RoundingMode.HALF_UP));
				System.out.println("X["+x+"]");

				// The period count is rounded HALF_UP to a whole number: 44 days give 1 period, 45
				// give 2, and under 15 days give 0, hence no juros.
				BigDecimal y = BigDecimal.valueOf(ndias).divide(BigDecimal.valueOf(nperiodocap), RoundingMode.HALF_UP);
				
				System.out.println("Y["+y+"]");

				BigDecimal pow = x.pow(y.intValue());
				System.out.println("POW["+pow+"]");
				
				// Example: saldo 1000.00, x 1.02 and 60 days give two periods, 1000.00 × 1.0404 −
				// 1000.00 = 40.400000.
				vjuros = financRp.getValorSaldo().multiply(pow).subtract( financRp.getValorSaldo());
				System.out.println("vjuros["+vjuros+"]");
			}
		} else {
			// The discount is a percentage of saldo. It applies only when ndiasDescAntecipado is
			// between 0 and the days left before the base date, both inclusive.
			if ( (ndiasDescAntecipado >= 0)   &&  (ndiasDescAntecipado <= -ndias )) {
				// Example: saldo 1000.00, 5.00% discount allowed up to 7 days early, paid 10 days
				// before the base date (ndias −10): 7 ≤ 10, so desconto is 50.0000. On the base
				// date itself, ndias 0, only a 0-day setting qualifies.
				vDescAntecipacao = Optional.ofNullable(financRp.getValorSaldo()).orElse(BigDecimal.ZERO).multiply(pDescAnticipado).divide(new BigDecimal("100.00").setScale(2, RoundingMode.HALF_UP),RoundingMode.HALF_UP);
			}
		}
		
		// saldoTitulo = saldo + multa + acréscimo + juros − desconto, unrounded here; recalcJuros
		// rounds each figure to two places.
		recalc.setValorJurosMora(vjuros);
		recalc.setValorAcrescimo(vmulta.add(vacrescimo)); 
		recalc.setValorDesconto(vDescAntecipacao);
		recalc.setSaldoTitulo(financRp.getValorSaldo().add(vmulta.add(vacrescimo).add(vjuros).subtract(vDescAntecipacao)));
		System.out.println(recalc);
		return recalc;
	}
	
	
	 /**
	  * Counts whole 24-hour periods from firstDate to secondDate, truncated toward zero and
	  * negative when firstDate is later; a null side is replaced by the current time. A base date
	  * at midnight and a second date 36 hours later give 1.
	  */
	 public static long betweenDates(Date firstDate, Date secondDate){
		return ChronoUnit.DAYS.between(
		           Instant.ofEpochMilli(Optional.ofNullable(firstDate).orElse(new Date()).getTime()), 
		           Instant.ofEpochMilli(Optional.ofNullable(secondDate).orElse(new Date()).getTime()) 
		);

	}
	 
	 /**
	  * Builds one text block per getCadastroDet2 value: the key, then that group's titles sorted
	  * by docto and rendered by getDescFaturaDocto, space-separated; blocks are joined with ", ".
	  * groupingBy collects into a HashMap, so block order is not fixed, and a null key throws
	  * NullPointerException.
	  */
	 public String montaHistorico(List<FinancRp> financRps)
	 {
		 Map<String, List<FinancRp>> rps = financRps.stream().collect(Collectors.groupingBy(FinancRp::getCadastroDet2));
		 
		 return rps.entrySet()
				   .stream()
				   .map(s ->{
					   return "REC CLIENTE: "+s.getKey() + " ,  FATURA(S): " + s.getValue()
							   										   .stream()
							   										   .sorted(Comparator.comparing(FinancRp::getDocto))
							   										   .map(rp -> rp.getDescFaturaDocto("(", ")"))
							   										   .collect(Collectors.joining(" ")); 
				   }).collect(Collectors.joining(", "));
	 }
	 
		 
	/**
	 * Keeps page number and size and replaces the sort. Direction is ASC only for "ASC" in any
	 * case; anything else, null included, gives DESC. NENHUM and any unlisted value sort by id,
	 * and CADASTRO_VCTO applies the one direction to both properties.
	 */
	public PageRequest getPageRequestOrder(String direction, FinancRpOrder order, PageRequest pageRequest) {
		Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Direction.ASC : Direction.DESC;
		Sort orders = Sort.by(dir, "id");
			
		switch (order) {
			case EMISSAO:
				orders = Sort.by(dir, "emissao");
				break;
			case VCTO:
				orders = Sort.by(dir, "vcto");
				break;
			case CADASTRO:
				orders = Sort.by(dir, "cadastro.id");
				break;
			case CADASTRO_VCTO:
				orders = Sort.by(dir, "cadastro.id", "vcto");
				break;
			case FAT:
				orders = Sort.by(dir, "fatura");
				break;
			case PARCELA:
				orders = Sort.by(dir, "parcela");
				break;
			default:
				break;
		}	
		return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
	}
	
}

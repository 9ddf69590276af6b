/*
 * Runs the flows of jobs 42 to 46 through the Spring services: load manifests built from sale
 * orders, and the documents generated from them; production orders that issue an entry document
 * and an exit document; grain weighing tickets, with their partners and generated-document links;
 * and the set-up and runs of block recipes with colours, relays, statuses, pumps and weighings.
 * Each test makes its own branch through novaFilial and builds its data with the fixtures at the
 * end, most of which write straight to repositories. transacao also makes sure the branch has a
 * parameters row and stores directives from number/value pairs. Recipes, statuses and runs are
 * tied to the unit in UP, and queries are asked by unit, so a status asked for under another unit
 * comes back null and a pump of another unit is dropped from a UP recipe.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralia.AbstractJobTest;
import com.zalralia.def.StatusOrdemProducao;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatDoctoPc;
import com.zalralia.domain.empresa.FatOrdemProducao;
import com.zalralia.domain.empresa.FatOrdemProducaoItem;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatRomaneio;
import com.zalralia.domain.empresa.FatRomaneioItem;
import com.zalralia.domain.empresa.FatRomaneioPedido;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;
import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.repository.empresa.FatDoctoPcRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.service.FatDoctoIQueryService;
import com.zalralia.service.FatOrdemProducaoCommandService;
import com.zalralia.service.FatOrdemProducaoItemCommandService;
import com.zalralia.service.FatOrdemProducaoQueryService;
import com.zalralia.service.FatRomaneioCommandService;
import com.zalralia.service.FatRomaneioItemCommandService;
import com.zalralia.service.FatRomaneioPedidoQueryService;
import com.zalralia.service.FatRomaneioQueryService;
import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;
import com.zalralia.def.CaixaBatida;
import com.zalralia.def.TipoComponente;
import com.zalralia.def.TipoProdutoAutom;
import com.zalralia.def.UnidadeProducao;
import com.zalralia.domain.empresa.AutomBloco;
import com.zalralia.domain.empresa.AutomBlocoComposicao;
import com.zalralia.domain.empresa.AutomBlocoProducao;
import com.zalralia.domain.empresa.AutomBlocoProducaoComposicao;
import com.zalralia.domain.empresa.AutomBlocoStatus;
import com.zalralia.domain.empresa.AutomCor;
import com.zalralia.domain.empresa.BlocoStatus;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.ComposicaoProducaoPesagem;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatNotaPesagem;
import com.zalralia.domain.empresa.FatNotaPesagemParceiro;
import com.zalralia.domain.empresa.FatNotaPesagemParceiroToDoctoC;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.domain.padrao.Rele;
import com.zalralia.repository.empresa.FatNotaPesagemParceiroRepository;
import com.zalralia.repository.empresa.FatNotaPesagemParceiroToDoctoCRepository;
import com.zalralia.service.AutomBlocoQueryService;
import com.zalralia.service.AutomBlocoStatusCommandService;
import com.zalralia.service.AutomBombaCommandService;
import com.zalralia.service.AutomBombaQueryService;
import com.zalralia.service.BlocoCommandService;
import com.zalralia.service.BlocoProducaoCommandService;
import com.zalralia.service.BlocoProducaoQueryService;
import com.zalralia.service.BlocoQueryService;
import com.zalralia.service.BlocoStatusCommandService;
import com.zalralia.service.BlocoStatusQueryService;
import com.zalralia.service.ComposicaoCommandService;
import com.zalralia.service.ComposicaoProducaoCommandService;
import com.zalralia.service.ComposicaoProducaoPesagemCommandService;
import com.zalralia.service.ComposicaoProducaoPesagemQueryService;
import com.zalralia.service.ComposicaoProducaoQueryService;
import com.zalralia.service.CorCommandService;
import com.zalralia.service.CorQueryService;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatNotaPesagemCommandService;
import com.zalralia.service.FatNotaPesagemParceiroQueryService;
import com.zalralia.service.FatNotaPesagemQueryService;
import com.zalralia.service.padrao.ReleCommandService;
import com.zalralia.service.padrao.ReleQueryService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

/** Jobs 42-46: load manifests, production orders, grain weighing tickets, block production. */
class ProductionJobsTest extends AbstractJobTest {

	/**
	 * The unit of every recipe made by bloco, and of the pumps, statuses and runs unless a test
	 * names UNIDADE_PRODUCAO_1, _3 or _4.
	 */
	private static final UnidadeProducao UP = UnidadeProducao.UNIDADE_PRODUCAO_2;


	/**
	 * Injected by Spring. The document repositories, the query service and jdbcTemplate used below
	 * come from AbstractJobTest.
	 */
	@Autowired private FatParameterRepository fatParameterRepository;
	@Autowired private FatDoctoPcRepository fatDoctoPcRepository;
	@Autowired private FatDoctoIQueryService fatDoctoIQueryService;
	@Autowired private FatRomaneioCommandService fatRomaneioCommandService;
	@Autowired private FatRomaneioItemCommandService fatRomaneioItemCommandService;
	@Autowired private FatRomaneioQueryService fatRomaneioQueryService;
	@Autowired private FatRomaneioPedidoQueryService fatRomaneioPedidoQueryService;
	@Autowired private FatOrdemProducaoCommandService fatOrdemProducaoCommandService;
	@Autowired private FatOrdemProducaoItemCommandService fatOrdemProducaoItemCommandService;
	@Autowired private FatOrdemProducaoQueryService fatOrdemProducaoQueryService;

	@Autowired private BlocoCommandService blocoCommandService;
	@Autowired private BlocoQueryService blocoQueryService;
	@Autowired private AutomBlocoQueryService automBlocoQueryService;
	@Autowired private BlocoStatusCommandService blocoStatusCommandService;
	@Autowired private BlocoStatusQueryService blocoStatusQueryService;
	@Autowired private AutomBlocoStatusCommandService automBlocoStatusCommandService;
	@Autowired private AutomBombaCommandService automBombaCommandService;
	@Autowired private AutomBombaQueryService automBombaQueryService;
	@Autowired private ComposicaoCommandService composicaoCommandService;
	@Autowired private CorCommandService corCommandService;
	@Autowired private CorQueryService corQueryService;
	@Autowired private ReleCommandService releCommandService;
	@Autowired private ReleQueryService releQueryService;

	@Autowired private BlocoProducaoCommandService blocoProducaoCommandService;
	@Autowired private BlocoProducaoQueryService blocoProducaoQueryService;
	@Autowired private ComposicaoProducaoCommandService composicaoProducaoCommandService;
	@Autowired private ComposicaoProducaoQueryService composicaoProducaoQueryService;
	@Autowired private ComposicaoProducaoPesagemCommandService pesagemCommandService;
	@Autowired private ComposicaoProducaoPesagemQueryService pesagemQueryService;

	@Autowired private FatNotaPesagemCommandService fatNotaPesagemCommandService;
	@Autowired private FatNotaPesagemQueryService fatNotaPesagemQueryService;
	@Autowired private FatNotaPesagemParceiroQueryService fatNotaPesagemParceiroQueryService;
	@Autowired private FatNotaPesagemParceiroRepository fatNotaPesagemParceiroRepository;
	@Autowired private FatNotaPesagemParceiroToDoctoCRepository pesagemToDoctoCRepository;
	@Autowired private FatDoctoCCommandService fatDoctoCCommandService;

	// ---------------------------------------------------------------- job 42

	@Test
	void job42LoadManifestFromOrdersThenDocuments() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cadastro(filial, "CLIENTE");
		CadCadastro transp = cadastro(filial, "TRANSPORTADORA");
		FatProduto produto = produto(filial, "CIMENTO");
		// The sale transaction carries directive 123 with a series id and directive 132 with the
		// branch id. The order transaction's directive 142 points to the sale. The order is 3 at
		// 12.50.
		FatTransacao venda = transacao(filial, "VENDA", 123, serie(filial).getId(), 132, filial.getId());
		FatTransacao pedidoVenda = transacao(filial, "PEDIDO", 142, venda.getId());
		FatDoctoPc pc = pedido(filial, cliente, pedidoVenda, produto, "3", "12.50");

		// generateRomaneio takes the carrier, the unloading note, the freight mode and the orders.
		// It records the manifest id on each order row and copies the carrier's razaoSocial as the
		// transporter name.
		FatRomaneio romaneio = fatRomaneioCommandService.generateRomaneio(filial, transp, null, "CLIENTE DESCARREGA",
				NFModalidadeFrete.CONTRATACAO_POR_CONTA_DO_REMETENTE, Arrays.asList(pc));
		assertEquals(transp.getRazaoSocial(), romaneio.getTranspNome());
		assertEquals(romaneio.getId(), fatDoctoPcRepository.findByControle(pc.getFatDoctoCControle()).get().getRomaneioId());
		List<FatRomaneioPedido> pedidos = fatRomaneioQueryService.getRomaneioPedidos(romaneio.getId());
		assertEquals(1, pedidos.size());
		FatRomaneioPedido pedido = pedidos.get(0);
		// The manifest's order row names the sale transaction that the order's directive 142
		// points to, not the order transaction itself.
		assertEquals(venda.getId(), pedido.getTransacao().getId());
		List<FatRomaneioItem> itens = fatRomaneioPedidoQueryService.getFatRomaneioItems(romaneio.getId(), pc.getFatDoctoCControle());
		assertEquals(1, itens.size());
		assertEquals(0, new BigDecimal("3").compareTo(itens.get(0).getQtdeAtendida()));
		// Orders and items carry the manifest's branch, so they are saved again under it.
		assertEquals(filial.getId(), pedido.getFilial().getId());
		assertEquals(filial.getId(), fatRomaneioItemCommandService.saveOrUpdate(filial.getId(), itens.get(0)).getFilial().getId());
		// Searches keep to the branch: another's numeric search misses the manifest, the branch's lists its orders by issue date.
		Date ontem = new Date(System.currentTimeMillis() - 86_400_000L);
		Date amanha = new Date(System.currentTimeMillis() + 86_400_000L);
		// Another branch searching with the manifest id as text finds nothing.
		assertTrue(fatRomaneioQueryService.search(novaFilial().getId(), ontem, amanha, String.valueOf(romaneio.getId()), false, PageRequest.of(0, 10)).isEmpty());
		assertEquals(List.of(pedido.getId()), fatRomaneioPedidoQueryService.search(filial.getId(), ontem, amanha, "", false, PageRequest.of(0, 10)).map(FatRomaneioPedido::getId).getContent());

		// The document generated for the order: the load quantity times the order's price.
		long controle = fatRomaneioCommandService.gerarDocto(pedido, false);
		FatDoctoC gerado = fatDoctoCQueryService.getOne(controle);
		assertEquals(venda.getId(), gerado.getFatTransacao().getId());
		assertEquals("CLIENTE DESCARREGA", gerado.getDescarga());
		assertEquals(transp.getRazaoSocial(), gerado.getTranspNome());
		List<FatDoctoI> geradoItens = fatDoctoIQueryService.listByDoctoC(gerado);
		assertEquals(1, geradoItens.size());
		// Here 3 × 12.50 = 37.50.
		assertEquals(0, new BigDecimal("37.50").compareTo(geradoItens.get(0).getValorTotal()));
		// The generated document's controle is stored on the manifest's order row.
		assertEquals(controle, fatRomaneioPedidoQueryService.getOne(pedido.getId()).get().getFatDoctoCControleGerado().longValue());
		// Asked again without regenerating, it answers the same document.
		assertEquals(controle, fatRomaneioCommandService.gerarDocto(pedido, false));

		// Deleting the order's item leaves the order in place.
		assertTrue(fatRomaneioItemCommandService.delete(itens.get(0).getId()));
		assertTrue(fatRomaneioPedidoQueryService.getOne(pedido.getId()).isPresent());
		// Deleting the manifest clears romaneioId on the order row.
		assertTrue(fatRomaneioCommandService.delete(romaneio.getId()));
		assertNull(fatDoctoPcRepository.findByControle(pc.getFatDoctoCControle()).get().getRomaneioId());
	}

	@Test
	void manifestRulesRegenerationRefusedOnceAuthorisedAndDestinationRequired() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cadastro(filial, "CLIENTE");
		FatProduto produto = produto(filial, "AREIA");
		FatTransacao venda = transacao(filial, "VENDA", 123, serie(filial).getId(), 132, filial.getId());
		FatDoctoPc pc = pedido(filial, cliente, transacao(filial, "PEDIDO", 142, venda.getId()), produto, "2", "5");
		FatRomaneio romaneio = fatRomaneioCommandService.generateRomaneio(filial, cadastro(filial, "TRANSP"), null, "",
				NFModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE, Arrays.asList(pc));
		FatRomaneioPedido pedido = fatRomaneioQueryService.getRomaneioPedidos(romaneio.getId()).get(0);

		// Regenerating replaces a document still open...
		long primeiro = fatRomaneioCommandService.gerarDocto(pedido, false);
		assertTrue(fatRomaneioCommandService.canRegenerate(fatDoctoCQueryService.getOne(primeiro)));
		long segundo = fatRomaneioCommandService.gerarDocto(pedido, true);
		assertNotEquals(primeiro, segundo);
		// The replaced document is deleted, so getOne returns null for it.
		assertNull(fatDoctoCQueryService.getOne(primeiro));
		// ...but one authorised (100) is refused and stays.
		FatDoctoC autorizado = fatDoctoCQueryService.getOne(segundo);
		// Status 100 is written straight through the repository, outside the services.
		autorizado.setStatuslcto(100);
		fatDoctoCRepository.saveAndFlush(autorizado);
		assertFalse(fatRomaneioCommandService.canRegenerate(autorizado));
		// With status 100, a regenerate request returns the existing controle and does not delete
		// that document.
		long terceiro = fatRomaneioCommandService.gerarDocto(pedido, true);
		assertEquals(segundo, terceiro);
		assertNotNull(fatDoctoCQueryService.getOne(segundo));

		// An order whose transaction names no destination transaction (D142) is refused.
		FatDoctoPc semDestino = pedido(filial, cliente, transacao(filial, "PEDIDO SEM DESTINO", 142, 0), produto, "1", "1");
		assertThrows(IllegalArgumentException.class, () -> fatRomaneioCommandService.generateRomaneio(filial,
				cliente, null, "", NFModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE, Arrays.asList(semDestino)));

		// A manifest of one company can't be saved under another.
		FatRomaneio outra = new FatRomaneio();
		outra.setUuid(romaneio.getUuid());
		Integer outraFilial = novaFilial().getId();
		assertThrows(IllegalArgumentException.class, () -> fatRomaneioCommandService.saveOrUpdate(outraFilial, outra));
	}

	// ---------------------------------------------------------------- job 43

	@Test
	void job43ProductionOrderGeneratesEntryAndExitDocuments() {
		CadFilial filial = novaFilial();
		CadCadastro empresa = cadastro(filial, "PROPRIA");
		int serie = serie(filial).getId();
		// Both transactions carry a series (123), and their directive 141 names the company's own
		// cadastro, which the exit document then has as its party.
		FatTransacao entrada = transacao(filial, "ENTRADA PRODUCAO", 123, serie, 141, empresa.getId());
		FatTransacao saida = transacao(filial, "SAIDA PRODUCAO", 123, serie, 141, empresa.getId());

		// Quantity 4 at 2.5 and a valorTotal of 100.00 are set, so the assertions below can show
		// which figures the documents use.
		FatOrdemProducao ordem = fatOrdemProducaoCommandService.create();
		ordem.setFilial(filial);
		ordem.setDescricao("BLOCOS D28");
		ordem.setProduto(produto(filial, "BLOCO D28"));
		ordem.setQtde(new BigDecimal("4"));
		ordem.setValor(new BigDecimal("2.5"));
		ordem.setValorTotal(new BigDecimal("100.00"));
		ordem.setTransacaoEntrada(entrada);
		ordem.setTransacaoSaida(saida);
		FatOrdemProducao salva = fatOrdemProducaoCommandService.saveOrUpdate(ordem);
		FatOrdemProducaoItem item = fatOrdemProducaoItemCommandService.create();
		item.setFilial(filial);
		item.setOrdemProducao(salva);
		item.setProduto(produto(filial, "POLIOL"));
		item.setQtde(new BigDecimal("3"));
		item.setValor(new BigDecimal("12.50"));
		// A wrong total of 1 is set so the recomputation on save shows: 3 × 12.50 = 37.50.
		item.setValorTotal(BigDecimal.ONE);
		// The item's total is always price times quantity.
		assertEquals(0, new BigDecimal("37.50").compareTo(fatOrdemProducaoItemCommandService.saveOrUpdate(item).getValorTotal()));

		// gerarOrdem works on the order reloaded by id and moves it to GERADO. The entry
		// document's item is the order's product at 4 × 2.5 = 10.0, not the order's valorTotal of
		// 100.00, and the exit document's item is the order item at 37.50.
		FatOrdemProducao gerada = fatOrdemProducaoCommandService.gerarOrdem(fatOrdemProducaoQueryService.getOne(salva.getId().intValue()));
		assertEquals(StatusOrdemProducao.GERADO, gerada.getStatusOrdemProducao());
		FatDoctoC docEntrada = fatDoctoCQueryService.getOne(gerada.getControleEntrada());
		FatDoctoC docSaida = fatDoctoCQueryService.getOne(gerada.getControleSaida());
		assertEquals(entrada.getId(), docEntrada.getFatTransacao().getId());
		assertEquals(saida.getId(), docSaida.getFatTransacao().getId());
		assertEquals(empresa.getId(), docSaida.getCadCadastro().getId());
		List<FatDoctoI> itensEntrada = fatDoctoIQueryService.listByDoctoC(docEntrada);
		assertEquals(1, itensEntrada.size());
		assertEquals(0, new BigDecimal("10.0").compareTo(itensEntrada.get(0).getValorTotal()));
		List<FatDoctoI> itensSaida = fatDoctoIQueryService.listByDoctoC(docSaida);
		assertEquals(1, itensSaida.size());
		assertEquals(0, new BigDecimal("37.50").compareTo(itensSaida.get(0).getValorTotal()));
		// The exit document's total is its items', not the order's.
		assertEquals(0, new BigDecimal("37.50").compareTo(docSaida.getValortotalDocto()));
		assertEquals(0, new BigDecimal("37.50").compareTo(docSaida.getTotalliquidoprodutos()));

		// Its documents carry the locked status 12: refused to others, deleted with the generated order.
		assertEquals(12, docSaida.getStatuslcto().intValue());
		// deleteCascade called on its own refuses the locked exit document.
		assertThrows(IllegalArgumentException.class, () -> fatDoctoCCommandService.deleteCascade(null, 0, gerada.getControleSaida()));
		// Deleting the generated order removes both documents and keeps the order with status
		// EXCLUIDA.
		assertTrue(fatOrdemProducaoCommandService.delete(gerada));
		assertNull(fatDoctoCQueryService.getOne(gerada.getControleSaida()));
		assertNull(fatDoctoCQueryService.getOne(gerada.getControleEntrada()));
		assertEquals(StatusOrdemProducao.EXCLUIDA, fatOrdemProducaoQueryService.getOne(salva.getId().intValue()).getStatusOrdemProducao());
	}

	@Test
	void productionOrderRulesTransactionWithoutSeriesRefusedAndDeleteKeepsTheOrder() {
		CadFilial filial = novaFilial();
		FatOrdemProducao ordem = fatOrdemProducaoCommandService.create();
		ordem.setFilial(filial);
		ordem.setDescricao("SEM SERIE");
		ordem.setProduto(produto(filial, "BLOCO"));
		// Directive 141 alone, without the series directive 123 that the other transactions here
		// carry.
		FatTransacao semSerie = transacao(filial, "SEM SERIE", 141, cadastro(filial, "PROPRIA").getId());
		ordem.setTransacaoEntrada(semSerie);
		ordem.setTransacaoSaida(semSerie);
		FatOrdemProducao salva = fatOrdemProducaoCommandService.saveOrUpdate(ordem);
		// gerarOrdem throws IllegalArgumentException when the entry transaction has no series.
		assertThrows(IllegalArgumentException.class, () -> fatOrdemProducaoCommandService.gerarOrdem(salva));
		// Refused at the exit document: the entry document already built is not left behind.
		salva.setTransacaoEntrada(transacao(filial, "ENTRADA", 123, serie(filial).getId(), 141, cadastro(filial, "PROPRIA").getId()));
		assertThrows(IllegalArgumentException.class, () -> fatOrdemProducaoCommandService.gerarOrdem(salva));
		// Afterwards the branch has no documents, and the order is still INICIADO.
		assertEquals(0, fatDoctoCRepository.findByFilialId(filial.getId(), PageRequest.of(0, 1)).getTotalElements());
		assertEquals(StatusOrdemProducao.INICIADO, fatOrdemProducaoQueryService.getOne(salva.getId().intValue()).getStatusOrdemProducao());
		// An order never generated is kept, marked deleted.
		assertTrue(fatOrdemProducaoCommandService.delete(salva));
		assertEquals(StatusOrdemProducao.EXCLUIDA, fatOrdemProducaoQueryService.getOne(salva.getId().intValue()).getStatusOrdemProducao());
	}

	// ---------------------------------------------------------------- job 44

	@Test
	void job44GrainWeighingTickets() {
		CadFilial filial = novaFilial();
		CadCadastro produtor = cadastro(filial, "PRODUTOR");
		Date hoje = new Date();
		Date ontem = new Date(hoje.getTime() - 86_400_000L);
		Date amanha = new Date(hoje.getTime() + 86_400_000L);
		// A random plate, so the search by plate can find this ticket.
		String placa = "J" + ThreadLocalRandom.current().nextInt(100000, 999999);

		FatNotaPesagem nota = fatNotaPesagemCommandService.create();
		nota.setCadFilial(filial);
		nota.setCadProdutor(produtor);
		nota.setProduto(produto(filial, "SOJA"));
		nota.setDataEmissao(hoje);
		nota.setPlaca(placa);
		// Gross 32000 minus tare 12000 gives net 20000.
		nota.setPesobruto(new BigDecimal("32000"));
		nota.setTara(new BigDecimal("12000"));
		nota.setPesoliquido(new BigDecimal("20000"));
		FatNotaPesagem salva = fatNotaPesagemCommandService.saveOrUpdate(nota);

		// A second save of the same ticket (by uuid) updates it.
		salva.setTara(new BigDecimal("12500"));
		// The second save returns the same id, and the read gives back the new tare.
		FatNotaPesagem atualizada = fatNotaPesagemCommandService.saveOrUpdate(salva);
		assertEquals(salva.getId(), atualizada.getId());
		assertEquals(0, new BigDecimal("12500").compareTo(fatNotaPesagemQueryService.get(salva.getId()).getTara()));

		// With null for the emitted flag the ticket is counted, and with true none is.
		assertEquals(1, fatNotaPesagemQueryService.lista(produtor, null, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(0, fatNotaPesagemQueryService.lista(produtor, true, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		assertTrue(fatNotaPesagemQueryService.pesquisa(produtor, null, placa, ontem, amanha, PageRequest.of(0, 10))
				.getContent().stream().anyMatch(n -> n.getId().equals(salva.getId())));
		// a search for another producer, or for emitted tickets, leaves the ticket out
		CadCadastro outro = cadastro(filial, "OUTRO PRODUTOR");
		assertEquals(0, fatNotaPesagemQueryService.pesquisa(outro, null, placa, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(0, fatNotaPesagemQueryService.pesquisa(produtor, true, placa, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		// With no producer and the flag true, nothing is found either.
		assertEquals(0, fatNotaPesagemQueryService.pesquisa(null, true, placa, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());

		// The partners that share the ticket, listed while not yet generated.
		FatNotaPesagemParceiro parceiro = new FatNotaPesagemParceiro();
		parceiro.setFatNotaPesagem(atualizada);
		parceiro.setCadCadastro(produtor);
		parceiro.setPercentual(new BigDecimal("100"));
		// The set pesoPagar of 19500 is the gross of 32000 less the updated tare of 12500, at 100
		// %.
		parceiro.setPesoPagar(new BigDecimal("19500"));
		parceiro = fatNotaPesagemParceiroRepository.saveAndFlush(parceiro);
		assertEquals(parceiro.getId(), fatNotaPesagemParceiroQueryService.get(parceiro.getId()).getId());
		assertEquals(1, fatNotaPesagemParceiroQueryService.lista(produtor, null, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		// The partner search by producer and plate with false finds this partner. For another
		// producer it finds none.
		assertEquals(1, fatNotaPesagemParceiroQueryService.pesquisa(produtor, false, placa, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(0, fatNotaPesagemParceiroQueryService.pesquisa(outro, false, placa, ontem, amanha, PageRequest.of(0, 10)).getTotalElements());

		// The document generated from the ticket: its links go when it is cancelled (135), not before.
		FatDoctoC gerado = new FatDoctoC();
		// A bare document of status 12, and a link from the producer to it, written through the
		// repositories.
		gerado.setFilial(filial);
		gerado.setCadCadastro(produtor);
		gerado.setStatuslcto(12);
		gerado = fatDoctoCRepository.saveAndFlush(gerado);
		FatNotaPesagemParceiroToDoctoC link = new FatNotaPesagemParceiroToDoctoC();
		link.setCadastro(produtor);
		link.setDoctoCGeradoControle(gerado.getControle());
		pesagemToDoctoCRepository.saveAndFlush(link);

		// At status 12, deletePesagemGeradas leaves the link in place.
		fatDoctoCCommandService.deletePesagemGeradas(gerado.getControle());
		assertEquals(1, pesagemToDoctoCRepository.findByDoctoCGeradoControle(gerado.getControle()).size());
		gerado.setStatuslcto(135);
		fatDoctoCRepository.saveAndFlush(gerado);
		fatDoctoCCommandService.deletePesagemGeradas(gerado.getControle());
		assertEquals(0, pesagemToDoctoCRepository.findByDoctoCGeradoControle(gerado.getControle()).size());
	}

	// ---------------------------------------------------------------- job 45

	@Test
	void job45BlockProductionSetUp() {
		CadFilial filial = novaFilial();
		// The colour is read back by its numeric code.
		AutomCor cor = cor("AZUL");
		assertEquals(cor.getId(), corQueryService.get(cor.getCodigo()).get().getId());

		// A relay of type SAIDA with a random code, read back by that code.
		Rele rele = new Rele();
		rele.setCodigo("R" + unico());
		rele.setDescricao("SAIDA BOMBA");
		rele.setTipo(com.zalralia.def.Tipo.SAIDA);
		rele = releCommandService.saveOrUpdate(rele);
		assertEquals(rele.getId(), releQueryService.getByCodigo(rele.getCodigo()).getId());

		// A status made for UP. getOne with the same id and UNIDADE_PRODUCAO_1 returns null.
		BlocoStatus status = blocoStatusCommandService.create(UP);
		status.setDescricao("CURA " + unico());
		status.setClassificacao("1");
		status = blocoStatusCommandService.saveOrUpdate(status);
		assertEquals(status.getId(), blocoStatusQueryService.getOne(status.getId(), UP).getId());
		assertNull(blocoStatusQueryService.getOne(status.getId(), UnidadeProducao.UNIDADE_PRODUCAO_1));
		AutomBlocoStatus automStatus = automBlocoStatusCommandService.create(UP);
		automStatus.setDescricao("LIBERADO " + unico());
		automStatus = automBlocoStatusCommandService.saveOrUpdate(automStatus);
		// copyAndSave gives a new id and appends (Cópia) to the description.
		AutomBlocoStatus copiaStatus = automBlocoStatusCommandService.copyAndSave(automStatus);
		assertNotEquals(automStatus.getId(), copiaStatus.getId());
		assertEquals(automStatus.getDescricao() + "(Cópia)", copiaStatus.getDescricao());

		AutomBomba bomba = bomba(UP, TipoComponente.POLIOL_BOMBA_01);
		assertEquals(bomba.getId(), automBombaQueryService.getOne(bomba.getCodigo(), UP).getId());

		// copyAndSave on the recipe gives code + 1, a (Cópia) description, the same curing time of
		// 24, and its one composition with the same pump.
		AutomBloco bloco = bloco(filial, cor, bomba);
		AutomBloco copia = blocoCommandService.copyAndSave(bloco);
		assertNotEquals(bloco.getId(), copia.getId());
		assertEquals(bloco.getCodigo() + 1, copia.getCodigo().intValue());
		assertEquals(bloco.getDescricao() + "(Cópia)", copia.getDescricao());
		assertEquals(0, new BigDecimal("24").compareTo(copia.getTempoCuraLaminacao()));
		AutomBloco lido = blocoQueryService.getOne(copia.getCodigo(), UP);
		assertEquals(1, lido.getItems().size());
		assertEquals(bomba.getId(), lido.getItems().get(0).getBomba().getId());
		// The copy's colour is read through automBlocoQueryService.
		assertEquals(cor.getId(), automBlocoQueryService.getOne(copia.getCodigo(), UP).getCorBloco().getId());

		// The recipe can move to a unit that has a pump of the same component only.
		assertTrue(blocoQueryService.podeMudarUnidadeProducao(bloco.getId(), UP));
		// UNIDADE_PRODUCAO_4 answers false here.
		assertFalse(automBlocoQueryService.podeMudarUnidadeProducao(bloco.getId(), UnidadeProducao.UNIDADE_PRODUCAO_4));
	}

	@Test
	void setUpRulesPumpCodeRequiredAndPumpOfAnotherUnitNotTaken() {
		// A UP pump with an empty code is refused when saved.
		AutomBomba semCodigo = automBombaCommandService.create(UP);
		semCodigo.setCodigo("");
		assertThrows(RuntimeException.class, () -> automBombaCommandService.saveOrUpdate(semCodigo));

		CadFilial filial = novaFilial();
		AutomBloco bloco = bloco(filial, cor("VERDE"), null);
		AutomBlocoComposicao outraUnidade = new AutomBlocoComposicao();
		outraUnidade.setBloco(bloco);
		outraUnidade.setProduto(produto(filial, "TDI"));
		// A pump of unit 3 on a composition of a UP recipe: the save drops it, so the saved bomba
		// is null.
		outraUnidade.setBomba(bomba(UnidadeProducao.UNIDADE_PRODUCAO_3, TipoComponente.ASA_BOMBA_01));
		AutomBlocoComposicao salva = composicaoCommandService.saveOrUpdate(outraUnidade);
		assertNull(salva.getBomba());

		// a pump of the block's unit is taken, and an update without it clears it
		salva.setBomba(bomba(UP, TipoComponente.ASA_BOMBA_02));
		salva = composicaoCommandService.saveOrUpdate(salva);
		assertNotNull(salva.getBomba());
		// Saving with bomba null clears the pump that was taken.
		salva.setBomba(null);
		assertNull(composicaoCommandService.saveOrUpdate(salva).getBomba());
	}

	// ---------------------------------------------------------------- job 46

	@Test
	void job46BlockProductionRunsAndWeighings() {
		CadFilial filial = novaFilial();
		AutomBomba bomba = bomba(UP, TipoComponente.POLIOL_BOMBA_02);
		AutomBloco bloco = bloco(filial, cor("BRANCO"), bomba);
		AutomCor outraCor = cor("ROSA");

		// blocoToBlocoProducao builds an unsaved run from the recipe in the given colour, with one
		// item per composition: here one item of 10.
		AutomBlocoProducao run = blocoProducaoCommandService.blocoToBlocoProducao(bloco, outraCor);
		// The run's classification is the highest for today in UP plus one.
		run.setClassificacao(blocoProducaoQueryService.getMaxByDate(LocalDate.now(), UP) + 1);
		run.setReferencia2("REF" + unico());
		AutomBlocoProducao saved = blocoProducaoCommandService.saveOrUpdate(run);
		assertEquals(outraCor.getId(), saved.getCorBlocoProducao().getId());
		assertEquals(bloco.getId(), saved.getBloco().getId());
		assertEquals(UP, saved.getUnidadeProducao());
		assertEquals(1, run.getItems().size());
		// Each item is linked to the saved run before its own save.
		List<AutomBlocoProducaoComposicao> itens = run.getItems().stream().map(i -> {
			i.setBlocoProducao(saved);
			return composicaoProducaoCommandService.saveOrUpdate(i);
		}).collect(Collectors.toList());
		assertEquals(1, composicaoProducaoQueryService.findByBlocoId(saved.getId()).size());

		// Weighing: the pump weighs 10.250 of the 10.000 planned.
		AutomBlocoProducaoComposicao item = itens.get(0);
		ComposicaoProducaoPesagem pesagem = pesagemCommandService.create();
		pesagem.setBlocoProducao(saved);
		pesagem.setProduto(item.getProduto());
		pesagem.setBomba(bomba);
		// pesagemTeorico is the item's planned quantity of 10.
		pesagem.setPesagemTeorico(item.getQtde());
		pesagem.setPesagemAutomatico(new BigDecimal("10.250"));
		pesagemCommandService.saveOrUpdate(pesagem);
		assertEquals(1, pesagemQueryService.findByBloco(saved).size());

		// The weighed step: pesado, started five minutes ago, box 1, polyol discharged.
		// saveOrUpdatePesagem returns these flags set.
		AutomBlocoProducao pesar = blocoProducaoQueryService.getOne(saved.getId());
		pesar.setPesado(true);
		pesar.setIniciadoEm(LocalDateTime.now().minusMinutes(5));
		pesar.setCaixa(CaixaBatida.CAIXA_1);
		pesar.setDescarregadoPoliol(true);
		AutomBlocoProducao pesado = blocoProducaoCommandService.saveOrUpdatePesagem(pesar);
		assertTrue(pesado.getPesado());
		assertTrue(pesado.getDescarregadoPoliol());

		// The beating step, batido at 900 rpm and ended now, is saved by saveOrUpdateBatido.
		AutomBlocoProducao bater = blocoProducaoQueryService.getOne(saved.getId());
		bater.setBatido(true);
		bater.setRpmBatida1(900);
		bater.setTerminadoEm(LocalDateTime.now());
		blocoProducaoCommandService.saveOrUpdateBatido(bater);

		// The run is listed among beaten, unlabelled runs, both for UP and without a unit, and not
		// among unbeaten ones.
		assertTrue(blocoProducaoQueryService.listaPorBatidoAndImpressoEtiqueta(true, false, UP).stream()
				.anyMatch(b -> b.getId().equals(saved.getId())));
		assertFalse(blocoProducaoQueryService.listaPorBatidoAndImpressoEtiqueta(false, false, UP).stream()
				.anyMatch(b -> b.getId().equals(saved.getId())));
		assertTrue(blocoProducaoQueryService.listaPorBatidoAndImpressoEtiqueta(true, false).stream()
				.anyMatch(b -> b.getId().equals(saved.getId())));
		assertEquals(900, blocoProducaoQueryService.getOne(saved.getId()).getRpmBatida1().intValue());

		// A recipe that has produced blocks can't be deleted, nor a run that has weighings.
		assertThrows(RuntimeException.class, () -> blocoCommandService.delete(bloco.getId()));
		// delete returns false, and both the run and its composition stay.
		assertFalse(blocoProducaoCommandService.delete(saved.getId()));
		assertNotNull(blocoProducaoQueryService.getOne(saved.getId()));
		assertEquals(1, composicaoProducaoQueryService.findByBlocoId(saved.getId()).size());
	}

	@Test
	void weighingRulesStepsKeepWhatWasWeighed() {
		CadFilial filial = novaFilial();
		AutomBloco bloco = bloco(filial, cor("CINZA"), bomba(UP, TipoComponente.POLIOL_BOMBA_03));
		// A run in the recipe's colour. Its one item is saved after being linked to the saved run.
		AutomBlocoProducao run = blocoProducaoCommandService.blocoToBlocoProducao(bloco);
		AutomBlocoProducao saved = blocoProducaoCommandService.saveOrUpdate(run);
		AutomBlocoProducaoComposicao item = run.getItems().get(0);
		item.setBlocoProducao(saved);
		item = composicaoProducaoCommandService.saveOrUpdate(item);

		// Once weighed, the planned quantity stays and only the weighed one moves.
		item.setPesado(true);
		item.setQtde(new BigDecimal("99"));
		item.setQtdePesado(new BigDecimal("10.250"));
		item = composicaoProducaoCommandService.saveOrUpdate(item);
		AutomBlocoProducaoComposicao lido = composicaoProducaoQueryService.get(item.getId()).get();
		// Read back, the planned quantity is still 10 though 99 was sent, and the weighed quantity
		// is 10.250.
		assertEquals(0, new BigDecimal("10").compareTo(lido.getQtde()));
		assertEquals(0, new BigDecimal("10.250").compareTo(lido.getQtdePesado()));

		// A weighing step keeps the first start and the pesado flag.
		LocalDateTime inicio = LocalDateTime.now().minusHours(1).withNano(0);
		AutomBlocoProducao passo = blocoProducaoQueryService.getOne(saved.getId());
		passo.setPesado(true);
		passo.setIniciadoEm(inicio);
		blocoProducaoCommandService.saveOrUpdatePesagem(passo);
		passo = blocoProducaoQueryService.getOne(saved.getId());
		passo.setPesado(false);
		passo.setIniciadoEm(LocalDateTime.now());
		AutomBlocoProducao depois = blocoProducaoCommandService.saveOrUpdatePesagem(passo);
		assertTrue(depois.getPesado());
		assertEquals(inicio, depois.getIniciadoEm());

		// The full save derives the lamination time: end + whole hours of cure (36.7 h -> 36 h).
		AutomBlocoProducao completo = blocoProducaoQueryService.getOne(saved.getId());
		// A fixed end time gives an exact expected value for plusHours.
		LocalDateTime fim = LocalDateTime.of(2024, 3, 1, 10, 0);
		completo.setTerminadoEm(fim);
		completo.setTempoCuraLaminacao(new BigDecimal("36.7"));
		assertEquals(fim.plusHours(36), blocoProducaoCommandService.saveOrUpdate(completo).getLaminacaoDataCalc());

		// A run without weighings is deleted with its compositions.
		assertTrue(blocoProducaoCommandService.delete(saved.getId()));
		assertNull(blocoProducaoQueryService.getOne(saved.getId()));
		assertTrue(composicaoProducaoQueryService.findByBlocoId(saved.getId()).isEmpty());
	}

	// ---------------------------------------------------------------- fixtures

	/**
	 * A transaction of the company, its codigo equal to its id (the given code looks its directives up
	 * by either), with directives given as number, value pairs; and the company's parameters row.
	 */
	private FatTransacao transacao(CadFilial filial, String descricao, Object... diretivas) {
		if (!fatParameterRepository.findByFatFilialPadrao(filial.getId()).isPresent()) {
			FatParameter parametros = new FatParameter();
			parametros.setFatFilialPadrao(filial.getId());
			// Sale payment condition 0.
			parametros.setFatCondpgtoPadraoVenda(0);
			fatParameterRepository.saveAndFlush(parametros);
		}
		FatTransacao transacao = new FatTransacao(filial);
		transacao.setDescricao(descricao);
		transacao.setDesativado(false);
		// Saved once to get the generated id, then saved again with codigo set to that id.
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		transacao.setCodigo(transacao.getId());
		transacao = fatTransacaoRepository.saveAndFlush(transacao);
		// Arguments are read two at a time. An odd count throws ArrayIndexOutOfBoundsException on
		// the last key, and a key that is not an Integer throws ClassCastException. Each value is
		// stored as text, so 142, venda.getId() gives directive 142 holding the sale's id.
		for (int i = 0; i < diretivas.length; i += 2) {
			FatTransacaoDr regra = new FatTransacaoDr();
			regra.setId(new FatTransacaoDrPK(UUID.randomUUID().toString(), transacao, (Integer) diretivas[i], 1, null));
			regra.setDiretivaRegraPropriedade(String.valueOf(diretivas[i + 1]));
			regra.setFilial(filial);
			fatTransacaoDrRepository.saveAndFlush(regra);
		}
		return transacao;
	}

	/**
	 * A series with a random code from S100 to S998, nature Saida, and seguirNumeracao false.
	 */
	private FatSerie serie(CadFilial filial) {
		FatSerie serie = new FatSerie(filial);
		serie.setCodigo("S" + ThreadLocalRandom.current().nextInt(100, 999));
		serie.setNatureza("Saida");
		serie.setSeguirNumeracao(false);
		return fatSerieRepository.saveAndFlush(serie);
	}

	/**
	 * An order (document, its line, and the order rows fat_docto_pc/pi). No service writes
	 * fat_docto_pi (its key column is read-only in the mapping), so its row is written here.
	 */
	private FatDoctoPc pedido(CadFilial filial, CadCadastro cliente, FatTransacao transacao, FatProduto produto,
			String qtde, String preco) {
		// Status 12 with an issue date of now, so searches over the one-day window in job 42
		// include it.
		FatDoctoC docto = new FatDoctoC();
		docto.setFilial(filial);
		docto.setCadCadastro(cliente);
		docto.setFatTransacao(transacao);
		docto.setStatuslcto(12);
		docto.setEmissao(new Date());
		docto = fatDoctoCRepository.saveAndFlush(docto);
		FatDoctoI item = new FatDoctoI();
		item.setId(new FatDoctoIPK(docto, produto));
		item.setFilial(filial);
		item.setQtde(new BigDecimal(qtde));
		item.setValorUnitario(new BigDecimal(preco));
		item.setValorUnitarioLiquido(new BigDecimal(preco));
		// The item total is computed here as quantity × price, e.g. 3 × 12.50 = 37.50.
		item.setValorTotal(item.getQtde().multiply(item.getValorUnitario()));
		fatDoctoIRepository.saveAndFlush(item);
		// An order row with status P and type V, keyed by the document's controle.
		FatDoctoPc pc = FatDoctoPc.builder().fatDoctoCControle(docto.getControle()).cadFilial(filial)
				.cadCadastro(cliente).dataP(new Date()).statusP("P").tipo("V").build();
		pc = fatDoctoPcRepository.saveAndFlush(pc);
		// The pending quantity starts equal to the ordered one, with none cancelled. Job 42's
		// manifest item attends all 3.
		jdbcTemplate.update("insert into fat_docto_pi (fat_docto_pc_fat_docto_c_controle, fat_produto_id, cad_filial_id,"
				+ " qtde, qtde_cancelada, qtde_pendente, uuid) values (?, ?, ?, ?, 0, ?, ?)", docto.getControle(),
				produto.getId(), filial.getId(), new BigDecimal(qtde), new BigDecimal(qtde), UUID.randomUUID().toString());
		return pc;
	}

	/**
	 * A random int in [1,000,000, 2,000,000,000), used in codes and descriptions that must not
	 * clash between tests. The recipe copy's code + 1 stays below Integer.MAX_VALUE.
	 */
	private static int unico() {
		return ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
	}

	/**
	 * Saved straight through the repository, with only a branch and a description.
	 */
	private FatProduto produto(CadFilial filial, String descricao) {
		FatProduto produto = new FatProduto(filial);
		produto.setDescricao(descricao);
		return fatProdutoRepository.saveAndFlush(produto);
	}

	private CadCadastro cadastro(CadFilial filial, String nome) {
		CadCadastro cadastro = new CadCadastro(filial);
		// razaoSocial adds the branch's inscricaoFederal to the name, and job 42 compares the
		// transporter names with it.
		cadastro.setRazaoSocial(nome + " " + filial.getInscricaoFederal());
		cadastro.setNomeFantasia(nome);
		cadastro.setPessoa("Juridica");
		return cadCadastroRepository.saveAndFlush(cadastro);
	}

	private AutomCor cor(String descricao) {
		AutomCor cor = corCommandService.create();
		cor.setCodigo(unico());
		cor.setDescricao(descricao);
		return corCommandService.saveOrUpdate(cor);
	}

	private AutomBomba bomba(UnidadeProducao unidade, TipoComponente componente) {
		AutomBomba bomba = automBombaCommandService.create(unidade);
		// A pump of the given unit, coded B plus a random number, with a description naming the
		// component.
		bomba.setCodigo("B" + unico());
		bomba.setDescricao("BOMBA " + componente);
		bomba.setTipoComponente(componente);
		return automBombaCommandService.saveOrUpdate(bomba);
	}

	/** A saved recipe with one composition of 10 on the given pump (if any). */
	private AutomBloco bloco(CadFilial filial, AutomCor cor, AutomBomba bomba) {
		// An active UP recipe with a curing time of 24. Its composition is saved after the recipe,
		// since it refers to the saved recipe.
		AutomBloco bloco = blocoCommandService.create(UP);
		bloco.setAtivo(true);
		bloco.setDescricao("BLOCO D28 " + unico());
		bloco.setCorBloco(cor);
		bloco.setTempoCuraLaminacao(new BigDecimal("24"));
		bloco = blocoCommandService.saveOrUpdate(bloco);
		if (bomba != null) {
			AutomBlocoComposicao item = composicaoCommandService.create();
			item.setBloco(bloco);
			item.setProduto(produto(filial, "POLIOL"));
			item.setTipo(TipoProdutoAutom.PRODUTO_AUTOMATICO);
			item.setBomba(bomba);
			item.setQtde(new BigDecimal("10"));
			composicaoCommandService.saveOrUpdate(item);
		}
		return bloco;
	}
}

/*
 * Exercises the marketplace order and product jobs end to end against MarketplaceStore, plus two
 * repository text searches and the product validation rules. A @BeforeEach hook clears the store
 * and makes sure branch 1 has a marketplace parameter record, so each test starts with an empty
 * queue and a configured client. Order tests first call transacaoDePedidoMarketplace so the import
 * has a transaction to use. They then push a test order, read it from the queue and persist it as
 * a document. Product tests build a new branch and product through the helper produto, so their
 * groups, brands and codes do not collide with other tests.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralia.AbstractJobTest;
import com.zalralia.def.MarketPlace;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FatTransacaoDr;
import com.zalralia.domain.empresa.FatTransacaoDrPK;
import com.zalralia.domain.empresa.MarkParameter;
import com.zalralia.domain.empresa.MarketPlaceProdutoSpec;
import com.zalralia.domain.empresa.MarketPlaceSpecification;
import com.zalralia.domain.empresa.MarketplaceOrderMovto;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatTransacaoDrRepository;
import com.zalralia.repository.empresa.FatTransacaoRepository;
import com.zalralia.repository.empresa.MarketPlaceProdutoSpecRepository;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.service.FatGrupoProdutoCommandService;
import com.zalralia.service.FatMarcaCommandService;
import com.zalralia.service.FatProdutoCommandService;
import com.zalralia.service.MarkParameterCommandService;
import com.zalralia.service.MarkParameterQueryService;
import com.zalralia.service.MarketPlaceProdutoSpecQueryService;
import com.zalralia.service.MarketPlaceSpecificationCommandService;
import com.zalralia.service.MarketplaceOrderMovtoQueryService;
import com.zalralia.service.OrdersMlbQueryService;
import com.zalralia.service.marketplace.skyhub.SkyHubOrderService;
import com.zalralia.service.marketplace.skyhub.SkyHubProductsService;
import com.zalralia.service.marketplace.skyhub.utils.ProductValidaService;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.CreateTestOrder;
import com.zalralia.skyhub.client.model.ItemTest;
import com.zalralia.skyhub.client.model.Order;
import com.zalralia.skyhub.client.model.Product;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/** Jobs 54 and 55: SkyHub orders and products, against the in-memory marketplace stand-in. */
class MarketplaceJobsTest extends AbstractJobTest {

	/**
	 * Injected from the Spring test context; the order and products services also expose their API
	 * client, which tests call directly to create orders and fetch products.
	 */
	@Autowired SkyHubOrderService orderService;
	@Autowired SkyHubProductsService productsService;
	@Autowired ProductValidaService validaService;
	@Autowired MarkParameterCommandService markParameterCommand;
	@Autowired MarkParameterQueryService markParameterQuery;
	@Autowired MarketplaceOrderMovtoQueryService movtoQuery;
	@Autowired FatDoctoCQueryService doctoCQuery;
	@Autowired FatParameterRepository parameterRepository;
	@Autowired FatTransacaoRepository transacaoRepository;
	@Autowired FatTransacaoDrRepository transacaoDrRepository;
	@Autowired FatProdutoCommandService produtoCommand;
	@Autowired FatGrupoProdutoCommandService grupoCommand;
	@Autowired FatMarcaCommandService marcaCommand;
	@Autowired OrdersMlbQueryService ordersMlbQuery;
	@Autowired MarketPlaceSpecificationCommandService specCommand;
	@Autowired MarketPlaceProdutoSpecRepository produtoSpecRepository;
	@Autowired MarketPlaceProdutoSpecQueryService produtoSpecQuery;

	/** The SkyHub keys of branch 1, stored once: the services read exactly one SKYHUB record of branch 1. */
	@BeforeEach
	void skyHubConfigurado() {
		// Removes queued orders and published products left by earlier tests: one test relies on
		// products() holding only the SKU it publishes, and job 54 relies on the queue draining to
		// empty.
		MarketplaceStore.clear();
		CadFilial um = filialUm();
		// The record is saved only when the one-element page for branch 1 and this marketplace
		// name is empty, so repeated runs add no second record.
		if (markParameterQuery.lista(1, MarketPlace.SKYHUB.name(), PageRequest.of(0, 1)).isEmpty()) {
			MarkParameter parameter = new MarkParameter(um);
			parameter.setMarketPlace(MarketPlace.SKYHUB);
			parameter.setWebservice("SKYHUB");
			parameter.setApiKey("api-key");
			parameter.setAccountManager("account-manager");
			parameter.setEmailUsuario("loja@mail.example");
			markParameterCommand.saveOrUpdate(1, parameter);
		}
		// Proves the order service's client picked up the stored key under the X-Api-Key
		// authentication; a missing parameter fails here, before any test body runs.
		assertEquals("api-key", orderService.getDefaultClient().getAuthentication("X-Api-Key").getApiKey());
	}

	@Test
	void job54TestOrderIsReadFromTheQueueAndSavedAsDocument() throws Exception {
		// Branch 1's FatParameter must point at a marketplace order transaction before an order is
		// imported.
		transacaoDePedidoMarketplace();
		assertEquals(201, orderService.createTestOrder().getStatusCode());

		// The order code is kept because the movement, the document and the store lookups below
		// are all keyed by it.
		ApiResponse<Order> fila = orderService.readQueue();
		assertEquals(200, fila.getStatusCode());
		String code = fila.getData().getCode();
		MarketplaceOrderMovto movto = orderService.readAndSaveOrderQueue(fila).get();

		assertEquals(code, movto.getOrderCode());
		FatDoctoC pedido = doctoCQuery.getOne(movto.getFatDoctoC().getControle());
		assertEquals(code, pedido.getMarketPlaceOrderCode());
		assertEquals("JOAO DA SILVA SAURO", pedido.getCadCadastro().getNomeFantasia());
		assertEquals(1, movtoQuery.findByOrderCode(code).size());
		// An empty queue and a 204 on the next read show that the import took the order off the
		// queue.
		assertTrue(MarketplaceStore.queue().isEmpty());
		assertEquals(204, orderService.readQueue().getStatusCode());

		// Invoicing with just a status string throws IllegalArgumentException, while cancelling
		// changes the stored order's status and adds a second movement, taking the count from 1 to
		// 2.
		assertThrows(IllegalArgumentException.class, () -> orderService.orderInvoice(pedido, "INVOICED"));
		orderService.cancelOrder(pedido, "CANCELED");
		assertEquals("CANCELED", MarketplaceStore.order(code).get().getStatus().getCode());
		assertEquals(2, movtoQuery.findByOrderCode(code).size());
	}

	@Test
	void orderOfAPublishedProductOnTwoLinesIsImportedWithTheMarketplaceTotal() throws Exception {
		transacaoDePedidoMarketplace();
		// Publishing one product of a fresh branch leaves exactly one SKU in the cleared store.
		FatDoctoI publicado = new FatDoctoI(new FatDoctoC(), produto(novaFilial()));
		publicado.setQtde(BigDecimal.ONE);
		productsService.sendProduts(Arrays.asList(publicado));
		String sku = MarketplaceStore.products().keySet().iterator().next(); // the SKU the program published

		CreateTestOrder pedido = ProductValidaService.createTestOrder();
		// The default items are replaced by two lines of the same SKU, quantity 1 each, priced
		// 100.00 and 74.20.
		pedido.getOrder().getItems().clear();
		for (String preco : Arrays.asList("100.00", "74.20")) {
			ItemTest linha = new ItemTest();
			linha.setId(sku);
			linha.setQty(1);
			linha.setOriginalPrice(new BigDecimal(preco));
			linha.setSpecialPrice(new BigDecimal(preco));
			pedido.getOrder().addItemsItem(linha);
		}
		// Goes through the API client rather than createTestOrder so these custom lines are sent.
		orderService.getApiInstance().createTestOrderWithHttpInfo(pedido);
		ApiResponse<Order> fila = orderService.readQueue();
		FatDoctoC documento = doctoCQuery.getOne(orderService.readAndSaveOrderQueue(fila).get().getFatDoctoC().getControle());

		// The two lines are merged into one document item with quantity 1 + 1 = 2; compareTo is
		// used so a scale such as 2.000 still matches.
		List<FatDoctoI> itens = fatDoctoIRepository.findByIdFatDoctoCId(documento);
		assertEquals(1, itens.size());
		assertEquals(0, BigDecimal.valueOf(2).compareTo(itens.get(0).getQtde()));
		// The document total must equal totalOrdered as read from the queue; the message prints
		// the document's total when they differ.
		assertEquals(0, fila.getData().getTotalOrdered().compareTo(documento.getValortotalDocto()), documento.getValortotalDocto() + "");
	}

	@Test
	void job55ProductSentIsReadBackFromTheMarketplace() throws Exception {
		CadFilial filial = novaFilial();
		FatProduto produto = produto(filial);
		FatDoctoI item = new FatDoctoI(new FatDoctoC(), produto);
		// Quantity 3, unit value 10 and net unit value 9 are the numbers checked on the published
		// product below.
		item.setQtde(BigDecimal.valueOf(3));
		item.setValorUnitario(BigDecimal.TEN);
		item.setValorUnitarioLiquido(BigDecimal.valueOf(9));

		// sendProduts returns responses keyed by the item sent.
		assertEquals(201, productsService.sendProduts(Arrays.asList(item)).get(item).getStatusCode());
		// The published SKU is the product's id as text.
		String sku = produto.getId() + "";
		Product enviado = productsService.getApiInstance().getProduct(sku, null);
		assertEquals("CAMISETA POLO AZUL", enviado.getName());
		assertEquals(3, enviado.getQty());
		// The promotional price is the net unit value 9, not the unit value 10.
		assertEquals(0, BigDecimal.valueOf(9).compareTo(enviado.getPromotionalPrice()));
		// Sending the product also creates a category keyed by the group id and named after the
		// group.
		assertEquals("CAMISETAS", MarketplaceStore.category(produto.getFatGrupoprodutos().getId() + "").get().getName());
		assertEquals(produto.getFatGrupoprodutos().getId() + "", enviado.getCategories().get(0).getCode());
		// Updating to the same group keeps a single category on the product.
		productsService.updateCategory(sku, produto.getFatGrupoprodutos());
		assertEquals(1, productsService.getApiInstance().getProduct(sku, null).getCategories().size());

		// Sending the same 3-unit item again adds to the stock, 3 + 3 = 6, read back with only the
		// qty field requested.
		productsService.sendProduts(Arrays.asList(item));
		assertEquals(6, productsService.getApiInstance().getProduct(sku, Arrays.asList("qty")).getQty());
	}

	@Test
	void mercadoLivreTextSearchLeavesDeactivatedProductsOut() {
		// The cnpj() suffix ties the search text to the products made here.
		String descricao = "CAMISETA " + cnpj();
		// One active and one deactivated product share the same description, each with an MLB code
		// built from its own code.
		for (Boolean desativado : Arrays.asList(false, true)) {
			FatProduto produto = produto(novaFilial());
			produto.setDescricao(descricao);
			produto.setCodigoMlb("MLB" + produto.getCodigo());
			produto.setDesativado(desativado);
			fatProdutoRepository.saveAndFlush(produto);
		}
		// The search text is lowercased while the description is stored in upper case, and only
		// the active product is expected in the result.
		Page<FatProduto> achados = ordersMlbQuery.pesquisa(descricao.toLowerCase(), PageRequest.of(0, 10));
		assertEquals(1, achados.getTotalElements());
		assertFalse(achados.getContent().get(0).getDesativado());
	}

	@Test
	void productSpecSearchOfABranchLeavesOtherBranchesOut() {
		String valor = "VOLTAGEM " + cnpj();
		// Two branches each get their own specification and a product spec with the same value.
		List<CadFilial> filiais = Arrays.asList(novaFilial(), novaFilial());
		for (CadFilial filial : filiais) {
			MarketPlaceSpecification spec = new MarketPlaceSpecification(filial);
			// The branch id keeps each branch's specification code distinct.
			spec.setCode("voltagem-" + filial.getId());
			spec.setDescricao("VOLTAGEM");
			MarketPlaceProdutoSpec produtoSpec = new MarketPlaceProdutoSpec(filial);
			produtoSpec.setSpec(specCommand.saveOrUpdate(filial.getId(), spec));
			produtoSpec.setProduto(produto(filial));
			produtoSpec.setSpecValue(valor);
			produtoSpecRepository.saveAndFlush(produtoSpec);
		}
		// Searching within the first branch must return only that branch's product spec, even
		// though the second branch holds the same value.
		Page<MarketPlaceProdutoSpec> achados = produtoSpecQuery.pesquisa("ASC", null, filiais.get(0).getId(), 0, 10, valor.toLowerCase(), false);
		assertEquals(1, achados.getTotalElements());
		assertEquals(filiais.get(0).getId(), achados.getContent().get(0).getFilial().getId());
	}

	@Test
	void productWithoutSkuOrWeightIsRefusedForSkyHub() throws Exception {
		FatProduto produto = produto(novaFilial());
		MarkParameter skyHub = orderService.getMarkParameter();
		// A product as built by produto passes validation.
		assertTrue(validaService.verificaProduto(skyHub, produto));
		produto.setSku(null);
		assertThrows(IllegalArgumentException.class, () -> validaService.verificaProduto(skyHub, produto));
		// The SKU is restored before zeroing the gross weight, so the second refusal comes from
		// the weight alone.
		produto.setSku("SKU-" + produto.getId());
		produto.setPesobruto(BigDecimal.ZERO);
		assertThrows(IllegalArgumentException.class, () -> validaService.verificaProduto(skyHub, produto));
	}

	// ---- data of each test's own

	private FatProduto produto(CadFilial filial) {
		// Each branch gets its own parent group and classification code, so groups never clash
		// across tests.
		FatGrupoProduto grupo = new FatGrupoProduto("CAMISETAS");
		grupo.setFilial(filial);
		grupo.setParent(true);
		grupo.setClassificacaoCode("C-" + filial.getId());
		grupo = grupoCommand.saveOrUpdate(grupo);
		FatMarca marca = new FatMarca(filial);
		marca.setDescricao("MARCA " + filial.getId());
		marca = marcaCommand.saveOrUpdate(filial.getId(), marca);

		FatProduto produto = new FatProduto();
		// nextInt excludes its upper bound, so codes run from 1,000,000 to 1,999,999,999; the SKU
		// is derived from the code.
		produto.setCodigo(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));
		produto.setSku("SKU-" + produto.getCodigo());
		produto.setDescricao("CAMISETA POLO AZUL");
		produto.setDadosadicionais("CAMISETA POLO DE ALGODAO NA COR AZUL, TAMANHO M");
		// A nonzero gross weight and dimensions let the product pass verificaProduto.
		produto.setPesobruto(new BigDecimal("0.300"));
		produto.setAltura(BigDecimal.ONE);
		produto.setLargura(BigDecimal.ONE);
		produto.setComprimento(BigDecimal.ONE);
		produto.setFatGrupoprodutos(grupo);
		produto.setFatMarca(marca);
		// The returned saved entity carries the generated id, which job 55 uses as the SKU.
		return produtoCommand.saveOrUpdate(filial.getId(), produto);
	}

	/** Branch 1's parameters with a marketplace order transaction that has a directive. */
	private void transacaoDePedidoMarketplace() {
		CadFilial um = filialUm();
		FatTransacao transacao = new FatTransacao();
		transacao.setFilial(um);
		transacao.setDescricao("PEDIDO MARKETPLACE");
		// The first save yields the generated id, and the code is set to that id and saved again,
		// since the id is unknown before the first save.
		transacao = transacaoRepository.saveAndFlush(transacao);
		transacao.setCodigo(transacao.getId());
		transacao = transacaoRepository.saveAndFlush(transacao);
		FatTransacaoDr regra = new FatTransacaoDr();
		regra.setFilial(um);
		// The directive rule's composite key links it to the new transaction.
		regra.setId(FatTransacaoDrPK.builder().fatTransacao(transacao).fatTransacaoDFatDiretivaId(132).diretivaRegraId(1).build());
		regra.setDiretivaRegraPropriedade("1");
		transacaoDrRepository.saveAndFlush(regra);

		// Reuses branch 1's parameters when present, else creates them for branch 1; each call
		// points them at the newest transaction.
		FatParameter parameter = parameterRepository.findByFatFilialPadrao(1).orElseGet(() -> new FatParameter(null, 1));
		parameter.setTransacaoPedidoMarketPlace(transacao.getId());
		parameterRepository.saveAndFlush(parameter);
	}
}

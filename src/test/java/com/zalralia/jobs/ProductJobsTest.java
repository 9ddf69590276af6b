/*
 * Exercises product features against the Spring context of AbstractJobTest: products with their
 * prices, tax classes, lots, supplier codes and copies, stock balances drawn from issued
 * documents, group trees with brands and size tables, price-list tables, the e-commerce listings,
 * and sync of records sent by an offline client. Most tests make their own branch through
 * novaFilial, and one uses filialUm. They then build their data through the private helpers at the
 * end, which save through the command services and return the stored entities. Here every stock
 * balance read through getSaldo comes from documents issued by the estoque helper, so each such
 * test calls estoque first.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralia.AbstractJobTest;
import com.zalralia.def.StatusJkaw;
import com.zalralia.def.StatusSync;
import com.zalralia.def.TipoProduto;
import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatListapreTabelaPK;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoClassTrib;
import com.zalralia.domain.empresa.FatProdutoLote;
import com.zalralia.domain.empresa.FatTabelaMedida;
import com.zalralia.domain.empresa.ProdutoAlternativo;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.service.CadCadastroCommandService;
import com.zalralia.service.CadCadastroQueryService;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatGrupoProdutoCommandService;
import com.zalralia.service.FatGrupoProdutoQueryService;
import com.zalralia.service.FatListaPrecoCommandService;
import com.zalralia.service.FatListaPrecoTabelaCommandService;
import com.zalralia.service.FatListaPrecoTabelaQueryService;
import com.zalralia.service.FatMarcaCommandService;
import com.zalralia.service.FatMarcaQueryService;
import com.zalralia.service.FatProdutoClassTribCommandService;
import com.zalralia.service.FatProdutoClassTribQueryService;
import com.zalralia.service.FatProdutoCommandService;
import com.zalralia.service.FatProdutoLoteCommandService;
import com.zalralia.service.FatProdutoLoteQueryService;
import com.zalralia.service.FatProdutoMovtoQueryService;
import com.zalralia.service.FatProdutoAnexoCommandService;
import com.zalralia.service.FatProdutoAnexoQueryService;
import com.zalralia.service.FatProdutoQueryService;
import com.zalralia.service.FatTabelaMedidaCommandService;
import com.zalralia.service.FatTabelaMedidaQueryService;
import com.zalralia.service.ProdutoAlternativoCommandService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.mock.web.MockMultipartFile;

/** Jobs 16 to 20: products, groups and brands, price lists, the storefront catalogue and sync. */
class ProductJobsTest extends AbstractJobTest {

	/**
	 * Injected by Spring and shared by all tests, which keep their data apart by passing each
	 * service the id of their own branch.
	 */
	@Autowired FatProdutoCommandService produtoCommand;
	@Autowired FatProdutoQueryService produtoQuery;
	@Autowired FatProdutoRepository produtoRepository;
	@Autowired FatProdutoAnexoCommandService anexoCommand;
	@Autowired FatProdutoAnexoQueryService anexoQuery;
	@Autowired FatProdutoClassTribCommandService classTribCommand;
	@Autowired FatProdutoClassTribQueryService classTribQuery;
	@Autowired FatProdutoLoteCommandService loteCommand;
	@Autowired FatProdutoLoteQueryService loteQuery;
	@Autowired ProdutoAlternativoCommandService alternativoCommand;
	@Autowired FatProdutoMovtoQueryService movtoQuery;
	@Autowired FatDoctoCCommandService doctoCommand;
	@Autowired FatParameterRepository parameterRepository;
	@Autowired FatListaPrecoCommandService listaCommand;
	@Autowired FatListaPrecoTabelaCommandService tabelaCommand;
	@Autowired FatListaPrecoTabelaQueryService tabelaQuery;
	@Autowired FatProdutoPrecoRepository precoRepository;
	@Autowired FatGrupoProdutoCommandService grupoCommand;
	@Autowired FatGrupoProdutoQueryService grupoQuery;
	@Autowired FatMarcaCommandService marcaCommand;
	@Autowired FatMarcaQueryService marcaQuery;
	@Autowired FatTabelaMedidaCommandService medidaCommand;
	@Autowired FatTabelaMedidaQueryService medidaQuery;
	@Autowired CadCadastroCommandService cadastroCommand;
	@Autowired CadCadastroQueryService cadastroQuery;
	@Autowired CadCadastroRepository cadastroRepository;

	@Test
	void job16ProductsWithTaxClassesLotsPricesStockAndSupplierCodes() {
		CadFilial filial = novaFilial();
		FatTabelaDePreco preco = tabela(filial, 1);
		FatProduto produto = produto(filial, "PARAFUSO " + filial.getId(), null);

		// One price row for list and table 1. A promotion date is set but percentualDesc is null,
		// the case the first assertions below check.
		FatProdutoPrecoAdapter adapter = new FatProdutoPrecoAdapter();
		adapter.setProdutoId(produto.getId());
		adapter.setListaPreco(preco.lista);
		adapter.setTabela(preco.tabela);
		adapter.setPreco(new BigDecimal("12.50"));
		adapter.setValidadePromocao(java.time.LocalDateTime.now().plusDays(1));
		adapter.setPercentualDesc(null);
		List<FatProdutoPrecoAdapter> precos = produtoCommand.savePrecos(filial.getId(), new FatProdutoPrecoAdapter[] { adapter });
		assertEquals(0, new BigDecimal("12.50").compareTo(precos.get(0).getPreco()));
		// A promotion without a percentage gives no discount.
		assertEquals(0, new BigDecimal("12.50").compareTo(precos.get(0).getPrecoPromocao()));
		// getPrecoPadrao reads the price for the list and table 1 from the product as reloaded by
		// getOneOptional, so it sees the stored row and not the adapter.
		assertEquals(0, new BigDecimal("12.50").compareTo(
				produtoQuery.getPrecoPadrao(preco.lista.getId(), 1, produtoQuery.getOneOptional(produto.getId()).get()).getPreco()));

		FatProdutoClassTrib classTrib = new FatProdutoClassTrib();
		classTrib.setFatProduto(produto);
		classTrib.setClasstributariaId("060");
		classTribCommand.saveOrUpdate(filial.getId(), classTrib);
		assertEquals("060", classTribQuery.lista(produto.getId()).get(0).getClasstributariaId());

		// create proposes a lot code for the product. After one lot is saved, the next proposal is
		// that code with -1 appended, and only the saved lot is listed.
		FatProdutoLote lote = loteCommand.saveOrUpdate(filial.getId(), loteCommand.create(filial, produto.getId()));
		assertEquals(lote.getLote() + "-1", loteCommand.create(filial, produto.getId()).getLote());
		assertEquals(1, loteQuery.findByProdutoId(produto.getId()).size());

		ProdutoAlternativo alternativo = new ProdutoAlternativo(filial);
		alternativo.setProduto(produto);
		alternativo.setCodigoAlternativo("FORN-" + UUID.randomUUID());
		alternativo = alternativoCommand.saveOrUpdate(filial.getId(), alternativo);
		assertTrue(alternativo.getId() > 0);
		// The mapping returned by desmapear has id 0.
		assertEquals(0, alternativoCommand.desmapear(filial.getId(), alternativo).getId());

		// An entry of 7 at unit cost 2.00, dated today, gives a balance of 7.
		estoque(filial, produto, "Entrada", "7", "2.00", LocalDate.now());
		assertEquals(0, BigDecimal.valueOf(7).compareTo(produtoQuery.getSaldo(produto).getSaldo()));

		// idem copies the product found by code, and the copy gets code + 1 and the price rows.
		// With codes drawn below 2,000,000,000, the + 1 stays under Integer.MAX_VALUE
		// (2,147,483,647).
		FatProduto copia = produtoCommand.idem(filial.getId(), produto.getCodigo());
		assertEquals(produto.getCodigo() + 1, copia.getCodigo());
		assertEquals(0, new BigDecimal("12.50").compareTo(produtoQuery.precos(filial.getId(), copia.getId()).get(0).getPreco()));

		// pesquisaV2, limited to MERCADORIA and the text PARAFUSO, returns this product first on
		// page 0 of size 10.
		assertEquals(produto.getId(), produtoQuery.pesquisaV2(Arrays.asList(TipoProduto.MERCADORIA), filial.getId(), "",
				"PARAFUSO", false, false, PageRequest.of(0, 10)).getContent().get(0).getId());
	}

	@Test
	void barcodeWithWrongCheckDigitIsRefused() {
		CadFilial filial = novaFilial();
		String valido = ean13();
		// Keeps the first 12 digits and raises the check digit by one, wrapping 9 to 0, so the two
		// codes differ only in the last digit.
		String invalido = valido.substring(0, 12) + ((valido.charAt(12) - '0' + 1) % 10);
		// Saving the product with the bad barcode throws ConstraintViolationException, and the
		// product with the valid one is stored with it.
		assertThrows(ConstraintViolationException.class, () -> produto(filial, "INVALIDO", invalido));
		assertEquals(valido, produto(filial, "VALIDO", valido).getCodigobarra1());
		// pesquisa finds the product when given the barcode text.
		assertEquals(valido, produtoQuery.pesquisa(filial.getId(), valido, false, true, PageRequest.of(0, 10)).getContent().get(0).getCodigobarra1());
	}

	@Test
	void toogleDesativadoFlipsOnlyProductsOfItsCompany() {
		CadFilial filial = novaFilial();
		FatProduto produto = produto(filial, "TOGGLE", null);
		// A branch other than the product's gets false. The owning branch gets true, and the
		// stored product becomes desativado.
		assertFalse(produtoCommand.toogleDesativado(novaFilial().getId(), produto.getId()));
		assertTrue(produtoCommand.toogleDesativado(filial.getId(), produto.getId()));
		assertTrue(produtoRepository.findById(produto.getId()).get().getDesativado());
		// findAll(branch, false) is empty once the branch's only product is deactivated.
		assertTrue(produtoQuery.findAll(filial.getId(), false).isEmpty());
	}

	@Test
	void productImageSkipsTextAttachments() throws Exception {
		FatProduto produto = produto(novaFilial(), "CAMISA", null);
		// A one-byte PNG upload, which is expected back below as the image at index 0.
		Integer imagem = anexoCommand.uploadFile(new MockMultipartFile("file", "foto.png", "image/png", new byte[] {1}), produto.getId()).getId();
		java.io.File texto = java.io.File.createTempFile("ficha-", ".txt");
		texto.deleteOnExit();
		// An empty .txt file saved as an attachment is not an image, so index 0 of the product's
		// images still returns the PNG.
		assertFalse(anexoCommand.saveFile(texto, produto.getId()).isImage());
		assertEquals(imagem, anexoQuery.findImageByProdutoAndIndex(produto.getId(), 0).getId());
	}

	@Test
	void stockFollowsTheIssuedDocumentsOfStockMovingTransactions() {
		CadFilial filial = filialUm();
		FatProduto produto = produto(filial, "ESTOQUE", null);
		LocalDate hoje = LocalDate.now();
		// An entry of 10 at cost 2.00 ten days ago and a sale of 3 at 5.00 two days ago. The sale
		// is then set to status 05 before the first balance check.
		estoque(filial, produto, "Entrada", "10", "2.00", hoje.minusDays(10));
		FatDoctoC venda = estoque(filial, produto, "Saida", "3", "5.00", hoje.minusDays(2));
		doctoCommand.updateStatus(StatusJkaw.STATUS_05, venda.getControle());
		// a document being typed moves nothing
		assertEquals(0, BigDecimal.TEN.compareTo(produtoQuery.getSaldo(produto).getSaldo()));
		doctoCommand.updateStatus(StatusJkaw.STATUS_06, venda.getControle());
		assertEquals(0, BigDecimal.valueOf(7).compareTo(produtoQuery.getSaldo(produto).getSaldo()));
		// Balances by date: five days ago only the entry counts (10), today both count (10 − 3 =
		// 7), and twenty days ago, before any document, the balance is 0.
		assertEquals(0, BigDecimal.TEN.compareTo(movtoQuery.selectSaldoByProdutoAndDate(produto, hoje.minusDays(5)).getSaldo()));
		assertEquals(0, BigDecimal.valueOf(7).compareTo(movtoQuery.selectSaldoByProdutoAndDate(produto, hoje).getSaldo()));
		assertEquals(0, BigDecimal.ZERO.compareTo(movtoQuery.selectSaldoByProdutoAndDate(produto, hoje.minusDays(20)).getSaldo()));

		// getOneNative runs only once the parameters table has at least one row. When the table is
		// empty, a row naming this branch is written first.
		if (parameterRepository.count() == 0) {
			FatParameter parameter = new FatParameter();
			parameter.setFatFilialPadrao(filial.getId());
			parameterRepository.saveAndFlush(parameter);
		}
		FatProduto nativo = produtoQuery.getOneNative(produto.getId()).get();
		// The native read gives a balance of 7 and both costs at 2.00, the entry's unit cost. The
		// sale at 5.00 leaves them unchanged.
		assertEquals(0, BigDecimal.valueOf(7).compareTo(nativo.getSaldo()));
		assertEquals(0, new BigDecimal("2.00").compareTo(nativo.getCustoMedio()));
		assertEquals(0, new BigDecimal("2.00").compareTo(nativo.getCustoReposicao()));
	}

	@Test
	void job17ProductGroupTreeBrandsAndSizeTables() throws Exception {
		CadFilial filial = novaFilial();
		// The grupo helper appends the branch id to a parent's code, so root code 1 is unique per
		// branch. The child keeps 01.
		FatGrupoProduto raiz = grupo(filial, "ROUPAS", "1", true, null);
		FatGrupoProduto camisas = grupo(filial, "CAMISAS", "01", false, raiz);
		// Colours are given with comma and space, sizes with a comma alone. AZUL maps to the sizes
		// given as P,M, which come back as M, P.
		camisas.setCores("AZUL, VERDE");
		camisas.setTamanhos("P,M");
		camisas = grupoCommand.saveOrUpdate(camisas);
		assertEquals("ROUPAS > CAMISAS", grupoQuery.toSkyHubCategoryTreeDescricao(camisas.getId()));
		// The child's full classification is the root's code, a dot and its own code.
		assertEquals(raiz.getClassificacaoCode() + ".01", grupoQuery.get(camisas.getId()).getClassificacao());
		Map<?, ?> coresETamanhos = grupoQuery.findCoresAndTamanhos(Arrays.asList(camisas.getId()));
		assertEquals(Arrays.asList("M", "P"), coresETamanhos.get("AZUL"));
		// A second child coded 01 under the same root is refused with IllegalArgumentException.
		FatGrupoProduto repetido = new FatGrupoProduto("OUTRO");
		repetido.setFilial(filial);
		repetido.setRoot(raiz);
		repetido.setClassificacaoCode("01");
		assertThrows(IllegalArgumentException.class, () -> grupoCommand.saveOrUpdate(repetido));
		// A PNG attached to the group is stored as its image.
		java.io.File png = java.io.File.createTempFile("grupo", ".png");
		png.deleteOnExit();
		assertTrue(grupoQuery.get(grupoCommand.saveFile(png, camisas).getId()).isCadArquivoImage());

		FatMarca marca = new FatMarca(filial);
		marca.setDescricao("MARCA " + filial.getId());
		marca = marcaCommand.saveOrUpdate(filial.getId(), marca);
		assertEquals(marca.getId(), marcaQuery.pesquisa(filial.getId(), "MARCA", PageRequest.of(0, 5)).getContent().get(0).getId());

		FatTabelaMedida medida = new FatTabelaMedida(filial);
		medida.setDescricao("CAMISA ADULTO");
		medida = medidaCommand.saveOrUpdate(filial.getId(), medida);
		assertEquals(medida.getId(), medidaQuery.findById(filial.getId(), medida.getId()).get().getId());
		// Deleting the size table from another branch returns false.
		assertFalse(medidaCommand.delete(novaFilial().getId(), medida.getId()));
	}

	@Test
	void job18PriceListsAndTheirTables() {
		CadFilial filial = novaFilial();
		FatTabelaDePreco preco = tabela(filial, 1);
		// A second table 1003 on the same list. getOrFirst gives back the asked table when it
		// exists, so ids 1 and 1003 each resolve to themselves, and the list holds two tables.
		tabela(filial, preco.lista, 1003);
		assertEquals(1, tabelaQuery.getOrFirst(preco.lista.getId(), 1).getId().getTabelaId());
		assertEquals(1003, tabelaQuery.getOrFirst(preco.lista.getId(), 1003).getId().getTabelaId());
		assertEquals(2, tabelaQuery.getByLista(preco.lista.getId()).size());

		// a product priced in table 1003 alone: its price row names that list and table, not the other table or list
		tabela(novaFilial(), 1003);
		FatProduto produto = produto(filial, "PRECO TABELA", null);
		FatProdutoPrecoAdapter adapter = new FatProdutoPrecoAdapter();
		adapter.setProdutoId(produto.getId());
		adapter.setListaPreco(preco.lista);
		adapter.setTabela(tabelaQuery.getOrFirst(preco.lista.getId(), 1003));
		adapter.setPreco(new BigDecimal("9.90"));
		produtoCommand.savePrecos(filial.getId(), new FatProdutoPrecoAdapter[] { adapter });
		// Read back through the repository as adapters: one row naming the list, table 1003 and
		// its description.
		List<FatProdutoPrecoAdapter> precos = precoRepository.findByFilialIdAndProdutoId(filial.getId(), produto.getId());
		assertEquals(1, precos.size());
		assertEquals(Arrays.asList(preco.lista.getId(), 1003, "TABELA 1003"),
				Arrays.asList(precos.get(0).getListaId(), precos.get(0).getTabelaId(), precos.get(0).getTabelaDesc()));
		assertEquals(0, new BigDecimal("9.90").compareTo(precos.get(0).getPreco()));
	}

	@Test
	void job19StorefrontCatalogue() {
		CadFilial filial = novaFilial();
		FatGrupoProduto grupo = grupo(filial, "LOJA", "9", true, null);
		grupo.setEcommerce(true);
		grupo = grupoCommand.saveOrUpdate(grupo);
		FatMarca marca = new FatMarca(filial);
		marca.setDescricao("MARCA LOJA");
		marca = marcaCommand.saveOrUpdate(filial.getId(), marca);
		FatProduto produto = produto(filial, "CANECA LOJA", null);
		// Only this product gets the e-commerce group and a brand. FORA DA LOJA has no group and
		// stays out of the storefront.
		produto.setFatGrupoprodutos(grupo);
		produto.setFatMarca(marca);
		produto = produtoCommand.saveOrUpdate(filial.getId(), produto);
		produto(filial, "FORA DA LOJA", null);
		estoque(filial, produto, "Entrada", "3", "2.00", LocalDate.now());

		// listaECommerce lists just this product, with a balance of 3 from the entry and a
		// custoMedio of 0, even though the entry's unit cost is 2.00.
		List<FatProduto> vitrine = produtoQuery.listaECommerce(filial.getId(), false, null, PageRequest.of(0, 10)).getContent();
		assertEquals(Arrays.asList(produto.getId()), vitrine.stream().map(FatProduto::getId).collect(Collectors.toList()));
		assertEquals(0, BigDecimal.valueOf(3).compareTo(vitrine.get(0).getSaldo()));
		assertEquals(0, BigDecimal.ZERO.compareTo(vitrine.get(0).getCustoMedio()));
		assertEquals(1, produtoQuery.searchECommerce(filial.getId(), "CANECA", false, null, PageRequest.of(0, 10)).getTotalElements());
		// grupo is reassigned above, so its id is copied into a local for the lambda.
		// grupoQuery.ecommerce takes no branch, so the test only checks that the group is among
		// those returned. The brand list is per branch and holds this brand alone.
		int grupoId = grupo.getId();
		assertTrue(grupoQuery.ecommerce().stream().anyMatch(g -> g.getId() == grupoId));
		assertEquals(Arrays.asList(marca.getId()), marcaQuery.ecommerce(filial.getId()).stream().map(FatMarca::getId).collect(Collectors.toList()));
	}

	@Test
	void job20SyncOfGroupsProductsAndCustomersFromAnOfflineClient() {
		CadFilial filial = novaFilial();
		// The group arrives with a uuid and no branch. The sync reports SUCESSO, and the local
		// product below shows the group tied to the given branch.
		FatGrupoProduto grupo = new FatGrupoProduto("GRUPO REMOTO");
		grupo.setUuid(UUID.randomUUID().toString());
		grupo.setParent(true);
		grupo.setClassificacaoCode("7");
		assertEquals(StatusSync.SUCESSO, produtoCommand.syncFatGrupoProduto(filial.getId(), Arrays.asList(grupo)).getStatusSync());

		// The remote product's random id becomes the local codigo. Its group is named only by the
		// uuid of the group synced above.
		FatProduto remoto = new FatProduto();
		remoto.setId(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));
		remoto.setUuid(UUID.randomUUID().toString());
		remoto.setDescricao("PRODUTO REMOTO");
		remoto.setFatGrupoprodutos(new FatGrupoProduto());
		remoto.getFatGrupoprodutos().setUuid(grupo.getUuid());
		int codigoRemoto = remoto.getId();
		assertEquals(StatusSync.SUCESSO, produtoCommand.sync(filial.getId(), Arrays.asList(remoto)).getStatusSync());
		FatProduto local = produtoRepository.findByUuid(remoto.getUuid()).get();
		assertEquals(codigoRemoto, local.getCodigo());
		assertEquals(filial.getId(), local.getFatGrupoprodutos().getFilial().getId());

		CadCadastro cliente = new CadCadastro();
		cliente.setId(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));
		cliente.setUuid(UUID.randomUUID().toString());
		cliente.setNomeFantasia("CLIENTE REMOTO");
		cliente.setDesativado(false);
		// A customer synced from the client is listed by findToSync under its uuid with status
		// PENDENTE.
		assertEquals(StatusSync.SUCESSO, cadastroCommand.sync(filial.getId(), Arrays.asList(cliente)).getStatusSync());
		assertTrue(cadastroQuery.findToSync().stream()
				.anyMatch(item -> cliente.getUuid().equals(item.getUuidSync()) && item.getStatusSync() == StatusSync.PENDENTE));

		// The same uuid sent from another branch, now with id 1, gives FALHA, and the stored
		// record stays under the first branch.
		CadFilial outra = novaFilial();
		cliente.setId(1);
		assertEquals(StatusSync.FALHA, cadastroCommand.sync(outra.getId(), Arrays.asList(cliente)).getStatusSync());
		assertEquals(filial.getId(), cadastroRepository.findByUuid(cliente.getUuid()).get().getFilial().getId());
	}

	// ---- data of each test's own

	private static class FatTabelaDePreco {
		/**
		 * A price list together with the one table that tabela(filial, tabelaId) saves with it.
		 */
		FatListaPreco lista;
		FatListaPrecoTabela tabela;
	}

	/**
	 * The list is described as LISTA plus the branch id and is saved before its table, because the
	 * table's key takes the list's generated id.
	 */
	private FatTabelaDePreco tabela(CadFilial filial, int tabelaId) {
		FatListaPreco lista = new FatListaPreco(filial);
		lista.setDescricao("LISTA " + filial.getId());
		FatTabelaDePreco preco = new FatTabelaDePreco();
		preco.lista = listaCommand.saveOrUpdate(filial.getId(), lista);
		preco.tabela = tabela(filial, preco.lista, tabelaId);
		return preco;
	}

	/**
	 * The key pairs the list id with the table id, and the codigo and description repeat that id,
	 * so 1003 gives TABELA 1003, as job 18 checks.
	 */
	private FatListaPrecoTabela tabela(CadFilial filial, FatListaPreco lista, int tabelaId) {
		FatListaPrecoTabela tabela = new FatListaPrecoTabela(filial);
		tabela.setId(new FatListapreTabelaPK(lista.getId(), tabelaId));
		tabela.setDescricao("TABELA " + tabelaId);
		tabela.setCodigo(tabelaId);
		return tabelaCommand.saveOrUpdate(filial.getId(), tabela);
	}

	/**
	 * The code is random in [1,000,000, 2,000,000,000), so products made by different tests are
	 * unlikely to share one. The barcode may be null, and a non-null one is validated on save.
	 */
	private FatProduto produto(CadFilial filial, String descricao, String codigoBarras) {
		FatProduto produto = new FatProduto();
		produto.setCodigo(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));
		produto.setDescricao(descricao);
		produto.setTipo(TipoProduto.MERCADORIA.getDesc());
		produto.setCodigobarra1(codigoBarras);
		return produtoCommand.saveOrUpdate(filial.getId(), produto);
	}

	/**
	 * Parent groups get their code suffixed with a dash and the branch id, so code 1 in branch 42
	 * becomes 1-42. Children keep the code as given.
	 */
	private FatGrupoProduto grupo(CadFilial filial, String descricao, String codigo, boolean parent, FatGrupoProduto root) {
		FatGrupoProduto grupo = new FatGrupoProduto(descricao);
		grupo.setFilial(filial);
		grupo.setClassificacaoCode(parent ? codigo + "-" + filial.getId() : codigo);
		grupo.setParent(parent);
		grupo.setRoot(root);
		return grupoCommand.saveOrUpdate(grupo);
	}

	/**
	 * An issued document of the branch with one item of the product, under a transaction that moves
	 * stock (26) in the given direction (12) and sets the average and last purchase costs (28, 29).
	 */
	private FatDoctoC estoque(CadFilial filial, FatProduto produto, String natureza, String qtde, String unitario, LocalDate data) {
		// The issue and entry/exit dates are both the start of the given day in the system time
		// zone.
		Date dia = Date.from(data.atStartOfDay(ZoneId.systemDefault()).toInstant());
		FatDoctoC docto = new FatDoctoC();
		docto.setFatTransacao(transacao(filial, "12", natureza, "26", "S", "28", "S", "29", "S"));
		docto.setEmissao(dia);
		docto.setDataentradasaida(dia);
		// Saved as status 06, the status under which the stock test counts a document in balances.
		docto.setStatuslcto(StatusJkaw.STATUS_06.getStatus());
		FatDoctoI item = new FatDoctoI();
		// The item's key names the product and leaves the document null.
		item.setId(new FatDoctoIPK(null, produto));
		item.setQtde(new BigDecimal(qtde));
		item.setValorUnitario(new BigDecimal(unitario));
		docto.setItems(Arrays.asList(item));
		return doctoCommand.saveOrUpdate(filial.getId(), docto);
	}

	/** A random EAN-13 with its check digit. */
	private static String ean13() {
		// Starts with 789 and adds random digits until there are 12.
		StringBuilder codigo = new StringBuilder("789");
		int soma = 0;
		while (codigo.length() < 12) {
			codigo.append(ThreadLocalRandom.current().nextInt(10));
		}
		// EAN-13 weighting: digits at even positions count once, those at odd positions three
		// times.
		for (int i = 0; i < 12; i++) {
			soma += (codigo.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
		}
		// The check digit brings the sum to a multiple of 10. A sum of 87 gives 3, and a sum of 90
		// gives (10 − 0) % 10 = 0.
		return codigo.append((10 - soma % 10) % 10).toString();
	}
}

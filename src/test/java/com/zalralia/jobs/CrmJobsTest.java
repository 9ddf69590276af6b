/*
 * Exercises the customer-side services against the test context's database: customers with their
 * contacts, addresses, occurrences, payment accounts and salespeople, image uploads, service
 * protocols, agenda entries, tasks, vehicles, and municipality, state and postcode lookups. Each
 * test works under branches from the base class's novaFilial(), with CNPJs from its cnpj(). Many
 * tests take a second branch and expect its searches to miss, its deletes to do nothing, and a
 * save that reuses the first branch's UUID to throw IllegalArgumentException. An HTTP server on
 * port 8089 answers postcode lookups for the whole class; it is started before all tests and
 * stopped after them.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalralia.AbstractJobTest;
import com.zalralia.domain.adapter.ViaCepRetorno;
import com.zalralia.domain.empresa.CadAgenda;
import com.zalralia.domain.empresa.CadAgendaGrupo;
import com.zalralia.domain.empresa.CadAgendaTag;
import com.zalralia.domain.empresa.CadAtendimento;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;
import com.zalralia.domain.empresa.CadCadastroEndereco;
import com.zalralia.domain.empresa.CadCadastroGrupo;
import com.zalralia.domain.empresa.CadCadastroOcorrencia;
import com.zalralia.domain.empresa.CadCadastroPagamento;
import com.zalralia.domain.empresa.CadCadastroVendedor;
import com.zalralia.domain.empresa.CadContato;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadVeiculo;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.Task;
import com.zalralia.domain.empresa.TaskTag;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.repository.empresa.CadAgendaAnexoOnlineRepository;
import com.zalralia.repository.padrao.CadEstadoRepository;
import com.zalralia.service.*;
import com.zalralia.service.padrao.CadMunCommandService;
import com.zalralia.stubs.viacep.ViaCepStandIn;

import java.io.IOException;
import java.net.BindException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.mock.web.MockMultipartFile;

/** Jobs 9 to 15: customers and their satellites, images, protocols, agenda, tasks, vehicles, CEP. */
class CrmJobsTest extends AbstractJobTest {

	/**
	 * First page with room for 20 rows, shared by every paged query here; each test expects at
	 * most a few hits, so they all fit on it.
	 */
	private static final PageRequest PAGE = PageRequest.of(0, 20);

	/**
	 * Set only when this class started the server itself, so stopViaCep leaves alone a listener
	 * that was already on the port.
	 */
	private static HttpServer viaCep;

	@Autowired CadCadastroCommandService cadastroCommand;
	@Autowired CadCadastroQueryService cadastroQuery;
	@Autowired CadContatoCommandService cadContatoCommand;
	@Autowired CadContatoQueryService cadContatoQuery;
	@Autowired CadCadastroGrupoCommandService grupoCommand;
	@Autowired CadCadastroContatoCommandService contatoCommand;
	@Autowired CadCadastroContatoQueryService contatoQuery;
	@Autowired CadCadastroEnderecoCommandService enderecoCommand;
	@Autowired CadCadastroEnderecoQueryService enderecoQuery;
	@Autowired CadCadastroOcorrenciaCommandService ocorrenciaCommand;
	@Autowired CadCadastroOcorrenciaQueryService ocorrenciaQuery;
	@Autowired CadCadastroPagamentoCommandService pagamentoCommand;
	@Autowired CadCadastroPagamentoQueryService pagamentoQuery;
	@Autowired CadCadastroVendedorCommandService vendedorCommand;
	@Autowired CadCadastroVendedorQueryService vendedorQuery;
	@Autowired CadCadastroAnexoCommandService cadastroAnexoCommand;
	@Autowired CadCadastroAnexoQueryService cadastroAnexoQuery;
	@Autowired FatProdutoAnexoCommandService produtoAnexoCommand;
	@Autowired FatProdutoAnexoQueryService produtoAnexoQuery;
	@Autowired CadAtendimentoCommandService atendimentoCommand;
	@Autowired CadAtendimentoQueryService atendimentoQuery;
	@Autowired CadAgendaCommandService agendaCommand;
	@Autowired CadAgendaQueryService agendaQuery;
	@Autowired CadAgendaGrupoCommandService agendaGrupoCommand;
	@Autowired CadAgendaGrupoQueryService agendaGrupoQuery;
	@Autowired CadAgendaTagCommandService agendaTagCommand;
	@Autowired CadAgendaTagQueryService agendaTagQuery;
	@Autowired CadAgendaAnexoOnlineRepository agendaAnexoOnlineRepository;
	@Autowired TaskCommandService taskCommand;
	@Autowired TaskQueryService taskQuery;
	@Autowired TaskTagCommandService taskTagCommand;
	@Autowired CadVeiculoCommandService veiculoCommand;
	@Autowired CadVeiculoQueryService veiculoQuery;
	@Autowired CadMunQueryService munQuery;
	@Autowired CadMunCommandService munCommand;
	@Autowired CadEstadoQueryService estadoQuery;
	/**
	 * Wired directly so job15 can look the SP state up by UF and insert it when absent.
	 */
	@Autowired CadEstadoRepository estadoRepository;

	/** The ViaCEP stand-in on the port of the default viacep.url; one already running there is used. */
	@BeforeAll
	static void startViaCep() throws IOException {
		try {
			viaCep = ViaCepStandIn.start(8089);
		} catch (BindException alreadyRunning) {
			// Null marks that the listener on 8089 belongs to someone else and must not be stopped
			// here.
			viaCep = null;
		}
	}

	@AfterAll
	static void stopViaCep() {
		// The 0 stops the server at once rather than waiting for exchanges still in progress.
		if (viaCep != null) {
			viaCep.stop(0);
		}
	}

	/**
	 * Builds the smallest legal-entity customer these tests need and saves it under the branch id
	 * with "" as the second argument. The CNPJ is put into both the company name and the trade
	 * name, so a text search for the CNPJ also matches the name.
	 */
	private CadCadastro cliente(CadFilial filial, String cnpj) {
		CadCadastro command = new CadCadastro();
		command.setPessoa("Juridica");
		command.setInscricaoFederal(cnpj);
		command.setRazaoSocial("CLIENTE " + cnpj + " LTDA");
		command.setNomeFantasia("CLIENTE " + cnpj);
		command.setCliente(true);
		return cadastroCommand.saveOrUpdateV2(filial.getId(), "", command);
	}

	@Test
	void job09CustomersWithContactsAndAddresses() {
		CadFilial filial = novaFilial();
		Integer f = filial.getId();
		CadCadastroGrupo grupo = new CadCadastroGrupo();
		grupo.setDescricao("ATACADO");
		grupo = grupoCommand.saveOrUpdate(f, grupo);

		CadCadastro vendedor = new CadCadastro();
		vendedor.setPessoa("Fisica");
		vendedor.setRazaoSocial("VENDEDOR UM");
		vendedor.setVendedor(true);
		// The salesperson is saved first in the same branch, so the customer's code can be checked
		// as the one right after it.
		vendedor = cadastroCommand.saveOrUpdateV2(f, "", vendedor);

		String cnpj = cnpj();
		CadCadastro command = new CadCadastro();
		command.setPessoa("Juridica");
		command.setInscricaoFederal(cnpj);
		command.setRazaoSocial("Mercado Central " + cnpj);
		command.setNomeFantasia("MERCADO");
		command.setCadCadastroGrupo(grupo);
		command.setDataNasc(new Date());
		command.setCliente(true);
		CadCadastro cliente = cadastroCommand.saveOrUpdateV2(f, "", command);
		// Codes are expected to run on within the branch: if the salesperson got code 7, the
		// customer must get 8.
		assertEquals(vendedor.getCodigo() + 1, cliente.getCodigo());

		CadCadastroContato contato = new CadCadastroContato();
		contato.setCadCadastro(cliente);
		contato.setNome("ANA");
		contato.setEmail("ana@mercado.example");
		contatoCommand.saveOrUpdate(f, contato);

		CadCadastroEndereco endereco = new CadCadastroEndereco();
		endereco.setCadastroId(cliente.getId());
		endereco.setCep("01001000");
		endereco.setEndereco("PRACA DA SE");
		enderecoCommand.saveOrUpdateV2(f, "", endereco);

		CadCadastroOcorrencia ocorrencia = new CadCadastroOcorrencia();
		ocorrencia.setCadCadastro(cliente);
		ocorrencia.setDescricao("PRIMEIRO CONTATO");
		ocorrenciaCommand.saveOrUpdate(f, ocorrencia);

		CadCadastroPagamento conta1 = new CadCadastroPagamento();
		conta1.setCadCadastro(cliente);
		conta1.setContaPrincipal(true);
		// This overload takes no branch id; conta3 below goes through the one that does, and both
		// must leave only the newest account as main.
		conta1 = pagamentoCommand.saveOrUpdate(conta1);
		CadCadastroPagamento conta2 = new CadCadastroPagamento();
		conta2.setCadCadastro(cliente);
		conta2.setContaPrincipal(true);
		conta2 = pagamentoCommand.saveOrUpdate(conta2);
		// Classifications are expected as five-digit zero-padded counters per customer: "00000"
		// for the first account and "00001" for the second.
		assertEquals("00000", conta1.getClassificacao());
		assertEquals("00001", conta2.getClassificacao());
		// The new main account takes the flag from the older one.
		assertEquals(conta2.getId(), pagamentoQuery.getPagamentos(cliente.getId()).get().getId());
		CadCadastroPagamento conta3 = new CadCadastroPagamento();
		conta3.setCadCadastro(cliente);
		conta3.setContaPrincipal(true);
		pagamentoCommand.saveOrUpdate(f, conta3);
		// The same through the branch-aware save.
		assertFalse(pagamentoQuery.getOne(conta2.getId()).get().isContaPrincipal());

		// Links the salesperson to the customer in the branch; the link is read back through
		// vendedorQuery at the end of the test.
		vendedorCommand.saveOrUpdate(new CadCadastroVendedor(filial, cliente, vendedor));

		// A second save of the same CNPJ with the same contact e-mail updates both in place.
		CadCadastro again = new CadCadastro();
		// UUID, branch and code all come from the first save, so this save is aimed at the
		// existing record rather than a new one.
		again.setUuid(cliente.getUuid());
		again.setFilial(filial);
		again.setCodigo(cliente.getCodigo());
		again.setPessoa("Juridica");
		again.setInscricaoFederal(cnpj);
		again.setRazaoSocial(cliente.getRazaoSocial());
		again.setCadCadastroGrupo(grupo);
		again.setDataNasc(cliente.getDataNasc());
		CadCadastroContato contato2 = new CadCadastroContato();
		contato2.setNome("ANA PAULA");
		contato2.setEmail("ana@mercado.example");
		again.setContatos(List.of(contato2));
		// An equal id shows that no second customer row was inserted for the same CNPJ.
		assertEquals(cliente.getId(), cadastroCommand.saveCadastroEContatos(again).getId());

		// The satellites are checked after the second save, so that save must have kept the
		// address, occurrence and salesperson link and replaced, not duplicated, the contact.
		List<CadCadastroContato> contatos = contatoQuery.getContatos(cliente);
		assertEquals(1, contatos.size());
		assertEquals("ANA PAULA", contatos.get(0).getNome());
		assertEquals(1, enderecoQuery.lista(cliente.getId(), List.of(f), 0, 10).getTotalElements());
		assertEquals(1, ocorrenciaQuery.countByCadId(cliente.getId()));
		assertEquals(vendedor.getId(), vendedorQuery.getVendedores(cliente).get(0).getVendedor().getId());

		// A lower-case fragment of the name and the bare CNPJ digits must each find this one
		// customer.
		assertEquals(List.of(cliente.getId()), ids(cadastroQuery.pesquisaV2("TODOS", "ASC", "NOME", f, "", "mercado central", false, PAGE).getContent()));
		assertEquals(List.of(cliente.getId()), ids(cadastroQuery.pesquisaV2("TODOS", "ASC", "NOME", f, "", cnpj, false, PAGE).getContent()));
		// The VENDEDORES filter, with no search text, must return the salesperson and not the
		// customer.
		assertEquals(List.of(vendedor.getId()), ids(cadastroQuery.pesquisaV2("VENDEDORES", "ASC", "NOME", f, "", "", false, PAGE).getContent()));
		// findByUK and getContatos are given the CNPJ in the form maskCNPJ produces, while
		// pesquisaV2 above took bare digits.
		assertEquals(cliente.getId(), cadastroQuery.findByUK(f, CadCadastroQueryService.maskCNPJ(cnpj), null, null).getId());
		assertEquals(1, cadastroQuery.getContatos(CadCadastroQueryService.maskCNPJ(cnpj)).size());
		assertTrue(ids(cadastroQuery.lista("todos", "asc", "nome", f, false, PAGE).getContent()).contains(cliente.getId()));
		LocalDate hoje = LocalDate.now();
		// The customer's dataNasc was set to the current date when it was created, so the
		// month-and-day query for today, limited to Juridica, must include it.
		assertTrue(ids(cadastroQuery.getByMonthAndDay(hoje.getMonthValue(), hoje.getDayOfMonth(), List.of("Juridica"))).contains(cliente.getId()));
		// A fresh customer has no documents, so the query over the last 30 days, starting at
		// midnight in the JVM's zone, must count none.
		assertEquals(0, cadastroQuery.findMovtos("DESC", "EMISSAO", cliente.getId(), false,
				Date.from(hoje.minusDays(30).atStartOfDay(ZoneId.systemDefault()).toInstant()), new Date(), PAGE).getTotalElements());
	}

	@Test
	void customersOfAnotherCompanyStayApart() {
		CadFilial filial = novaFilial();
		CadFilial outra = novaFilial();
		String cnpj = cnpj();
		CadCadastro cliente = cliente(filial, cnpj);

		// From the other branch with an empty access list, even an exact CNPJ search must miss.
		assertTrue(cadastroQuery.pesquisaV2("TODOS", "ASC", "NOME", outra.getId(), "", cnpj, false, PAGE).isEmpty());
		// Given bare CNPJ digits from the wrong branch, findByUK is expected to return null rather
		// than the first branch's customer.
		assertNull(cadastroQuery.findByUK(outra.getId(), cnpj, null, null));
		// The same company's access list reaches it.
		assertEquals(1, cadastroQuery.pesquisaV2("TODOS", "ASC", "NOME", outra.getId(), filial.getId() + "", cnpj, false, PAGE).getTotalElements());

		// A save that carries only the UUID of another branch's customer must throw instead of
		// renaming it to TOMADO.
		CadCadastro hijack = new CadCadastro();
		hijack.setUuid(cliente.getUuid());
		hijack.setRazaoSocial("TOMADO");
		assertThrows(IllegalArgumentException.class, () -> cadastroCommand.saveOrUpdateV2(outra.getId(), "", hijack));

		// Deleting is expected to go by branch: the other branch's call leaves the row in place,
		// and only the owning branch's call removes it.
		cadastroCommand.deleteByFilialId(outra.getId(), cliente.getId());
		assertTrue(cadastroQuery.getOneOptional(cliente.getId()).isPresent());
		cadastroCommand.deleteByFilialId(filial.getId(), cliente.getId());
		assertFalse(cadastroQuery.getOneOptional(cliente.getId()).isPresent());
	}

	@Test
	void contactSearchKeepsToItsCompanyAndActiveContactsInEveryOrder() {
		CadFilial filial = novaFilial();
		String nome = "CONTATO " + filial.getInscricaoFederal();
		List<CadFilial> donos = List.of(filial, novaFilial(), filial);
		// Three contacts share one name: index 0 is active in this branch, index 1 is active in
		// another branch, and index 2 is deactivated in this branch, so only index 0 may be
		// counted.
		for (int i = 0; i < donos.size(); i++) {
			CadContato contato = cadContatoCommand.create();
			contato.setNome(nome);
			contato.setDesativado(i == 2);
			cadContatoCommand.saveOrUpdate(donos.get(i).getId(), contato);
		}
		// Every order value must give the same count of 1, so a branch or active-flag filter
		// missing under any one order fails here.
		for (String order : List.of("NENHUM", "CODIGO", "DESC", "CLASS")) {
			assertEquals(1, cadContatoQuery.pesquisa("ASC", order, filial.getId(), 0, 10, nome, false).getTotalElements());
		}
	}

	@Test
	void findByUKGoesByCpfFirstThenByDocuments() {
		CadFilial filial = novaFilial();
		CadCadastro pessoa = new CadCadastro();
		pessoa.setPessoa("Fisica");
		pessoa.setCpf("529.982.247-25");
		pessoa.setRazaoSocial("JOSE");
		pessoa = cadastroCommand.saveOrUpdateV2(filial.getId(), "", pessoa);
		// The CPF was saved with punctuation but is looked up by its bare digits, and the two
		// forms are expected to match.
		assertEquals(pessoa.getId(), cadastroQuery.findByUK(filial.getId(), null, "52998224725", null).getId());
		// An invalid CNPJ is no document for the search: it is searched as text and finds nothing.
		assertTrue(cadastroQuery.pesquisaV2("TODOS", "ASC", "NOME", filial.getId(), "", "11222333000180", false, PAGE).isEmpty());

		// Without a CPF the federal id alone is the last resort.
		String cnpj = cnpj();
		CadCadastro empresa = cliente(filial, cnpj);
		// With a CPF and a last argument the company wasn't saved with, findByUK still finds it by
		// CNPJ, while findByUKStrict returns null for the same arguments.
		assertEquals(empresa.getId(), cadastroQuery.findByUK(filial.getId(), cnpj, "000.000.000-00", "123").getId());
		assertNull(cadastroQuery.findByUKStrict(filial.getId(), cnpj, "000.000.000-00", "123"));
	}

	@Test
	void job10CustomerAndProductImages() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial, cnpj());
		// The uploads below get these four bytes as content under the image/png type.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		cadastroAnexoCommand.uploadFile(new MockMultipartFile("file", "foto.png", "image/png", png), cliente.getId());
		assertEquals(1, cadastroAnexoQuery.findImagesByProduto(cliente).size());
		// The stored file is expected to be named after the customer id as text, not after the
		// uploaded name foto.png.
		assertEquals(cliente.getId() + "", cadastroAnexoQuery.findImageByProduto(cliente.getId()).getCadArquivo().getNome());

		FatProduto produto = new FatProduto(filial);
		produto.setDescricao("CAMISA");
		produto = fatProdutoRepository.saveAndFlush(produto);
		produtoAnexoCommand.uploadFile(new MockMultipartFile("file", "a.png", "image/png", png), produto.getId());
		// After two uploads, index 0 must be the later one (b.png) and index 1 the other, so
		// images come back newest first.
		Integer newest = produtoAnexoCommand.uploadFile(new MockMultipartFile("file", "b.png", "image/png", png), produto.getId()).getId();
		assertEquals(newest, produtoAnexoQuery.findImageByProdutoAndIndex(produto.getId(), 0).getId());
		assertNotEquals(newest, produtoAnexoQuery.findImageByProdutoAndIndex(produto.getId(), 1).getId());
	}

	@Test
	void imageOverTwentyFiveMegabytesIsRefused() {
		CadCadastro cliente = cliente(novaFilial(), cnpj());
		// One byte over 25 MiB: 25 * 1024 * 1024 + 1 = 26214401 bytes, which tests the limit at
		// its edge.
		MockMultipartFile big = new MockMultipartFile("file", "big.png", "image/png", new byte[25 * 1024 * 1024 + 1]);
		assertThrows(IllegalArgumentException.class, () -> cadastroAnexoCommand.uploadFile(big, cliente.getId()));
		// A refused upload must leave no image record behind.
		assertTrue(cadastroAnexoQuery.findImagesByProduto(cliente).isEmpty());
	}

	@Test
	void job11ServiceProtocols() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial, cnpj());
		CadAtendimento primeiro = new CadAtendimento();
		primeiro.setCadCadastro(cliente);
		primeiro.setAssunto("INSTALACAO");
		primeiro = atendimentoCommand.saveOrUpdate(filial.getId(), primeiro);
		CadAtendimento segundo = new CadAtendimento();
		segundo.setAssunto("SUPORTE");
		// segundo has no customer, yet it still takes the next protocol number.
		segundo = atendimentoCommand.saveOrUpdate(filial.getId(), segundo);
		// Protocols are expected to start at 1 in a branch and go up by one per save.
		assertEquals(1, primeiro.getProtocolo());
		assertEquals(2, segundo.getProtocolo());
		assertEquals("INSTALACAO", atendimentoQuery.get(primeiro.getId()).getAssunto());

		// Each company counts its own protocols and can't take another's.
		CadFilial outra = novaFilial();
		assertEquals(1, atendimentoCommand.saveOrUpdate(outra.getId(), new CadAtendimento()).getProtocolo());
		CadAtendimento hijack = new CadAtendimento();
		hijack.setUuid(primeiro.getUuid());
		// Only the UUID of the first branch's protocol is set; saving it from the other branch
		// must throw.
		assertThrows(IllegalArgumentException.class, () -> atendimentoCommand.saveOrUpdate(outra.getId(), hijack));
	}

	@Test
	void job12AgendaWithGroupsAndTags() throws Exception {
		CadFilial filial = novaFilial();
		Integer f = filial.getId();
		CadCadastro cliente = cliente(filial, cnpj());
		CadAgendaGrupo grupo = agendaGrupoCommand.create();
		grupo.setDescricao("VISITAS");
		grupo = agendaGrupoCommand.saveOrUpdate(f, grupo);
		CadAgendaTag tag = agendaTagCommand.create();
		tag.setName("URGENTE");
		tag = agendaTagCommand.saveOrUpdate(f, tag);

		CadAgenda command = new CadAgenda();
		command.setCadCadastro(cliente);
		command.setCadAgendaGrupo(grupo);
		command.setCadAgendaTag(tag);
		// A deadline two days ahead; the copy below is expected to keep it.
		command.setDataLimite(LocalDateTime.now().plusDays(2));
		CadAgenda agenda = agendaCommand.saveOrUpdateWeb(null, f, command);
		// This note is what pesquisaV2 finds for "visitar" further down, and only the original
		// agenda matches it there, not the copy.
		assertEquals(1, agendaCommand.saveOrUpdateObs(f, agenda.getControle(), "Visitar o cliente"));
		// The copy keeps group, tag and deadline in the same company, under a new number.
		CadAgenda copia = agendaCommand.idem(f, agenda.getControle());
		assertNotEquals(agenda.getControle(), copia.getControle());
		assertEquals(f, copia.getFilial().getId());

		LocalDateTime now = LocalDateTime.now();
		// The agenda and its copy were both issued moments ago in a fresh branch, so the window of
		// an hour either side of now catches exactly those two.
		assertEquals(2, agendaQuery.findByDataEmissaoV2(f, "", now.minusHours(1), now.plusHours(1), PAGE).getTotalElements());
		assertEquals(List.of(agenda.getControle()), agendaQuery.pesquisaV2(f, "", "visitar", PAGE).map(CadAgenda::getControle).getContent());
		// an order name in lower case sorts like the constant; ENTRADA sorts by entry, newest first
		assertEquals(List.of(copia.getControle(), agenda.getControle()), agendaQuery.findByDataEmissao(f, "desc", "entrada", "todos", null, now, now, 0, 20).map(CadAgenda::getControle).getContent());
		// The copy kept the group and the tag, so each is expected to count two agendas.
		assertEquals(2, agendaGrupoQuery.loadCountGrupo(List.of(grupo)).get(0).getTotalOfGrupo());
		assertEquals(2, agendaTagQuery.loadCountAgenda(List.of(tag)).get(0).getTotalOfAgenda());
		// The agenda's own access code lets verifyAccess return that same agenda.
		assertEquals(agenda.getControle(), agendaQuery.verifyAccess(agenda.getControle(), agenda.getAccessCode()).getControle());
		// the online attachments are counted by the agenda's own (Long) number
		assertEquals(0, agendaAnexoOnlineRepository.countByCadAgendaControleAndFilialIdIn(agenda.getControle(), List.of(f)));
	}

	@Test
	void agendaRefusesAWrongAccessCodeAndAnotherCompany() throws Exception {
		CadFilial filial = novaFilial();
		CadAgenda command = new CadAgenda();
		command.setObs("Ligar");
		CadAgenda agenda = agendaCommand.saveOrUpdateWeb(null, filial.getId(), command);
		// Any code other than the agenda's own must be refused with IllegalAccessException.
		assertThrows(IllegalAccessException.class, () -> agendaQuery.verifyAccess(agenda.getControle(), "-"));

		CadFilial outra = novaFilial();
		// The branch check from another branch with an empty access list must throw; the
		// agendaTags test below makes the same call from the owning branch and it passes.
		assertThrows(IllegalAccessException.class, () -> agendaQuery.verifyAgendaFilialAccess(outra.getId(), "", agenda.getControle()));
		CadAgenda hijack = new CadAgenda();
		hijack.setUuid(agenda.getUuid());
		// Reusing the UUID from another branch must throw rather than move the agenda to that
		// branch.
		assertThrows(IllegalArgumentException.class, () -> agendaCommand.saveOrUpdateWeb(null, outra.getId(), hijack));
	}

	@Test
	void agendaTagsSortInEveryOrderAndAnAgendaIsOpenToItsCompany() throws Exception {
		CadFilial filial = novaFilial();
		CadAgendaTag tag = agendaTagCommand.create();
		tag.setName("RETORNO");
		agendaTagCommand.saveOrUpdate(filial.getId(), tag);
		for (String order : List.of("NENHUM", "CODIGO", "DESC", "CLASS")) {
			// Every order value must still return the single tag of this branch.
			assertEquals(1, agendaTagQuery.lista("ASC", order, filial.getId()).size());
		}
		CadAgenda agenda = agendaCommand.saveOrUpdateWeb(null, filial.getId(), new CadAgenda());
		// The check passes if no exception is thrown; its return value isn't used.
		agendaQuery.verifyAgendaFilialAccess(filial.getId(), "", agenda.getControle());
	}

	@Test
	void job13TasksWithTags() {
		CadFilial filial = novaFilial();
		Integer f = filial.getId();
		Task task = taskCommand.create();
		task.setTitle("Ligar para fornecedor");
		task.setNote("Pedido do fornecedor");
		task = taskCommand.saveOrUpdate(f, task);
		Task other = taskCommand.create();
		other.setTitle("Outra tarefa");
		taskCommand.saveOrUpdate(f, other);
		TaskTag tag = taskTagCommand.create();
		tag.setName("COMPRAS");
		tag = taskTagCommand.saveOrUpdate(f, tag);

		Integer link = taskTagCommand.addTag(f, task.getId(), tag.getId()).getId();
		// Adding the same tag twice returns the same link id, so the second call reuses the link
		// rather than adding a duplicate.
		assertEquals(link, taskTagCommand.addTag(f, task.getId(), tag.getId()).getId());

		// "ALL" with a null tag list counts both tasks of the branch.
		assertEquals(2, taskQuery.lista("ASC", "NENHUM", f, "ALL", null, 0, 10).getTotalElements());
		List<Task> tagged = taskQuery.lista("ASC", "CODIGO", f, "ALL", List.of(tag.getId()), 0, 10).getContent();
		assertEquals(1, tagged.size());
		assertEquals("COMPRAS", tagged.get(0).getTags().get(0).getName());
		// "FORNECEDOR" appears in both the title and the note of the first task, yet the match
		// must count once, and "Outra tarefa" must not match.
		assertEquals(1, taskQuery.pesquisa("ASC", "NENHUM", f, "ALL", null, 0, 10, "FORNECEDOR", false).getTotalElements());

		// another company can't remove the link; the task's own company can
		assertEquals(0, taskTagCommand.deleteTag(novaFilial().getId(), task.getId(), tag.getId()));
		// The counts returned are rows removed: 0 from a branch that doesn't own the task, 1 from
		// the one that does.
		assertEquals(1, taskTagCommand.deleteTag(f, task.getId(), tag.getId()));
		assertTrue(taskQuery.lista("ASC", "CODIGO", f, "ALL", List.of(tag.getId()), 0, 10).isEmpty());
	}

	@Test
	void taskListsTakeEveryOrderAndSearchesMatchTitleOrNote() {
		Integer f = novaFilial().getId();
		Task task = taskCommand.create();
		task.setTitle("Ligar");
		task.setNote("Pedido");
		task = taskCommand.saveOrUpdate(f, task);
		TaskTag tag = taskTagCommand.create();
		tag.setName("VENDAS");
		tag = taskTagCommand.saveOrUpdate(f, tag);
		taskTagCommand.addTag(f, task.getId(), tag.getId());

		// Arrays.asList is needed because List.of rejects null elements, and a null tag list is
		// one of the two cases run.
		for (List<Integer> tags : java.util.Arrays.asList(null, List.of(tag.getId()))) {
			for (String order : List.of("NENHUM", "CODIGO", "DESC", "CLASS")) {
				assertEquals(1, taskQuery.lista("DESC", order, f, "ALL", tags, 0, 10).getTotalElements());
			}
			for (String search : List.of("LIGAR", "PEDIDO")) {
				assertEquals(1, taskQuery.pesquisa("ASC", "NENHUM", f, "ALL", tags, 0, 10, search, false).getTotalElements());
				// A task nobody has opened is expected under "UNREAD" as well as "ALL".
				assertEquals(1, taskQuery.pesquisa("ASC", "NENHUM", f, "UNREAD", tags, 0, 10, search, false).getTotalElements());
			}
		}
	}

	@Test
	void job14Vehicles() {
		CadFilial filial = novaFilial();
		// The plate is T followed by the first six hex characters of a random UUID, in upper case,
		// e.g. T3F2A9C, so separate runs rarely reuse one.
		String placa = "T" + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
		CadVeiculo command = veiculoCommand.create();
		command.setPlaca1(placa);
		command.setChassi("9BW" + placa);
		command.setDescricaoVeiculo("CAMINHAO");
		CadVeiculo veiculo = veiculoCommand.saveOrUpdate(filial.getId(), command);
		// findByPlaca takes no branch; the chassis lookup next is the one scoped to the branch.
		assertEquals(veiculo.getId(), veiculoQuery.findByPlaca(placa).get().getId());
		assertEquals(veiculo.getId(), veiculoQuery.findByChassiAndFilialId("9BW" + placa, filial.getId()).get().getId());

		CadFilial outra = novaFilial();
		assertFalse(veiculoQuery.findByChassiAndFilialId("9BW" + placa, outra.getId()).isPresent());
		// A delete from another branch must report false and leave the vehicle, which the owning
		// branch then deletes with true.
		assertFalse(veiculoCommand.delete(outra.getId(), veiculo.getId()));
		CadVeiculo hijack = veiculoCommand.create();
		hijack.setUuid(veiculo.getUuid());
		assertThrows(IllegalArgumentException.class, () -> veiculoCommand.saveOrUpdate(outra.getId(), hijack));
		assertTrue(veiculoCommand.delete(filial.getId(), veiculo.getId()));
	}

	@Test
	void job15MunicipalitiesStatesAndPostcode() {
		// The SP row is inserted only when it is missing, so the test runs both on a database that
		// already holds states and on one that doesn't.
		if (estadoRepository.findByUf("SP") == null) {
			CadEstado sp = new CadEstado();
			sp.setUf("SP");
			sp.setEstado("SAO PAULO");
			sp.setCodigoibge(35);
			estadoRepository.saveAndFlush(sp);
		}
		assertTrue(estadoQuery.findAll().stream().anyMatch(e -> "SP".equals(e.getUf())));

		// The postcode goes to the HTTP server on 8089 started in startViaCep, and the answer is
		// expected to name São Paulo in SP.
		ViaCepRetorno cep = munQuery.cepRetorno("01001-000").get();
		assertEquals("São Paulo", cep.getLocalidade());
		assertEquals("SP", cep.getUf());

		// The IBGE code comes back as text; parseInt throws NumberFormatException if it isn't
		// numeric.
		int ibge = Integer.parseInt(cep.getIbge());
		// An existing municipality with that code is used when there is one, otherwise one is
		// created as SAO PAULO/SP.
		CadMun mun = munQuery.findByCodIbge(ibge).orElseGet(() -> {
			CadMun novo = munCommand.create();
			novo.setCodigoibge(ibge);
			novo.setMunicipio("SAO PAULO");
			novo.setUf("SP");
			return munCommand.saveOrUpdate(novo);
		});
		// An update fills the missing state from the UF.
		mun.setCadEstado(null);
		assertEquals("SP", munCommand.saveOrUpdate(mun).getCadEstado().getUf());
		// The update must keep the same record, found again by the same IBGE code.
		assertEquals(mun.getId(), munQuery.findByCodIbge(ibge).get().getId());
		// The accented name must resolve to the same code, even when the municipality was created
		// above as plain SAO PAULO.
		assertEquals(ibge, munQuery.findAnyByMunicipioAndUf("São Paulo", "SP").getCodigoibge());

		// An unknown postcode is expected to give an empty Optional rather than an exception.
		assertEquals(Optional.empty(), munQuery.cepRetorno("99999-999"));
	}

	@Test
	void stateIsFoundByItsIbgeCode() {
		curitiba();
		// Both pesquisa overloads, with and without sort arguments, must put PR first for the same
		// search text.
		assertEquals("PR", estadoQuery.pesquisa(0, 0, 10, "41").getContent().get(0).getUf());
		assertEquals("PR", estadoQuery.pesquisa("ASC", "NENHUM", 0, 0, 10, "41").getContent().get(0).getUf());
	}

	/**
	 * Maps customers to their ids and drops repeats while keeping first-seen order, so a query
	 * that returns one customer on several rows still equals a one-element list.
	 */
	private static List<Integer> ids(List<CadCadastro> cadastros) {
		return cadastros.stream().map(CadCadastro::getId).distinct().collect(java.util.stream.Collectors.toList());
	}
}

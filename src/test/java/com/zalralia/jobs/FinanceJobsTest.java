/*
 * Integration tests that drive the finance services of a running Spring context through
 * receivables and payables, settlements, cash and bank accounts, PDF reports, remittance and
 * return files, and the chart of accounts. Private helpers build the fixtures: a charge type with
 * interest, a title, a settlement, a movement, a bank account with its agency, and fixed-width
 * return records. Tests write through command services and read back through query services or
 * repositories. Most tests start from a branch of their own from novaFilial, and random codes keep
 * repeated runs apart. One test changes the shared FatParameter rows and puts them back in a
 * finally block.
 */
package com.zalralia.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.zalralia.AbstractJobTest;
import com.zalralia.def.DefinirJuros;
import com.zalralia.def.FinancCCMovtoFiltro;
import com.zalralia.def.FinancRpNatureza;
import com.zalralia.domain.adapter.FinancRpRecalc;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatCondPg;
import com.zalralia.domain.empresa.FatCondPgP;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancAnaliseCredito;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.domain.empresa.FinancCcMovto;
import com.zalralia.domain.empresa.FinancRp;
import com.zalralia.domain.empresa.FinancRpCl;
import com.zalralia.domain.empresa.FinancRpLctoBaixa;
import com.zalralia.domain.padrao.FinancPortador;
import com.zalralia.domain.padrao.FinancTipoCobranca;
import com.zalralia.repository.empresa.FatCondPgPRepository;
import com.zalralia.repository.empresa.FatCondPgRepository;
import com.zalralia.repository.empresa.FinancRpBaixaRepository;
import com.zalralia.repository.padrao.FinancTipoCobrancaRepository;
import com.zalralia.service.FinancAnaliseCreditoService;
import com.zalralia.service.FinancCcCommandService;
import com.zalralia.service.FinancCcMovtoCommandService;
import com.zalralia.service.FinancCcQueryService;
import com.zalralia.service.FinancCCMovtoQueryService;
import com.zalralia.service.FinancRpClCommandService;
import com.zalralia.service.FinancRpClQueryService;
import com.zalralia.service.FinancCcMovclCommandService;
import com.zalralia.service.FinancCCMovclQueryService;
import com.zalralia.domain.empresa.FinancCcMovcl;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.service.padrao.FinancBancoQueryService;
import com.zalralia.service.padrao.FinancTipoCobrancaCommandService;
import com.zalralia.service.FinancRpCommandService;
import com.zalralia.service.FinancRpLctoBaixaCommandService;
import com.zalralia.service.FinancRpLctoBaixaQueryService;
import com.zalralia.service.FinancRpQueryService;

import com.zalralia.domain.adapter.JKRelOpcoes;
import com.zalralia.domain.empresa.ContabConta;
import com.zalralia.domain.empresa.ContabLcto;
import com.zalralia.domain.empresa.FinancRpBaixa;
import com.zalralia.domain.empresa.FinancRpTransm;
import com.zalralia.domain.padrao.CadMun;
import com.zalralia.domain.padrao.FinancAgencia;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.domain.padrao.JKRel;
import com.zalralia.repository.padrao.JKRelRepository;
import com.zalralia.service.ContabContaCommandService;
import com.zalralia.service.ContabContaQueryService;
import com.zalralia.service.ContabLctoCommandService;
import com.zalralia.service.ContabLctoQueryService;
import com.zalralia.service.FinancRpTransmCommandService;
import com.zalralia.service.FinancRpTransmQueryService;
import com.zalralia.service.financ.boleto.LerRetorno;
import com.zalralia.service.padrao.FinancAgenciaCommandService;
import com.zalralia.service.padrao.FinancAgenciaQueryService;
import com.zalralia.service.financ.boleto.GerarBoletosBcoSicoobImpl;
import com.zalralia.service.financ.boleto.remessa.RemessaSicoob240Impl;
import com.zalralia.domain.empresa.FatParameter;
import org.jrimum.domkee.banco.Titulo;
import com.zalralia.service.padrao.FinancBancoCommandService;
import com.zalralia.service.padrao.FinancPortadorCommandService;
import com.zalralia.service.padrao.JKRelQueryService;
import com.zalralia.def.JKRelGrupo;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.jrimum.bopepo.BancosSuportados;
import org.springframework.data.domain.Sort;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/** Jobs 47-53: receivables/payables, accounts, finance reports, boletos, CNAB, return files, accounting. */
class FinanceJobsTest extends AbstractJobTest {

	/**
	 * Spring injects these by type. Command services are used to write, query services to read and
	 * compute, and the repositories to store fixtures directly or to check stored state, as with
	 * saldos after a settlement.
	 */
	@Autowired FinancRpCommandService financRpCommandService;
	@Autowired FinancRpQueryService financRpQueryService;
	@Autowired FinancRpLctoBaixaCommandService financRpLctoBaixaCommandService;
	@Autowired FinancRpLctoBaixaQueryService financRpLctoBaixaQueryService;
	@Autowired FinancAnaliseCreditoService financAnaliseCreditoService;
	@Autowired FinancCcCommandService financCcCommandService;
	@Autowired FinancCcQueryService financCcQueryService;
	@Autowired FinancCcMovtoCommandService financCcMovtoCommandService;
	@Autowired FinancCCMovtoQueryService financCCMovtoQueryService;
	@Autowired FatCondPgRepository fatCondPgRepository;
	@Autowired FatCondPgPRepository fatCondPgPRepository;
	@Autowired FinancRpBaixaRepository financRpBaixaRepository;
	@Autowired FinancTipoCobrancaRepository financTipoCobrancaRepository;
	@Autowired JKRelRepository jkRelRepository;
	@Autowired JKRelQueryService jkRelQueryService;
	@Autowired FinancBancoCommandService financBancoCommandService;
	@Autowired FinancAgenciaCommandService financAgenciaCommandService;
	@Autowired FinancAgenciaQueryService financAgenciaQueryService;
	@Autowired FinancRpTransmCommandService financRpTransmCommandService;
	@Autowired FinancRpTransmQueryService financRpTransmQueryService;
	@Autowired ContabContaCommandService contabContaCommandService;
	@Autowired ContabContaQueryService contabContaQueryService;
	@Autowired ContabLctoCommandService contabLctoCommandService;
	@Autowired ContabLctoQueryService contabLctoQueryService;
	@Autowired FinancRpClCommandService financRpClCommandService;
	@Autowired FinancPortadorCommandService financPortadorCommandService;
	@Autowired FinancBancoQueryService financBancoQueryService;
	@Autowired FinancRpClQueryService financRpClQueryService;
	@Autowired FinancCcMovclCommandService financCcMovclCommandService;
	@Autowired FinancCCMovclQueryService financCCMovclQueryService;
	@Autowired FatParameterRepository fatParameterRepository;
	@Autowired FinancTipoCobrancaCommandService financTipoCobrancaCommandService;

	/**
	 * Midnight in the system zone of the day that lies diasDeHoje days from today, so dia(-30) is
	 * thirty days ago at 00:00 and dia(0) is today at 00:00; tests compare whole days with it.
	 */
	private static Date dia(int diasDeHoje) {
		return Date.from(LocalDate.now().plusDays(diasDeHoje).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * The razaoSocial carries the branch's inscricaoFederal, so customers built for different
	 * branches get different names.
	 */
	private CadCadastro cliente(CadFilial filial) {
		CadCadastro c = new CadCadastro();
		c.setFilial(filial);
		c.setRazaoSocial("CLIENTE " + filial.getInscricaoFederal());
		c.setNomeFantasia("CLIENTE");
		return cadCadastroRepository.saveAndFlush(c);
	}

	/** Interest set on the charge type: simple ("S"), daily rate from the monthly one. */
	private FinancTipoCobranca tipoCobrancaComJuros() {
		// The codigo is random, between 100,000 and 1,999,999,999, so two calls are unlikely to
		// store the same codigo.
		FinancTipoCobranca tc = new FinancTipoCobranca();
		tc.setCodigo(ThreadLocalRandom.current().nextInt(100_000, 2_000_000_000));
		tc.setDescricao("BOLETO");
		tc.setDefinicaoJuros(DefinirJuros.TIPO_COBRANCA.getDescricao());
		tc.setTipoJuro("S");
		tc.setTipoTaxa("1");
		return financTipoCobrancaRepository.saveAndFlush(tc);
	}

	/**
	 * Builds a credit title of the given fatura and parcela, issued thirty days ago, with docto
	 * "DOC" plus the fatura, and saves it for the branch. With a null fatura the concatenation
	 * gives "DOCnull".
	 */
	private FinancRp titulo(CadFilial filial, CadCadastro cliente, Long fatura, int parcela, String valor, Date vcto) {
		FinancRp rp = new FinancRp(cliente, "DOC" + fatura, dia(-30), fatura, FinancRpNatureza.CREDITO.getValor(), parcela,
				new BigDecimal(valor), vcto);
		// The saldo starts at the full value; settlement tests read what is left of it afterwards.
		rp.setValorSaldo(new BigDecimal(valor));
		rp.setProrrogacao(vcto);
		// Each title gets a charge type of its own, so a later change to one title's charge type,
		// as in the early payment case, touches no other title.
		rp.setTipocobrancaId(tipoCobrancaComJuros());
		return financRpCommandService.saveOrUpdate(filial.getId(), rp);
	}

	@Test
	void job47ReceivablesWithInstalmentsInterestCreditAndSettlement() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);

		// A payment condition of three monthly instalments; calcularParcelas works from it and
		// from its three percentage rows.
		FatCondPg cond = new FatCondPg();
		cond.setFilial(filial);
		cond.setCodigo(1);
		cond.setDescricao("30/60/90");
		cond.setParcelas(3);
		cond.setPrazoParcelas("MENSAL");
		cond = fatCondPgRepository.saveAndFlush(cond);
		// Each row holds 33.333333 percent, so the three add up to 99.999999 and not 100.
		for (int p = 1; p <= 3; p++) {
			FatCondPgP cp = new FatCondPgP();
			cp.setFatCondPg(cond);
			cp.setParcela(p);
			cp.setPercentual(new BigDecimal("33.333333"));
			fatCondPgPRepository.saveAndFlush(cp);
		}
		FatDoctoC docto = new FatDoctoC();
		docto.setFilial(filial);
		docto.setCadCadastro(cliente);
		docto.setFatCondPg(cond);
		docto.setEmissao(dia(0));
		docto.setTotalprodutos(new BigDecimal("100.00"));
		docto.setValortotalDocto(new BigDecimal("100.00"));
		docto.setFatTransacao(transacao(filial, "12", "Saida"));
		docto.setStatuslcto(com.zalralia.def.StatusJkaw.STATUS_06.getStatus());
		docto = fatDoctoCRepository.saveAndFlush(docto);

		// 3 instalments of 33.33, the last takes the remainder; due one, two, three months on
		List<FinancRp> parcelas = financRpQueryService.calcularParcelas(docto);
		// 100.00 times 33.333333 percent is 33.333333, which rounds to 33.33 for the first two
		// instalments; the third gets 100.00 minus 66.66, which is 33.34.
		assertEquals(3, parcelas.size());
		assertEquals(new BigDecimal("33.33"), parcelas.get(0).getValorTotal());
		assertEquals(new BigDecimal("33.34"), parcelas.get(2).getValorTotal());
		// Emission is today (dia(0)), so the second instalment falls due two months after today.
		assertEquals(LocalDate.now().plusMonths(2), parcelas.get(1).getVctoLocalDate());

		FinancRp primeira = null;
		// Each calculated instalment is stored as a real title, with the document's controle as
		// fatura so the titles are tied to the document.
		for (int p = 1; p <= 3; p++) {
			FinancRp rp = titulo(filial, cliente, docto.getControle(), p, parcelas.get(p - 1).getValorTotal().toPlainString(),
					parcelas.get(p - 1).getVcto());
			if (p == 1) primeira = rp;
		}

		// the first instalment raised to 40.00: the other two share the remaining 60.00
		FinancRp alterada = new FinancRp();
		// Only the uuid, parcela, value, due date and charge type are set; the uuid is what names
		// the stored first instalment.
		alterada.setUuid(primeira.getUuid());
		alterada.setParcela(1);
		alterada.setValorTotal(new BigDecimal("40.00"));
		alterada.setVcto(primeira.getVcto());
		alterada.setTipocobrancaId(primeira.getTipocobrancaId());
		// 100.00 minus the new 40.00 leaves 60.00, and the two remaining instalments get 60.00 / 2
		// = 30.00 each.
		List<FinancRp> recalc = financRpCommandService.saveOrUpdateAndRecalc(filial.getId(), alterada);
		// setScale(2) is needed because List.equals compares with BigDecimal.equals, which treats
		// 30.0 and 30.00 as different.
		assertEquals(List.of(new BigDecimal("40.00"), new BigDecimal("30.00"), new BigDecimal("30.00")),
				recalc.stream().map(FinancRp::getValorTotal).map(v -> v.setScale(2)).toList());

		// recalculated without a payment plan: an even split again, due monthly from emission
		List<FinancRp> iguais = financRpQueryService.recalcularParcelas(docto.getControle(), financRpRepository.findByFatura(docto.getControle()));
		// Even after the 40/30/30 change, the stored titles are split again as 33.33, 33.33 and
		// 33.34.
		assertEquals(new BigDecimal("33.34"), iguais.get(2).getValorTotal());

		// open receivables of this company, with charges recalculated as of today
		Page<FinancRp> abertos = financRpQueryService.getByNaturezaV2(filial.getId(), FinancRpNatureza.CREDITO, "ASC", "PARCELA", 0, 10);
		// The branch is new, so the three instalments are the only open credit titles it has.
		assertEquals(3, abertos.getTotalElements());

		// credit analysis of the customer, from its issued sale and its open titles
		FinancAnaliseCredito analise = financAnaliseCreditoService.getByCadastro(cliente.getId()).get();
		// compareTo is used because it ignores scale. The figures follow the data: the one sale
		// was 100.00, the largest open title is the 40.00 one, the debt is 40 + 30 + 30 = 100, and
		// nothing is overdue since every due date is in the future.
		assertEquals(0, new BigDecimal("100.00").compareTo(analise.getValorUtimaCompra()));
		assertEquals(LocalDate.now().toString(), analise.getDatePrimeiraCompra().toString());
		assertEquals(0, new BigDecimal("100.00").compareTo(analise.getValorMaior()));
		assertEquals(0, new BigDecimal("40.00").compareTo(analise.getValorMaiorReceber()));
		assertEquals(3, analise.getQtdeTitulosAberto());
		assertEquals(0, new BigDecimal("100.00").compareTo(analise.getValorDebito()));
		assertEquals(0, analise.getDebitosEmAtraso().signum());

		// manual settlement of the first instalment through a cash account
		FinancRpLctoBaixa baixa = baixar(filial, cliente, recalc.get(0), "40.00");
		// Settling through the cash account also records a cash movement, linked from the
		// settlement.
		assertNotNull(baixa.getFinancCcMovto());
		// 40.00 paid on a 40.00 title brings its saldo to zero, and the open title count drops
		// from 3 to 2.
		assertEquals(0, financRpRepository.findById(recalc.get(0).getId()).get().getValorSaldo().signum());
		assertEquals(2, financAnaliseCreditoService.getByCadastro(cliente.getId()).get().getQtdeTitulosAberto());
	}

	/**
	 * Creates a new "CX" cash account on each call, builds a credit settlement for the one title,
	 * and settles it for the amount paid. Fields are set between create and baixar, so baixar sees
	 * the transaction, account, customer and paid value.
	 */
	private FinancRpLctoBaixa baixar(CadFilial filial, CadCadastro cliente, FinancRp rp, String pago) {
		FinancCc caixa = new FinancCc();
		caixa.setCodigo("CX");
		caixa.setDescricao("CAIXA");
		caixa = financCcCommandService.saveOrUpdate(filial.getId(), caixa);
		FinancRpLctoBaixa lcto = financRpLctoBaixaCommandService.create(FinancRpNatureza.CREDITO, List.of(rp));
		lcto.setFatTransacao(transacao(filial, "411", "2", "412", "C"));
		lcto.setCcPadrao(caixa);
		lcto.setCadastro(cliente);
		lcto.setValorliquido(new BigDecimal(pago));
		return financRpLctoBaixaCommandService.baixar(filial.getId(), lcto);
	}

	@Test
	void overdueTitleChargesFineAndSimpleInterestAndPartialSettlementLeavesTheRest() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);
		// Due 15 days ago and with no fatura; the interest and fine rates are set afterwards and
		// the title is saved again.
		FinancRp rp = titulo(filial, cliente, null, 1, "1000.00", dia(-15));
		rp.setPerJurosmora(new BigDecimal("3.00"));
		rp.setPerMulta(new BigDecimal("2.00"));
		rp = financRpCommandService.saveOrUpdate(filial.getId(), rp);

		// 3% a month = 0.10 a day over 15 days on 1000.00, plus a 2% fine
		FinancRpRecalc recalc = financRpQueryService.recalc(rp);
		// 3 percent a month over 30 days is 0.10 percent a day; 15 days give 1.5 percent of
		// 1000.00, which is 15.00.
		assertEquals(0, new BigDecimal("15.00").compareTo(recalc.getValorJurosMora()));
		// The 2 percent fine on 1000.00 is 20.00.
		assertEquals(0, new BigDecimal("20.00").compareTo(recalc.getValorAcrescimo()));
		// 1000.00 + 15.00 of interest + 20.00 of fine = 1035.00.
		assertEquals(0, new BigDecimal("1035.00").compareTo(recalc.getSaldoTitulo()));

		baixar(filial, cliente, rp, "400.00");
		// After 400.00 is paid the saldo is 1000.00 - 400.00 = 600.00; the computed interest and
		// fine do not enter the stored saldo.
		assertEquals(0, new BigDecimal("600.00").compareTo(financRpRepository.findById(rp.getId()).get().getValorSaldo()));
		assertEquals(1, financRpQueryService.baixas(rp.getId()).size());
		// The title's due date has passed, so the whole 600.00 left counts as overdue debt.
		assertEquals(0, new BigDecimal("600.00").compareTo(financAnaliseCreditoService.getByCadastro(cliente.getId()).get().getDebitosEmAtraso()));
	}

	@Test
	void paymentAboveTwoTitlesSettlesEachToZeroAndEarlyPaymentEarnsTheDiscount() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);
		FinancRp rp1 = titulo(filial, cliente, null, 1, "100.00", dia(0));
		FinancRp rp2 = titulo(filial, cliente, null, 2, "50.00", dia(0));
		FinancCc caixa = new FinancCc();
		caixa.setCodigo("CX");
		caixa.setDescricao("CAIXA");
		// One settlement covers both titles, which together come to 100.00 + 50.00 = 150.00.
		FinancRpLctoBaixa lcto = financRpLctoBaixaCommandService.create(FinancRpNatureza.CREDITO, List.of(rp1, rp2));
		// the titles' customer, not the default one
		assertEquals(cliente.getId(), lcto.getCadastro().getId());
		lcto.setFatTransacao(transacao(filial, "411", "2", "412", "C"));
		lcto.setCcPadrao(financCcCommandService.saveOrUpdate(filial.getId(), caixa));
		// 200.00 is more than the 150.00 owed, and each title still ends at zero, with no negative
		// saldo.
		lcto.setValorliquido(new BigDecimal("200.00"));
		financRpLctoBaixaCommandService.baixar(filial.getId(), lcto);
		assertEquals(0, financRpRepository.findById(rp1.getId()).get().getValorSaldo().signum());
		assertEquals(0, financRpRepository.findById(rp2.getId()).get().getValorSaldo().signum());

		// 10% off when paid 5 or more days before the due date
		FinancRp cedo = titulo(filial, cliente, null, 1, "100.00", dia(10));
		// The title falls due in 10 days and the discount window is 5 days before it, so recalc
		// today is inside the window.
		cedo.getTipocobrancaId().setDiasDescontoAte(5);
		cedo.getTipocobrancaId().setPercDescontoPgtoAntecipado(new BigDecimal("10.00"));
		financTipoCobrancaRepository.saveAndFlush(cedo.getTipocobrancaId());
		// 10 percent of 100.00 gives the 10.00 discount.
		assertEquals(0, new BigDecimal("10.00").compareTo(financRpQueryService.recalc(cedo).getValorDesconto()));
	}

	@Test
	void deletingAClassificationRowOrASettlementKeepsTheTitle() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);
		FinancRp rp = titulo(filial, cliente, null, 1, "100.00", dia(10));
		FinancRpCl cl = new FinancRpCl();
		cl.setFinancRp(rp);
		cl.setValor(new BigDecimal("100.00"));
		// Saves a classification row for the full value and deletes it at once; delete reports
		// true.
		assertTrue(financRpClCommandService.delete(financRpClCommandService.saveOrUpdate(filial.getId(), cl).getId()));
		assertTrue(financRpRepository.findById(rp.getId()).isPresent());

		// A partial 40.00 settlement brings the saldo to 60.00 before the settlement row is
		// deleted.
		baixar(filial, cliente, rp, "40.00");
		// The settlement row is deleted directly through its repository, not through a service.
		financRpBaixaRepository.delete(financRpQueryService.baixas(rp.getId()).get(0));
		// With the settlement gone, the saldo is back to the full 100.00.
		assertEquals(0, new BigDecimal("100.00").compareTo(financRpRepository.findById(rp.getId()).get().getValorSaldo()));
	}

	@Test
	void searchesAndListsOfABranchLeaveOtherBranchesOut() {
		// Two fresh branches: data is written for B and every query is made as A.
		CadFilial a = novaFilial();
		CadFilial b = novaFilial();
		FinancBanco bancoB = new FinancBanco();
		bancoB.setCodigo("002");
		bancoB.setDescricao("BANCO " + b.getInscricaoFederal());
		bancoB = financBancoCommandService.saveOrUpdate(b.getId(), bancoB);
		// newest first: B's bank would head the first page
		assertFalse(financBancoQueryService.lista("DESC", "ID", a.getId(), 0, 10).map(FinancBanco::getId).getContent().contains(bancoB.getId()));
		// Searching A for the exact description of B's bank finds nothing.
		assertEquals(0, financBancoQueryService.pesquisa("DESC", "ID", a.getId(), 0, 10, bancoB.getDescricao()).getTotalElements());

		CadCadastro clienteB = cliente(b);
		// A random fatura between one and nine billion, held in a long.
		FinancRp receberB = titulo(b, clienteB, ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L), 1, "10.00", dia(10));
		FinancRpCl cl = new FinancRpCl();
		cl.setFinancRp(receberB);
		cl.setValor(new BigDecimal("10.00"));
		financRpClCommandService.saveOrUpdate(b.getId(), cl);
		// B's classification row is not counted in A's list.
		assertEquals(0, financRpClQueryService.lista(a.getId(), PageRequest.of(0, 10)).getTotalElements());

		// The docto is "DOC" plus B's fatura, and A's search by it returns nothing.
		assertEquals(0, financRpQueryService.pesquisaByNaturezaV2(a.getId(), FinancRpNatureza.CREDITO, receberB.getDocto(), "ASC", "", 0, 10).getTotalElements());
		// a payable with the same docto is left out of a search of receivables
		FinancRp pagar = titulo(b, clienteB, receberB.getFatura(), 2, "10.00", dia(10));
		// A debit title with the same fatura, and so the same docto, as the receivable.
		pagar.setNatureza(FinancRpNatureza.DEBITO.getValor());
		int pagarId = financRpCommandService.saveOrUpdate(b.getId(), pagar).getId();
		// A search for credit titles must not bring back the debit title's id.
		assertFalse(financRpQueryService.pesquisaByNatureza(a.getId(), FinancRpNatureza.CREDITO, receberB.getDocto(), "ASC", "", 0, 10)
				.map(FinancRp::getId).getContent().contains(pagarId));

		// B's settlement is neither listed for A nor found by its id
		FinancRpLctoBaixa baixaB = baixar(b, clienteB, receberB, "10.00");
		// B's settlement is absent from A's list and from A's search by its lcto number.
		assertEquals(0, financRpLctoBaixaQueryService.lista(a.getId(), PageRequest.of(0, 10)).getTotalElements());
		assertEquals(0, financRpLctoBaixaQueryService.pesquisa(a.getId(), String.valueOf(baixaB.getLcto()), PageRequest.of(0, 10)).getTotalElements());
	}

	@Test
	void updatingAChargeTypeKeepsItsStoredOcorrencia() {
		CadFilial filial = novaFilial();
		// This charge type is built with the branch, unlike the ones from tipoCobrancaComJuros.
		FinancTipoCobranca tc = new FinancTipoCobranca(filial);
		tc.setCodigo(1);
		tc.setDescricao("BOLETO");
		tc.setOcorrencia("X");
		tc = financTipoCobrancaRepository.saveAndFlush(tc);
		// as a request builds it: ocorrencia is not read from JSON
		FinancTipoCobranca command = new FinancTipoCobranca();
		// The command has no ocorrencia; only the uuid links it to the stored row, and the stored
		// "X" must outlive the update.
		command.setUuid(tc.getUuid());
		command.setCodigo(1);
		command.setDescricao("BOLETO BANCARIO");
		financTipoCobrancaCommandService.saveOrUpdate(filial.getId(), command);
		assertEquals("X", financTipoCobrancaRepository.findById(tc.getId()).get().getOcorrencia());
	}

	@Test
	void eachFilialNumbersItsCarriersFromOne() {
		// Each pass makes a new branch and saves that branch's first carrier, which must get
		// codigo 1 both times.
		for (int i = 0; i < 2; i++) {
			FinancPortador portador = new FinancPortador();
			portador.setDescricao("CARTEIRA");
			assertEquals(1, financPortadorCommandService.saveOrUpdate(novaFilial().getId(), portador).getCodigo());
		}
	}

	@Test
	void recalcRefusesAnInstalmentAboveTheDocumentTotal() {
		// The document is not saved; only its total of 100.00 is set.
		FatDoctoC docto = new FatDoctoC();
		docto.setValortotalDocto(new BigDecimal("100.00"));
		FinancRp alterada = new FinancRp();
		alterada.setParcela(1);
		// 100.01 is one cent above the document total, so recalcParcelasValor throws
		// IllegalArgumentException.
		alterada.setValorTotal(new BigDecimal("100.01"));
		// The list is wrapped in an ArrayList, so the service receives a mutable list rather than
		// the immutable List.of.
		assertThrows(IllegalArgumentException.class,
				() -> financRpQueryService.recalcParcelasValor(docto, new java.util.ArrayList<>(List.of(alterada)), alterada));
	}

	@Test
	void job48AccountsAndMovementsWithBalanceByDate() {
		CadFilial filial = novaFilial();
		FinancCc banco = new FinancCc();
		banco.setCodigo("BCO");
		banco.setDescricao("BANCO");
		banco = financCcCommandService.saveOrUpdate(filial.getId(), banco);
		// The two transactions differ only in the last argument, "C" versus "D"; the balances
		// below show entrada adding to the account and saida subtracting from it.
		FatTransacao entrada = transacao(filial, "411", "2", "412", "C");
		FatTransacao saida = transacao(filial, "411", "2", "412", "D");
		movto(filial, banco, entrada, "500.00", dia(-10));
		movto(filial, banco, saida, "120.00", dia(-5));
		movto(filial, banco, entrada, "80.00", dia(0));

		// At dia(-6) only the 500.00 from ten days ago counts; at dia(-1) the 120.00 out five days
		// ago gives 380.00; at dia(1) today's 80.00 in gives 460.00.
		assertEquals(0, new BigDecimal("500.00").compareTo(financCcQueryService.getSaldoByFinancCCIdAndDate(banco.getId(), dia(-6))));
		assertEquals(0, new BigDecimal("380.00").compareTo(financCcQueryService.getSaldoByFinancCCIdAndDate(banco.getId(), dia(-1))));
		assertEquals(0, new BigDecimal("460.00").compareTo(financCcQueryService.getSaldoByFinancCCIdAndDate(banco.getId(), dia(1))));

		// The window runs from eleven days back to tomorrow, so all three movements on the bank
		// account fall inside it.
		Page<FinancCcMovto> movtos = financCCMovtoQueryService.pesquisa(banco.getId(), LocalDateTime.now().minusDays(11),
				LocalDateTime.now().plusDays(1), "", PageRequest.of(0, 10));
		assertEquals(3, movtos.getTotalElements());

		// a search by cadastro stays within the account: the customer's movement on another account is not listed
		FinancCc caixa = new FinancCc();
		caixa.setCodigo("CX");
		caixa.setDescricao("CAIXA");
		caixa = financCcCommandService.saveOrUpdate(filial.getId(), caixa);
		CadCadastro cliente = cliente(filial);
		// This movement is on the cash account, not the bank account; its customer is set
		// afterwards and it is saved again.
		FinancCcMovto doCliente = movto(filial, caixa, entrada, "10.00", dia(0));
		doCliente.setCadastro(cliente);
		financCcMovtoCommandService.saveOrUpdate(filial.getId(), doCliente);
		// The search is made on the bank account, so the customer's movement on the cash account
		// yields no rows.
		assertEquals(0, financCCMovtoQueryService.pesquisa(banco.getId(), FinancCCMovtoFiltro.CADASTRO, LocalDateTime.now().minusDays(11),
				LocalDateTime.now().plusDays(1), String.valueOf(cliente.getId()), PageRequest.of(0, 10)).getTotalElements());
		// so does a search by controle, or with every filtro: the other account's movement is not listed
		String controle = String.valueOf(doCliente.getControle());
		// Searches by the cash movement's controle, with and without an explicit CONTROLE filter,
		// return nothing on the bank account.
		assertEquals(0, financCCMovtoQueryService.pesquisa(banco.getId(), LocalDateTime.now().minusDays(11),
				LocalDateTime.now().plusDays(1), controle, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(0, financCCMovtoQueryService.pesquisa(banco.getId(), FinancCCMovtoFiltro.CONTROLE, LocalDateTime.now().minusDays(11),
				LocalDateTime.now().plusDays(1), controle, PageRequest.of(0, 10)).getTotalElements());
		assertEquals(3, financCCMovtoQueryService.pesquisa(banco.getId(), FinancCCMovtoFiltro.TODOS, LocalDateTime.now().minusDays(11),
				LocalDateTime.now().plusDays(1), "", PageRequest.of(0, 10)).getTotalElements());

		// the titles of a movement are found by the movement's controle within its branch
		FinancRp doMovto = titulo(filial, cliente, 1L, 1, "10.00", dia(0));
		// Ties the title to the cash movement by the movement's controle and saves it straight
		// through the repository.
		doMovto.setFinancCcMovtoControle(doCliente.getControle());
		financRpRepository.saveAndFlush(doMovto);
		// The lookup by branch and movement controle returns exactly this title.
		assertEquals(List.of(doMovto.getId()), financRpQueryService.findByCcMovtoControle(filial.getId(), doCliente.getControle())
				.stream().map(FinancRp::getId).toList());
	}

	/**
	 * Saves a movement of the given value on the account, with emission, reference and due dates
	 * all set to the same day.
	 */
	private FinancCcMovto movto(CadFilial filial, FinancCc cc, FatTransacao t, String valor, Date data) {
		FinancCcMovto m = new FinancCcMovto();
		m.setFinancCc(cc);
		m.setFatTransacao(t);
		m.setValor(new BigDecimal(valor));
		m.setDataEmissao(data);
		m.setDataReferencia(data);
		m.setDataVencimento(data);
		m.setHistorico("MOVTO");
		return financCcMovtoCommandService.saveOrUpdate(filial.getId(), m);
	}

	@Test
	void aDateBeforeTheClosedPeriodLeavesTheClassRowValueAsItWas() {
		CadFilial filial = novaFilial();
		FinancCc caixa = new FinancCc();
		caixa.setCodigo("CX");
		caixa.setDescricao("CAIXA");
		caixa = financCcCommandService.saveOrUpdate(filial.getId(), caixa);
		// A 100.00 movement dated today, with a classification row for the whole 100.00.
		FinancCcMovto m = movto(filial, caixa, transacao(filial, "411", "2", "412", "C"), "100.00", dia(0));
		FinancCcMovcl cl = new FinancCcMovcl();
		cl.setFinancCcMovto(m);
		cl.setValor(new BigDecimal("100.00"));
		financCcMovclCommandService.saveOrUpdate(filial.getId(), cl);

		// the service reads the first parameter row: every row gets today as closing date, restored afterwards
		List<FatParameter> parametros = fatParameterRepository.findAll();
		boolean nenhum = parametros.isEmpty();
		// The previous closing dates are captured before any change, index for index with the
		// rows.
		List<Date> antes = nenhum ? List.of() : parametros.stream().map(FatParameter::getDataFechamentoPeriodo).toList();
		// When no row exists, one is created for the test and is deleted again in the finally
		// block.
		if (nenhum) parametros = List.of(new FatParameter());
		parametros.forEach(p -> p.setDataFechamentoPeriodo(dia(0)));
		// The saved rows replace the list, so a newly created row has the id that deleteAll needs.
		parametros = fatParameterRepository.saveAllAndFlush(parametros);
		try {
			// The movement is changed only in memory: the value becomes 150.00 and the emission
			// date five days before the closing date.
			m.setValor(new BigDecimal("150.00"));
			m.setDataEmissao(dia(-5));
			// saveOrUpdate is called without a branch id here and must refuse the date.
			assertThrows(IllegalArgumentException.class, () -> financCcMovtoCommandService.saveOrUpdate(m));
			// The classification row still holds 100.00, not the 150.00 from the refused change.
			assertEquals(0, new BigDecimal("100.00").compareTo(financCCMovclQueryService.lista(m.getControle()).get(0).getValor()));
		} finally {
			if (nenhum) {
				fatParameterRepository.deleteAll(parametros);
			} else {
				// antes.get(i) matches parametros.get(i) because both lists keep the order in
				// which the rows were read.
				for (int i = 0; i < parametros.size(); i++) parametros.get(i).setDataFechamentoPeriodo(antes.get(i));
				fatParameterRepository.saveAllAndFlush(parametros);
			}
		}
	}

	/**
	 * A file passes when it is over 500 bytes long and its first four bytes read "%PDF".
	 * ISO-8859-1 maps each byte to one char, so the check sees the raw bytes.
	 */
	private static void pdf(File f) throws Exception {
		assertTrue(f.length() > 500);
		assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(f.toPath()), 0, 4, StandardCharsets.ISO_8859_1));
	}

	@Test
	void job49FinanceReportsAndReportCatalogue() throws Exception {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);
		// Fatura 77 is the one printDuplicatas is asked for below.
		FinancRp rp = titulo(filial, cliente, 77L, 1, "250.00", dia(10));
		// Prints the customer's credit titles, with BigDecimal.ZERO as the third argument.
		pdf(financRpQueryService.print(cliente.getId(), FinancRpNatureza.CREDITO.getValor(), BigDecimal.ZERO));
		pdf(financRpQueryService.printDuplicatas(List.of(77L)));
		pdf(financRpQueryService.preRecibo(List.of(rp.getId())));
		pdf(financRpQueryService.printEncontroDeContas(cliente.getId()));

		FinancCc caixa = new FinancCc();
		caixa.setCodigo("CX");
		caixa.setDescricao("CAIXA");
		caixa = financCcCommandService.saveOrUpdate(filial.getId(), caixa);
		FinancCcMovto m = movto(filial, caixa, transacao(filial, "411", "2", "412", "C", "417", "JKReciboComprovante"), "99.90", dia(0));
		com.zalralia.domain.padrao.Usuario usuario = new com.zalralia.domain.padrao.Usuario();
		usuario.setUsuario("CAIXA1");
		// printComprovante returns the filled JasperPrint rather than a file, so its elements can
		// be inspected before it is turned into a PDF.
		net.sf.jasperreports.engine.JasperPrint recibo = financCCMovtoQueryService.printComprovante(m, usuario);
		// The first page must hold a text element whose full text is the branch's nomeFantasia.
		assertTrue(recibo.getPages().get(0).getElements().stream().anyMatch(e -> e instanceof net.sf.jasperreports.engine.JRPrintText
				&& filial.getNomeFantasia().equals(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()))); // Empresa:
		pdf(JKRelQueryService.getPdfFile(recibo));

		// the catalogue lists the receivables/payables listing, which prints for one customer
		JKRel listagem = jkRelQueryService.findByGrupo(JKRelGrupo.LISTAGEM_RP, Sort.by("id")).get(0);
		// The start and end customer are the same, so the listing covers that one customer.
		JKRelOpcoes opcoes = new JKRelOpcoes();
		opcoes.setOpImpressao(listagem);
		opcoes.setClienteInicial(cliente.getId());
		opcoes.setClienteFinal(cliente.getId());
		pdf(jkRelQueryService.rel(opcoes));
	}

	/** A Sicoob account (bank tag BANCOOB) with cedente, carteira and convênio, boleto form BoletoReciboEntrega. */
	private FinancCc contaSicoob(CadFilial filial) {
		// The bank and the agency are saved without a branch id, while the account itself is saved
		// for the branch.
		FinancBanco banco = new FinancBanco();
		banco.setCodigo("756");
		banco.setDescricao("SICOOB");
		banco.setTagBanco("BANCOOB");
		banco = financBancoCommandService.saveOrUpdate(banco);
		FinancAgencia ag = new FinancAgencia();
		ag.setCodigo("3069");
		ag.setDv("1");
		ag.setBanco(banco);
		ag = financAgenciaCommandService.saveOrUpdate(ag);
		FinancCc cc = new FinancCc();
		cc.setCodigo("SICOOB");
		cc.setDescricao("SICOOB");
		cc.setBanco(banco);
		cc.setAgencia(ag);
		cc.setCodigoCedente("123456");
		cc.setNumeroConta("12345");
		cc.setDv("6");
		cc.setCarteiraCobranca("1");
		cc.setConvenio("123456");
		// The account has zero protest days.
		cc.setDiasProtesto(0);
		cc.setFrmPadraoBoleto("BoletoReciboEntrega");
		return financCcCommandService.saveOrUpdate(filial.getId(), cc);
	}

	/** A company and a customer with address and town, as boletos and the remittance print them. */
	private CadCadastro clienteComEndereco(CadFilial filial) {
		// The same town is set on the branch and on the customer; the branch is saved back with
		// its full address.
		CadMun mun = curitiba();
		filial.setEndereco("RUA A");
		filial.setNumero("10");
		filial.setBairro("CENTRO");
		filial.setCep("80000000");
		filial.setCadMun(mun);
		cadFilialRepository.saveAndFlush(filial);
		CadCadastro c = cliente(filial);
		c.setPessoa("Juridica");
		// The customer becomes a legal entity with a CNPJ from cnpj() and an address of its own.
		c.setInscricaoFederal(cnpj());
		c.setEndereco("RUA B");
		c.setNumero("20");
		c.setBairro("BATEL");
		c.setCep("80420000");
		c.setCadMun(mun);
		return cadCadastroRepository.saveAndFlush(c);
	}

	@Test
	void job50And51SicoobBoletoAndCnab240Remittance() throws Exception {
		CadFilial filial = novaFilial();
		CadCadastro cliente = clienteComEndereco(filial);
		FinancCc cc = contaSicoob(filial);
		// Three titles of fatura 1203, instalments 1 to 3, due in 30, 60 and 90 days.
		FinancRp rp = titulo(filial, cliente, 1203L, 1, "150.00", dia(30));
		List<Integer> ids = List.of(rp.getId(), titulo(filial, cliente, 1203L, 2, "150.00", dia(60)).getId(),
				titulo(filial, cliente, 1203L, 3, "150.00", dia(90)).getId());

		// Builds the remittance for the three titles on the account; the 0 is passed as given.
		FinancRpTransm remessa = financRpTransmCommandService.gerarRemessaBoleto(filial.getId(), 0, cc.getId(), ids);
		// The remittance text is split into lines on "\n".
		String[] linhas = remessa.getTransm().split("\n");
		// 2 header lines + 3 titles times 3 segments + 2 trailer lines = 13; the segments sit at
		// indices 2 to 10 and the batch trailer at 11.
		assertEquals(13, linhas.length); // headers, segments P, Q, R of each title, trailers
		// The first line begins with the bank codigo "756" set in contaSicoob.
		assertTrue(linhas[0].startsWith("756"));
		// The first title's first segment carries its id padded to 11 digits plus "/01"; id 42
		// would give "00000000042/01".
		assertTrue(linhas[2].contains(String.format("%011d", rp.getId()) + "/01"));
		// substring(23, 29) is positions 24 to 29, counted from 1; "000003" matches the three
		// titles.
		assertEquals("000003", linhas[11].substring(23, 29)); // batch trailer: titles in simple collection
		assertTrue(remessa.getFileName().endsWith("_240.REM"));

		// Makes one boleto file per title of the remittance, keyed by the title.
		Map<FinancRp, File> boletos = financRpTransmCommandService.gerarBoleto(remessa, true, null);
		assertEquals(3, boletos.size());
		pdf(boletos.values().iterator().next());

		// agency 0100, cedente 10 and title 1000 weigh under 11: the remittance's nosso numero is the boleto's
		cc.getAgencia().setCodigo("0100");
		cc.setCodigoCedente("10");
		FinancRp titulo = financRpQueryService.get(rp.getId());
		// The title's id is set to 1000 in memory, so both generators number the same title.
		titulo.setId(1000);
		// Index 2 is the first segment line, and substring(37, 47) takes positions 38 to 47, ten
		// characters.
		String nossoNumero = new RemessaSicoob240Impl(cc, filial, List.of(titulo)).gerarRemessa().split("\n")[2].substring(37, 47);
		Titulo boleto = new GerarBoletosBcoSicoobImpl(cc, List.of(titulo), new FatParameter(1, 1)).listaDeBoletos(titulo).getTitulo();
		// The boleto's nosso numero followed by its digit, left-padded with zeros to ten
		// characters, must match those ten characters of the remittance.
		assertEquals(StringUtils.leftPad(boleto.getNossoNumero() + boleto.getDigitoDoNossoNumero(), 10, '0'), nossoNumero);

		// an agency is found by its codigo alone, with no bank given
		FinancAgencia agencia = new FinancAgencia();
		// The agency codigo is the branch's inscricaoFederal, so it differs from branch to branch.
		agencia.setCodigo(filial.getInscricaoFederal());
		agencia.setBanco(cc.getBanco());
		agencia = financAgenciaCommandService.saveOrUpdate(agencia);
		// The lookup is given the codigo and a null bank, and still returns this agency.
		assertEquals(agencia.getId(), financAgenciaQueryService.get(filial.getInscricaoFederal(), null).getId());
	}

	@Test
	void remittanceRefusesAnAccountWithoutCedente() {
		CadFilial filial = novaFilial();
		FinancCc cc = contaSicoob(filial);
		// A single space as cedente, saved to the account before the remittance is requested.
		cc.setCodigoCedente(" ");
		FinancCc semCedente = financCcCommandService.saveOrUpdate(filial.getId(), cc);
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> financRpTransmCommandService.gerarRemessaBoleto(filial.getId(), 0, semCedente.getId(), List.of(1)));
		// The exception's message begins with "Cedente".
		assertTrue(e.getMessage().startsWith("Cedente"));
	}

	/** A Sicoob CNAB240 return pair: segment T (title) and U (payment), fields at their positions. */
	private static String retornoSicoob(String identificador, long centavos, Date pagamento) {
		// Dates are written as eight digits, day, month and year.
		SimpleDateFormat d = new SimpleDateFormat("ddMMyyyy");
		// Each record starts as 240 spaces and fields are written over them.
		StringBuilder t = new StringBuilder(StringUtils.repeat(' ', 240));
		put(t, 1, "75600013");
		put(t, 14, "T 06");
		put(t, 59, "000000120301");
		put(t, 74, d.format(pagamento));
		// The value in cents is padded to 15 digits: 15000 becomes "000000000015000".
		put(t, 82, String.format("%015d", centavos));
		// The identifier is a title id and instalment, such as "42/01", starting at position 106.
		put(t, 106, identificador);
		put(t, 133, "2" + "12345678000199");
		put(t, 149, "CLIENTE PAGADOR");
		StringBuilder u = new StringBuilder(StringUtils.repeat(' ', 240));
		put(u, 1, "75600013");
		put(u, 14, "U 06");
		put(u, 78, String.format("%015d", centavos));
		put(u, 93, String.format("%015d", centavos));
		// The payment date is written twice in a row, covering positions 138 to 153.
		put(u, 138, d.format(pagamento) + d.format(pagamento));
		// The T record comes before its U record, each ended by "\n", so several pairs can be
		// joined into one file.
		return t + "\n" + u + "\n";
	}

	/**
	 * Positions count from 1: put(t, 14, "T 06") overwrites indices 13 to 16. The line stays 240
	 * characters while the value ends inside it.
	 */
	private static void put(StringBuilder linha, int posicao, String valor) {
		linha.replace(posicao - 1, posicao - 1 + valor.length(), valor);
	}

	@Test
	void job52SicoobReturnFileSettlesTitlesAndLeavesUnknownOnesAlone() {
		CadFilial filial = novaFilial();
		CadCadastro cliente = clienteComEndereco(filial);
		FinancCc cc = contaSicoob(filial);
		// Two titles of fatura 1203, for 150.00 and 50.00, both due today.
		FinancRp rp = titulo(filial, cliente, 1203L, 1, "150.00", dia(0));
		FinancRp rp2 = titulo(filial, cliente, 1203L, 2, "50.00", dia(0));
		FatTransacao t = transacao(filial, "411", "2", "412", "C", "132", String.valueOf(filial.getId()));
		// Three pairs: rp for 15000 cents (150.00), an id no title has, and rp2 for 5000 cents
		// (50.00).
		String arquivo = retornoSicoob(rp.getId() + "/01", 15000, dia(0)) + retornoSicoob("999999999/01", 5000, dia(0))
				+ retornoSicoob(rp2.getId() + "/02", 5000, dia(0));

		// the unknown title (no receivable 999999999) is not read
		Collection<LerRetorno> lidos = financRpTransmQueryService.lerRetorno(
				new ByteArrayInputStream(arquivo.getBytes(StandardCharsets.ISO_8859_1)), BancosSuportados.BANCOOB);
		// The pair whose id matches no title is dropped, leaving two records, in file order.
		assertEquals(2, lidos.size());
		assertEquals(rp.getId(), lidos.iterator().next().getFinancRp().getId());

		// Settles from the file for the branch, using the transaction's codigo and the account's
		// id.
		Collection<LerRetorno> baixados = financRpTransmCommandService.confirmaRetorno(filial.getId(),
				new ByteArrayInputStream(arquivo.getBytes(StandardCharsets.ISO_8859_1)), BancosSuportados.BANCOOB, t.getCodigo(), cc.getId());
		// The settled titles come back in file order, rp before rp2.
		assertEquals(List.of(rp.getId(), rp2.getId()), baixados.stream().map(l -> l.getFinancRp().getId()).toList());
		// rp has one settlement, for the full 150.00, and a saldo of zero; confirming the same
		// file again is refused.
		List<FinancRpBaixa> baixas = financRpQueryService.baixas(rp.getId());
		assertEquals(1, baixas.size());
		assertEquals(0, new BigDecimal("150.00").compareTo(baixas.get(0).getValorRecebido()));
		assertEquals(0, financRpRepository.findById(rp.getId()).get().getValorSaldo().signum());

		// read again, the settled title is blocked and nothing is left to settle
		assertThrows(IllegalArgumentException.class, () -> financRpTransmCommandService.confirmaRetorno(filial.getId(),
				new ByteArrayInputStream(arquivo.getBytes(StandardCharsets.ISO_8859_1)), BancosSuportados.BANCOOB, t.getCodigo(), cc.getId()));
	}

	@Test
	void job53ChartOfAccountsFromCsvListAndJournalEntries() {
		CadFilial filial = novaFilial();
		// base is at most 1,999,999,989, so base + 2 still fits in an int, and a random base keeps
		// repeated runs from reusing codigos.
		int base = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000 - 10);
		// The classifications "1", "1 1" and "1 1 01" give three levels; each account's reduzido
		// is the codigo looked up below.
		List<com.zalralia.domain.adapter.ContabClassesCVS> csv = List.of(
				cvs(base, "1", "ATIVO"), cvs(base + 1, "1 1", "CIRCULANTE"), cvs(base + 2, "1 1 01", "CAIXA"));
		// Every account is created first; updateRootFromListCSV then sets parents in a second pass
		// over the same list.
		csv.forEach(contabContaCommandService::createByContabClassesCVS);
		contabContaCommandService.updateRootFromListCSV(csv);

		ContabConta caixa = contabContaQueryService.findByCodigo(base + 2).get();
		// The parent of "1 1 01" is "1 1" (base + 1), and the head of its branch is "1" (base).
		assertEquals(base + 1, caixa.getRoot().getCodigo());
		assertEquals(base, contabContaQueryService.findByBranch(caixa.getId()).getHead().getCodigo());

		ContabLcto lcto = new ContabLcto();
		lcto.setDataLcto(dia(0));
		lcto.setContaDebito(caixa);
		lcto.setContaCredito(contabContaQueryService.findByCodigo(base + 1).get());
		lcto.setHistoricoLcto("VENDA A VISTA " + base);
		lcto.setValor(new BigDecimal("10.00"));
		lcto.setTipo("M");
		// A 10.00 entry, debit on the cash account and credit on its parent.
		lcto = contabLctoCommandService.saveOrUpdate(filial.getId(), lcto);
		// idem makes a copy of the entry whose historico ends in "(DUPLICADO)".
		ContabLcto copia = contabLctoCommandService.idem(lcto);
		assertTrue(copia.getHistoricoLcto().endsWith("(DUPLICADO)"));
		// The historico holds base, so the search over yesterday to tomorrow finds just the entry
		// and its copy.
		assertEquals(2, contabLctoQueryService.pesquisa(dia(-1), dia(1), "VENDA A VISTA " + base, PageRequest.of(0, 10)).getTotalElements());
	}

	/**
	 * Builds one CSV row: reduzido becomes the account codigo and classificacao sets where it sits
	 * in the tree.
	 */
	private static com.zalralia.domain.adapter.ContabClassesCVS cvs(int reduzido, String classificacao, String descricao) {
		com.zalralia.domain.adapter.ContabClassesCVS c = new com.zalralia.domain.adapter.ContabClassesCVS();
		c.setReduzido(reduzido);
		c.setClassificacao(classificacao);
		c.setDescricao(descricao);
		return c;
	}

	/** A return file written with the reader's own layout: a header and one record per field map. */
	@SafeVarargs
	private static java.io.InputStream arquivo400(String layout, Map<String, Object>... transacoes) throws Exception {
		// The flat file is defined by the layout XML, loaded from the classpath.
		org.jrimum.texgit.IFlatFile<org.jrimum.texgit.IRecord> ff = org.jrimum.texgit.Texgit.createFlatFile(FinanceJobsTest.class.getResourceAsStream(layout));
		// Records are added in order: the "Header", one "Transacao" per map, then the "Trailler".
		ff.addRecord(ff.createRecord("Header"));
		for (Map<String, Object> campos : transacoes) {
			org.jrimum.texgit.IRecord r = ff.createRecord("Transacao");
			// Each map key is a field name of the layout's Transacao record, and its value is
			// written to that field.
			campos.forEach(r::setValue);
			ff.addRecord(r);
		}
		ff.addRecord(ff.createRecord("Trailler"));
		// The lines written are joined with "\n" and encoded as UTF-8 for the reader.
		return new ByteArrayInputStream(String.join("\n", ff.write()).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void job52SicrediItauAndBancoDoBrasilReturnFilesAreRead() throws Exception {
		CadFilial filial = novaFilial();
		CadCadastro cliente = cliente(filial);
		long fatura = ThreadLocalRandom.current().nextLong(10_000_000, 21_000_000); // fatura+parcela must parse as an int
		titulo(filial, cliente, fatura, 1, "80.00", dia(0));
		// seuNumero is the fatura followed by "01": fatura 20,999,999 gives 2099999901, which is
		// below Integer.MAX_VALUE of 2,147,483,647.
		String seuNumero = fatura + "01";
		Date hoje = dia(0);
		BigDecimal pago = new BigDecimal("80.00");

		Collection<LerRetorno> sicredi = financRpTransmQueryService.lerRetorno(arquivo400(
				"/xml/layouts/leiaute_retorno_sicredi_400.xml",
				Map.of("CodigoOcorrencia", 6, "SeuNumero", seuNumero, "ValorPago", pago, "DataOcorrencia", hoje)),
				BancosSuportados.BANCO_SICREDI);
		// The single record matches the title, so one result is read.
		assertEquals(1, sicredi.size());

		Collection<LerRetorno> itau = financRpTransmQueryService.lerRetorno(arquivo400(
				"/xml/layouts/leiaute_retorno_itau_400.xml",
				Map.of("CodigoOcorrencia", 6, "NumeroDocto", seuNumero, "ValorPago", pago, "DataOcorrencia", hoje),
				Map.of("CodigoOcorrencia", 6, "NumeroDocto", "9999999901", "ValorPago", pago, "DataOcorrencia", hoje)),
				BancosSuportados.BANCO_ITAU);
		// The second record's NumeroDocto matches no title, so one of the two is read.
		assertEquals(1, itau.size());

		// a liquidation (command 06, nature 01) next to a command with no nature group (12)
		Collection<LerRetorno> bb = financRpTransmQueryService.lerRetorno(arquivo400(
				"/xml/layouts/leiaute_retorno_bb_cbr643_400.xml",
				Map.of("Comando", 6, "NaturezaRecebimento", 1, "NumeroTituloDadoPeloCedente", seuNumero, "ValorRecebido", pago),
				Map.of("Comando", 12, "NaturezaRecebimento", 0, "NumeroTituloDadoPeloCedente", seuNumero)),
				BancosSuportados.BANCO_DO_BRASIL);
		// Of the two records, only the one with command 6 and nature 1 is read.
		assertEquals(1, bb.size());
		// The record read leads back to the title of this test's fatura.
		assertEquals(fatura, bb.iterator().next().getFinancRp().getFatura());
	}
}

/*
 * Declares the contract for producing bank payment slips with the jrimum Bopepo library from
 * FinancRp records: builders for the Boleto, its Titulo, Sacado, Cedente and ContaBancaria, a
 * settable list of records, a print option, and emitirBoletos, which maps each FinancRp to a File.
 */
package com.zalralia.service.financ.boleto;

import com.zalralia.domain.empresa.FinancRp;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jrimum.bopepo.Boleto;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.Titulo;

public interface GerarBoletos {

	/**
	 * IOException is checked, so every caller must catch or declare it.
	 */
	public Map<FinancRp, File> emitirBoletos() throws IOException;

	public Boleto listaDeBoletos(FinancRp financRp);

	public Boleto novoBoleto(Boleto boleto, FinancRp financRp);

	public Titulo novoTitulo(Titulo titulo, String nossoNumero, FinancRp financRp);

	public Sacado novoSacado(FinancRp financRp);

	public Cedente novoCedente();

	public ContaBancaria novaContaBancaria();

	public List<FinancRp> getFinancRpList();

	public void setFinancRpList(List<FinancRp> financRpList);

	public void mostreBoletoNaTela(File file);

	public String getOpcaoImpressao();

	public void setOpcaoImpressao(String opcao);

}

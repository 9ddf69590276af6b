package com.zalralia.service.financ.boleto.retorno.retorno.sicoob;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads a Sicoob CNAB240 return file (FEBRABAN layout, 240 positions a line). Each detail segment
 * T becomes a DetalheLoteSegmentoT, and the segment U that follows it is attached to it. Headers,
 * trailers and other segments are skipped.
 */
public class LeArquivoRetornoSicoob {

	private static final int TAMANHO_REGISTRO = 240;

	/**
	 * Returns the T details in file order. A U segment with no T before it is ignored.
	 */
	public List<DetalheLoteSegmentoT> leArquivoRetorno(File arquivo) throws IOException {

		List<DetalheLoteSegmentoT> detalhes = new ArrayList<>();
		DetalheLoteSegmentoT ultimoT = null;

		// ISO-8859-1 maps each byte to one character, so positions stay those of the file.
		for (String linha : Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1)) {

			if (StringUtils.isBlank(linha)) {
				continue;
			}
			linha = StringUtils.rightPad(linha, TAMANHO_REGISTRO);

			// Position 8 is the record type, 3 for a detail; position 14 names the segment.
			if (linha.charAt(7) != '3') {
				continue;
			}
			char segmento = linha.charAt(13);
			if (segmento == 'T') {
				ultimoT = leSegmentoT(linha);
				detalhes.add(ultimoT);
			} else if (segmento == 'U' && ultimoT != null) {
				ultimoT.setSegmentoU(leSegmentoU(linha));
				ultimoT = null;
			}
		}
		return detalhes;
	}

	private DetalheLoteSegmentoT leSegmentoT(String linha) {
		DetalheLoteSegmentoT t = new DetalheLoteSegmentoT();
		t.setLote(numero(linha, 4, 7).intValue());
		t.setNumeroRegistro(numero(linha, 9, 13).intValue());
		t.setCodigoMovimento(texto(linha, 16, 17));
		t.setNossoNumero(texto(linha, 38, 57));
		t.setNumeroDocumentoCobranca(texto(linha, 59, 73));
		t.setDataVencimentoTitulo(data(linha, 74, 81));
		t.setValorNominalTitulo(numero(linha, 82, 96));
		t.setIdentificadorTituloEmpresa(texto(linha, 106, 130));
		t.setTipoInscricaoSacadoAvalista(texto(linha, 133, 133));
		t.setNumeroInscricaoSacadoAvalista(texto(linha, 134, 148));
		t.setNomeSacadorAvalista(texto(linha, 149, 188));
		t.setValorTarifa(numero(linha, 199, 213));
		t.setMotivoOcorrencia(texto(linha, 214, 223));
		return t;
	}

	private DetalheLoteSegmentoU leSegmentoU(String linha) {
		DetalheLoteSegmentoU u = new DetalheLoteSegmentoU();
		u.setCodigoMovimento(texto(linha, 16, 17));
		u.setJurosMultaEncargos(numero(linha, 18, 32));
		u.setValorDesconto(numero(linha, 33, 47));
		u.setValorAbatimento(numero(linha, 48, 62));
		u.setValorIOF(numero(linha, 63, 77));
		u.setValorPagoSacado(numero(linha, 78, 92));
		u.setValorLiquidoCreditado(numero(linha, 93, 107));
		u.setValorOutrasDespesas(numero(linha, 108, 122));
		u.setValorOutrosCreditos(numero(linha, 123, 137));
		u.setDataOcorrenciaPagamento(data(linha, 138, 145));
		u.setDataEfetivacaoCredito(data(linha, 146, 153));
		return u;
	}

	/**
	 * The text between the 1-based positions inicio and fim, both included, trimmed.
	 */
	private static String texto(String linha, int inicio, int fim) {
		return linha.substring(inicio - 1, fim).trim();
	}

	/**
	 * A numeric field; blanks read as zero. A non-numeric field throws NumberFormatException.
	 */
	private static Long numero(String linha, int inicio, int fim) {
		String valor = texto(linha, inicio, fim);
		return valor.isEmpty() ? 0L : Long.valueOf(valor);
	}

	/**
	 * A DDMMAAAA date; blanks or zeros read as null. An invalid date throws IllegalArgumentException.
	 */
	private static Date data(String linha, int inicio, int fim) {
		String valor = texto(linha, inicio, fim);
		if (StringUtils.containsOnly(valor, '0')) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
		formato.setLenient(false);
		try {
			return formato.parse(valor);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Data inválida no arquivo retorno: " + valor, e);
		}
	}

}

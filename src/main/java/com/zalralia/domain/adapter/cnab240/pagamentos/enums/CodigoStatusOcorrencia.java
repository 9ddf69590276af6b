/*
 * Enumerates occurrence status codes, each a two-character code string with a Portuguese
 * description. getByCodigo turns a code read from elsewhere into a constant by scanning the values
 * in declaration order with a case-insensitive match. toString renders the pair for display. The
 * getters expose the pair, while the setters overwrite it on the shared constant, which also
 * changes what getByCodigo will match afterward.
 */
package com.zalralia.domain.adapter.cnab240.pagamentos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.util.Arrays;
import java.util.Optional;

/**
 * Jackson writes constants as JSON strings; whether that text is the constant name or the toString
 * form depends on the mapper configuration.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CodigoStatusOcorrencia {

	/**
	 * STATUS_DESC and STATUS_AGUARDANDO use the symbol codes "--" and "??", so they can be looked
	 * up like any other entry; getByCodigo("??") returns STATUS_AGUARDANDO.
	 */
	STATUS_DESC("--", "STATUS DESCONHECIDO"), STATUS_AGUARDANDO("??", "Aguardando retorno"),
	/**
	 * Purely numeric codes keep their leading zero as text, so lookups must pass "00", not "0".
	 */
	STATUS_00("00", "Crédito ou débito efetivado à indica que o pagamento foi confirmado"),
	STATUS_02("02", "Crédito ou débito cancelado pelo pagador/credor"), STATUS_03("03", "Débito autorizado pela agência"),
	/**
	 * Most A-prefixed entries describe a record field found invalid or not informed.
	 */
	STATUS_AA("AA", "Controle inválido"), STATUS_AB("AB", "Tipo de operação inválido"), STATUS_AC("AC", "Tipo de serviço inválido"),
	STATUS_AD("AD", "Forma de lançamento inválida"), STATUS_AE("AE", "Tipo/número de inscrição inválido"), STATUS_AF("AF", "Código de convênio inválido"),
	STATUS_AG("AG", "Agência/conta corrente/DV inválido"), STATUS_AH("AH", "Nº sequencial do registro no lote inválido "),
	STATUS_AI("AI", "Código de segmento de detalhe inválido"), STATUS_AJ("AJ", "Tipo de movimento inválido"),
	STATUS_AK("AK", "Código da câmara de compensação do banco favorecido/depositário inválido."),
	STATUS_AL("AL", "Código do banco favorecido ou depositário inválido"),
	STATUS_AM("AM", "Agência mantenedora da conta corrente do favorecido inválida"), STATUS_AN("AN", "Conta corrente/DV do favorecido inválido"),
	STATUS_AO("AO", "Nome do favorecido não informado"), STATUS_AP("AP", "Data lançamento inválido"), STATUS_AQ("AQ", "Tipo/quantidade da moeda inválido"),
	STATUS_AR("AR", "Valor do lançamento inválido"), STATUS_AS("AS", "Aviso ao favorecido "), STATUS_AT("AT", "Tipo/número de inscrição do favorecido inválido"),
	STATUS_AU("AU", "Logradouro do favorecido não informado"), STATUS_AV("AV", "Nº do local do favorecido não informado"),
	STATUS_AW("AW", "Cidade do favorecido não informada"), STATUS_AX("AX", "CEP/complemento do favorecido inválido "),
	STATUS_AY("AY", "Sigla do estado do favorecido inválida "), STATUS_AZ("AZ", "Código/nome do banco depositário inválido"),
	STATUS_BA("BA", "Código/nome da agência depositária não informado"), STATUS_BB("BB", "Seu número inválido "), STATUS_BC("BC", "Nosso número inválido"),
	/**
	 * BD to BF, and BN to BQ further down, are the entries whose descriptions report an operation
	 * completed successfully rather than a rejection.
	 */
	STATUS_BD("BD", "Inclusão efetuada com sucesso"), STATUS_BE("BE", "Alteração efetuada com sucesso"), STATUS_BF("BF", "Exclusão efetuada com sucesso"),
	STATUS_BG("BG", "Agência/conta impedida legalmente/Bloqueada"), STATUS_BH("BH", "Empresa não pagou salário"), STATUS_BI("BI", "Falecimento do mutuário"),
	STATUS_BJ("BJ", "Empresa não enviou remessa do mutuário"), STATUS_BK("BK", "Empresa não enviou remessa no vencimento"),
	STATUS_BL("BL", "Valor da parcela inválida"), STATUS_BM("BM", "Identificação do contrato inválida"),
	STATUS_BN("BN", "Operação de consignação incluída com sucesso"), STATUS_BO("BO", "Operação de consignação alterada com sucesso"),
	STATUS_BP("BP", "Operação de consignação excluída com sucesso"), STATUS_BQ("BQ", "Operação de consignação liquidada com sucesso"),
	/**
	 * C-prefixed entries concern barcode fields and payment amounts such as discount, interest,
	 * fine and taxes.
	 */
	STATUS_CA("CA", "Código de barras - código do banco inválido"), STATUS_CB("CB", "Código de barras - código da moeda inválido"),
	STATUS_CC("CC", "Código de barras - dígito verificador geral inválido"), STATUS_CD("CD", "Código de barras - valor do título inválido "),
	STATUS_CE("CE", "Código de barras - campo livre inválido "), STATUS_CF("CF", "Valor do documento inválido "),
	STATUS_CG("CG", "Valor do abatimento inválido"), STATUS_CH("CH", "Valor do desconto inválido"), STATUS_CI("CI", "Valor de mora inválido"),
	STATUS_CJ("CJ", "Valor da multa inválido"), STATUS_CK("CK", "Valor do IR inválido "), STATUS_CL("CL", "Valor do ISS inválido"),
	STATUS_CM("CM", "Valor do IOF inválido"), STATUS_CN("CN", "Valor de outras deduções inválido"),
	/**
	 * H-prefixed entries cover batch, file and contract-level rejections as well as the H1 to H9
	 * series; letters and digits share the prefix, so matching is always on the full two
	 * characters.
	 */
	STATUS_CO("CO", "Valor de outros acréscimos inválido."), STATUS_CP("CP", "Valor do INSS inválido."), STATUS_HA("HA", "Lote não aceito"),
	STATUS_HB("HB", "Inscrição da empresa inválida para o contrato"), STATUS_HC("HC", "Convênio com a empresa inexistente/inválido para o contrato"),
	STATUS_HD("HD", "Agência/conta corrente da empresa inexistente/inválido para o contrato"), STATUS_HE("HE", "Tipo de serviço inválido para o contrato"),
	STATUS_HF("HF", "Conta corrente da empresa com saldo insuficiente"), STATUS_HG("HG", "Lote de serviço fora de sequência"),
	STATUS_HH("HH", "Lote de serviço inválido"), STATUS_HI("HI", "Arquivo não aceito"), STATUS_HJ("HJ", "Tipo de registro inválido"),
	STATUS_HK("HK", "Código remessa / retorno inválido"), STATUS_HL("HL", "Versão de leiaute inválida "), STATUS_HM("HM", "Mutuário não identificado"),
	STATUS_HN("HN", "Tipo do benefício não permite empréstimo"), STATUS_HO("HO", "Benefício cessado/suspenso"), STATUS_HP("HP", "Benefício possui representante legal"),
	STATUS_HQ("HQ", "Benefício é do tipo PA (pensão alimentícia)"), STATUS_HR("HR", "Quantidade de contratos permitida excedida"),
	STATUS_HS("HS", "Benefício não pertence ao banco informado"), STATUS_HT("HT", "Início do desconto informado já ultrapassado"),
	STATUS_HU("HU", "mero da parcela inválida"), STATUS_HV("HV", "antidade de parcela inválida"),
	STATUS_HW("HW", "rgem consignável excedida para o mutuário dentro do prazo do contrato"), STATUS_HX("HX", "Empréstimo já cadastrado"),
	STATUS_HY("HY", "Empréstimo inexistente"), STATUS_HZ("HZ", "Empréstimo já encerrado"), STATUS_H1("H1", "Arquivo sem trailer"),
	STATUS_H2("H2", "Mutuário sem crédito na competência"), STATUS_H3("H3", "Não descontado – outros motivos"), STATUS_H4("H4", "Retorno de crédito não pago"),
	STATUS_H5("H5", "Cancelamento de empréstimo retroativo"), STATUS_H6("H6", "Outros motivos de glosa"),
	STATUS_H7("H7", "Margem consignável excedida para o mutuário acima do prazo do contrato"), STATUS_H8("H8", "Mutuário desligado do empregador"),
	STATUS_H9("H9", "Mutuário afastado por licença"), STATUS_TA("TA", "Lote não aceito, Ttais do lote com diferença"),
	STATUS_YA("YA", "Título não encontrado"), STATUS_YB("YB", "Identificador registro opcional inválido"), STATUS_YC("YC", "Código padrão inválido"),
	STATUS_YD("YD", "Código de ocorrência inválido."), STATUS_YE("YE", "Complemento de ocorrência inválido"), STATUS_YF("YF", "Alegação já informada"),
	STATUS_ZA("ZA", "Agência / Conta do Favorecido Substituída"), STATUS_ZB("ZB",
			"Divergência entre o primeiro e último nome do beneficiário versus primeiro e último nome na Receita Federal"),
	STATUS_ZC("ZC", "Confirmação de Antecipação de Valor"), STATUS_ZD("ZD", "Antecipação parcial de valor"), STATUS_ZE("ZE", "Título bloqueado na base"),
	STATUS_ZF("ZF", "Sistema em contingência – título valor maior que referência "),
	/**
	 * Declaration order here is ZI, ZK, ZJ, ZH rather than alphabetical; getByCodigo depends on
	 * order only when two entries share a code.
	 */
	STATUS_ZG("ZG", "Sistema em contingência - Título vencido "), STATUS_ZI("ZI", "Beneficiário divergente"), STATUS_ZK("ZK", "Boleto já liquidado"),
	STATUS_ZJ("ZJ", "Limite de pagamento parciais excedido"), STATUS_ZH("ZH", "Sistema em contingência - Título Indexado"),
	/**
	 * P-prefixed entries are those whose descriptions refer to PIX transactions and the receiving
	 * or paying PSP.
	 */
	STATUS_PA("PA", "PIX não efetivado"), STATUS_PB("PB", "Transação interrompida devido a erro no PSP do Recebedor"),
	STATUS_PC("PC", "Número da conta transacional encerrada no PSP do Recebedor"), STATUS_PD("PD", "Tipo incorreto para a conta transacional especificada"),
	STATUS_PE("PE", "Tipo de transação não é suportado/autorizado na conta transacional especificada"),
	STATUS_PF("PF", "CPF/CNPJ do usuário recebedor não é consistente com o titular da conta transacional especificada"),
	STATUS_PG("PG", "CPF/CNPJ do usuário recebedor incorreto"), STATUS_PH("PH", "Ordem rejeitada pelo PSP do Recebedor"),
	STATUS_PI("PI", "ISPB do PSP do Pagador inválido ou inexistente "), STATUS_PJ("PJ", "Chave não cadastrada no DICT"),
	STATUS_PK("PK", "QR Code inválido/vencido"), STATUS_PL("PL", "Forma de iniciação invalida"), STATUS_PM("PM", "Chave de pagamento invalida"),
	STATUS_PN("PN", "Chave de pagamento não informada"),
	/**
	 * The numeric codes 89 and 87 close the list after the letter codes, so value order does not
	 * follow code order.
	 */
	STATUS_89("89", "Conta transacional bloqueada ou encerrada no PSP '87' = Chave de pagamento não informada"),
	STATUS_87("87", "Chave de pagamento não informada");

	/**
	 * Code and description are instance fields set by the constructor and changed afterward only
	 * through the setters.
	 */
	private String codigo;
	private String descricao;

	/**
	 * Returns the first constant whose current code equals the argument ignoring case; for
	 * example, "ab" yields STATUS_AB. Unknown text or null gives an empty Optional, since
	 * equalsIgnoreCase returns false for null. Each call scans all constants, with no cached map.
	 */
	public static Optional<CodigoStatusOcorrencia> getByCodigo(String codigo) {
		return Arrays.asList(CodigoStatusOcorrencia.values()).stream()
				.filter(codigoStatusOcorrencia -> codigoStatusOcorrencia.getCodigo().equalsIgnoreCase(codigo)).findFirst();
	}

	/**
	 * Yields text like "AA - Controle inválido"; name() and valueOf still use the constant name,
	 * such as STATUS_AA, not this text.
	 */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

	/**
	 * Records the parameter names codigo and descricao as java.beans constructor metadata.
	 */
	@ConstructorProperties({ "codigo", "descricao" })
	private CodigoStatusOcorrencia(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}

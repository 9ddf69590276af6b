/*
 * Lists the reason codes (naturezas) that qualify a CNAB 400 return record, grouped by a
 * one-letter prefix: LIQUIDACAO constants under A, ENTRADA under B, BAIXA under C, RECUSA under D,
 * ALTERACAO under E, NEGATIVACAO under F and NEGATIVACAO_EXCLUIDA under G. A numeric code is
 * unique only within its prefix, so a code alone is ambiguous. findByCodigo also takes the
 * record's Comando, chooses the prefix from it and then matches the code inside that group. A
 * comando with no mapped prefix yields null, and so does a code that is missing from the chosen
 * group.
 */
package com.zalralia.service.financ.boleto.retorno.retorno.bb.cnab400;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

//### DESCRICAO PARAMETRO PARA NATUREZA PARAMETRO (SEMPRE SERA UM CHAR) E COMANDO (SEMPRE SERA UM INTEGER)

@AllArgsConstructor
@Getter
public enum NaturezaRecebimento {
	/**
	 * Leading-zero literals such as 01 are octal in Java, but for 0 to 7 they equal the decimal
	 * value, so 01 here is simply 1.
	 */
	LIQUIDACAO_01('A', 01, "liquidação normal"), 
	
	LIQUIDACAO_02('A', 02, "liquidação parcial"), 
	
	LIQUIDACAO_03('A', 03, "liquidação por saldo"), 
	
	LIQUIDACAO_04('A', 04, "liquidação com cheque a compensar"),
	
	LIQUIDACAO_05('A', 05, "liquidação de boleto sem registro (carteira 7 tipo 4)"), 
	
	LIQUIDACAO_07('A', 07, "liquidação na apresentação"),
	
	LIQUIDACAO_09('A', 9, "liquidação em cartório"),
	
	LIQUIDACAO_10('A', 10, "Liquidação Parcial com Cheque a Compensar"),
	
	LIQUIDACAO_11('A', 11, "Liquidação por Saldo com Cheque a Compensar"),

	//B
	
	ENTRADA_00('B', 0,  "por meio magnético"),	

	/**
	 * Code 11 also exists under A and D; only the prefix tells these constants apart.
	 */
	ENTRADA_11('B', 11, "por via convencional"),
	
	ENTRADA_16('B', 16, "por alteração do código do cedente"),
	
	ENTRADA_17('B', 17, "por alteração da variação"),
	
	ENTRADA_18('B', 18, "por alteração da carteira"),	
		
	//C
	
	BAIXA_00('C', 00, "solicitada pelo cliente"),
	
	BAIXA_15('C', 15, "protestado"),	
	
	BAIXA_18('C', 18, "por alteração da carteira"),
	
	BAIXA_19('C', 19, "débito automático"), 
	
	BAIXA_31('C', 31, "liquidado anteriormente"),
	
	BAIXA_32('C', 32, "habilitado em processo"),
	
	BAIXA_33('C', 33, "incobrável por nosso intermédio"),
	
	BAIXA_34('C', 34, "transferido para créditos em liquidação"),
	
	/**
	 * BAIXA_46, BAIXA_47 and ENTRADA_17 share one description but differ by prefix or code, so
	 * lookup still resolves each one separately.
	 */
	BAIXA_46('C', 46, "por alteração da variação"),
	
	BAIXA_47('C', 47, "por alteração da variação"),
	
	BAIXA_51('C', 51, "acerto"),
	
	BAIXA_90('C', 90, "baixa automática"),
			
	//D
	
	RECUSA_01('D', 01, "identificação inválida"),
	
	RECUSA_02('D', 02, "variação da carteira inválida"),
	
	RECUSA_03('D', 03, "valor dos juros por um dia inválido"),
	
	RECUSA_04('D', 04, "valor do desconto inválido"),
	
	RECUSA_05('D', 05, "espécie de boleto inválida para carteira/variação"),
	
	RECUSA_06('D', 06, "espécie de valor invariável inválido"),
	
	RECUSA_07('D', 07, "prefixo da agência usuária inválido"),
	
	/**
	 * Eight and nine are written without a leading zero because 08 and 09 are not valid octal
	 * literals and would not compile; the other groups follow the same rule.
	 */
	RECUSA_08('D', 8, "valor do boleto/apólice inválido"),
	
	RECUSA_09('D', 9, "data de vencimento inválida"),
	
	RECUSA_10('D', 10, "fora do prazo/só admissível na carteira"),
	
	RECUSA_11('D', 11, "inexistência de margem para desconto"),
	
	RECUSA_12('D', 12, "o banco não tem agência na praça do sacado"),
	
	RECUSA_13('D', 13, "razões cadastrais"),
	
	RECUSA_14('D', 14, "sacado interligado com o sacador (só admissível em cobrança simples-cart. 11 e 17)"),
	
	RECUSA_15('D', 15, "Titulo sacado contra órgão do Poder Público (só admissível na carteira 11 e sem ordem de protesto)"),
	
	RECUSA_16('D', 16, "Titulo preenchido de forma irregular"),
	
	RECUSA_17('D', 17, "Titulo rasurado"),
	
	RECUSA_18('D', 18, "Endereço do sacado não localizado ou incompleto"),
	
	RECUSA_19('D', 19, "Código do cedente inválido"),
	
	RECUSA_20('D', 20, "Nome/endereço do cliente não informado (ECT)"),
	
	RECUSA_21('D', 21, "Carteira inválida"),
	
	RECUSA_22('D', 22, "Quantidade de valor variável inválida"),
	
	RECUSA_23('D', 23, "Faixa nosso-numero excedida"),
	
	RECUSA_24('D', 24, "Valor do abatimento inválido"),
	
	RECUSA_25('D', 25, "Novo número do boleto dado pelo cedente inválido (Seu número)"),
	
	RECUSA_26('D', 26, "Valor do IOF de seguro inválido"),
	
	RECUSA_27('D', 27, "Nome do sacado/cedente inválido"),
	
	RECUSA_28('D', 28, "Data do novo vencimento inválida"),
	
	RECUSA_29('D', 29, "Endereço não informado"),
	
	RECUSA_30('D', 30, "Registro de boleto já liquidado (carteira 17-tipo 4)"),
	
	RECUSA_31('D', 31, "Numero do borderô inválido"),
	
	RECUSA_32('D', 32, "Nome da pessoa autorizada inválido"),
	
	RECUSA_33('D', 33, "Nosso número já existente"),
	
	RECUSA_34('D', 34, "Numero da prestação do contrato inválido"),
	
	RECUSA_35('D', 35, "percentual de desconto inválido"),
	
	RECUSA_36('D', 36, "Dias para fichamento de protesto inválido"),
	
	RECUSA_37('D', 37, "Data de emissão do boleto inválida"),
	
	RECUSA_38('D', 38, "Data do vencimento anterior à data da emissão do boleto"),
	
	RECUSA_39('D', 39, "Comando de alteração indevido para a carteira"),
	
	RECUSA_40('D', 40, "Tipo de moeda inválido"),
	
	RECUSA_41('D', 41, "Abatimento não permitido"),
	
	RECUSA_42('D', 42, "CEP/UF inválido/não compatíveis (ECT)"),
	
	RECUSA_43('D', 43, "Código de unidade variável incompatível com a data de emissão do boleto"),
	
	RECUSA_44('D', 44, "Dados para débito ao sacado inválidos"),
	
	RECUSA_45('D', 45, "Carteira/variação encerrada"),
	
	RECUSA_46('D', 46, "Convenio encerrado"),
	
	RECUSA_47('D', 47, "Titulo tem valor diverso do informado"),
	
	RECUSA_48('D', 48, "Motivo de baixa invalido para a carteira"),
	
	RECUSA_49('D', 49, "Abatimento a cancelar não consta do boleto"),
	
	RECUSA_50('D', 50, "Comando incompatível com a carteira"),
	
	RECUSA_51('D', 51, "Código do convenente invalido"),	
	
	RECUSA_52('D', 52, "Abatimento igual ou maior que o valor do titulo"),
	
	RECUSA_53('D', 53, "Titulo já se encontra na situação pretendida"),
	
	RECUSA_54('D', 54, "Titulo fora do prazo admitido para a conta 1"),
	
	RECUSA_55('D', 55, "Novo vencimento fora dos limites da carteira"),
	
	RECUSA_56('D', 56, "Titulo não pertence ao convenente"),
	
	RECUSA_57('D', 57, "Variação incompatível com a carteira"),
	
	RECUSA_58('D', 58, "Impossível a variação única para a carteira indicada"),
	
	RECUSA_59('D', 59, "Titulo vencido em transferência para a carteira 51"),
	
	RECUSA_60('D', 60, "Titulo com prazo superior a 179 dias em variação única para carteira 51"),
	
	RECUSA_61('D', 61, "Titulo já foi fichado para protesto"),
	
	RECUSA_62('D', 62, "Alteração da situação de débito inválida para o código de responsabilidade"),
	
	RECUSA_63('D', 63, "DV do nosso número inválido"),
	
	RECUSA_64('D', 64, "Titulo não passível de débito/baixa – situação anormal"),
	
	RECUSA_65('D', 65, "Titulo com ordem de não protestar – não pode ser encaminhado a cartório"),
	
	RECUSA_66('D', 66, "Número do documento do sacado (CNPJ/CPF) inválido"),
	
	RECUSA_67('D', 67, "Titulo/carne rejeitado"),
	
	RECUSA_69('D', 69, "Valor/Percentual de Juros Inválido"),
	
	RECUSA_70('D', 70, "Boleto já se encontra isento de juros"),
	
	RECUSA_71('D', 71, "Código de Juros Inválido"),
	
	RECUSA_72('D', 72, "Prefixo da Ag. cobradora inválido"),
	
	RECUSA_73('D', 73, "Numero do controle do participante inválido"),
	
	RECUSA_74('D', 74, "Cliente não cadastrado no CIOPE (Desconto/Vendor)"),
	
	RECUSA_75('D', 75, "Qtde. de dias do prazo limite p/ recebimento de boleto vencido inválido"),
	
	RECUSA_76('D', 76, "Titulo excluído automaticamente por decurso de prazo CIOPE (Desconto/Vendor)"),
	
	RECUSA_77('D', 77, "Titulo vencido transferido para a conta 1 – Carteira vinculada"),
	
	/**
	 * Declared before RECUSA_80 rather than in numeric order. Lookup matches the exact code, so
	 * this order does not affect it, but it does change the positions seen through values() and
	 * ordinal().
	 */
	RECUSA_84('D', 84, "Boleto não localizado na existência/Baixado por protesto/Titulo não localizado na existência"),
	
	RECUSA_80('D', 80, "Nosso numero inválido"),
	
	RECUSA_81('D', 81, "Data para concessão do desconto inválida. Gerada nos seguintes casos: 11 - erro na data do desconto; 12 - data do desconto anterior à data de emissão"),
	
	RECUSA_82('D', 82, "CEP do sacado inválido"),

	RECUSA_83('D', 83, "Carteira/variação não localizada no cedente"),
	
	RECUSA_85('D', 85, "Recusa do Comando “41” – Parâmetro de Liquidação Parcial."),
	
	//MENSAGENS GENERICAS
	RECUSA_99('D', 99, "Outros motivos"),
	
	
	//E
	
	ALTERACAO_00('E', 00, "transferência de boleto de cobrança simples para descontada ou vice-versa"),
	
	/**
	 * The E group holds only codes 0 and 52, and findByCodigo reaches it only through COMANDO_72.
	 */
	ALTERACAO_52('E', 52,  "reembolso de boleto vendor ou descontado, quando ocorrerem reembolsos de boletos por falta de liquidação. Não há migração de carteira descontada para simples."),
	
	//F
	NEGATIVACAO_01('F', 01, "Negativação aceita no BB"), 
	
	NEGATIVACAO_02('F', 02, "Negativação aceita no agente negativador"), 
	
	NEGATIVACAO_03('F', 03, "Inclusão cancelada"),
	
	NEGATIVACAO_04('F', 04, "Negativação recusada - pagador menor de idade"),
	
	NEGATIVACAO_05('F', 05, "Negativação recusada - espécie do boleto não permitida"),
	
	NEGATIVACAO_06('F', 06, "Negativação recusada - beneficiário não é PJ"),
	
	NEGATIVACAO_07('F', 07, "Negativação recusada - moeda do boleto não é Real"),
	
	NEGATIVACAO_08('F', 8, "Negativação recusada - endereço do pagador inválido"),
	
	NEGATIVACAO_09('F', 9, "Negativação recusada pelo agente negativador"),
	
	NEGATIVACAO_10('F', 10, "Negativação recusada - situação do boleto não permite NGTV"),
	
	NEGATIVACAO_11('F', 11, "Negativação recusada - cadastro do benef. desatualizado"),
	
	NEGATIVACAO_12('F', 12, "Negativação recusada - boleto inexistente"),
	
	NEGATIVACAO_13('F', 13, "Negativação recusada - pagador não identificado"),
	
	NEGATIVACAO_14('F', 14, "Recusa de tarifação de negativação"),
	
	NEGATIVACAO_15('F', 15, "Negativação recusada - motivos diversos"),
	
	//G
	NEGATIVACAO_EXCLUIDA_01('G', 01, "Exclusão cancelada"), 
	
	NEGATIVACAO_EXCLUIDA_02('G', 02, "Negativação excluída no agente negativador"),
	
	NEGATIVACAO_EXCLUIDA_03('G', 03, "Negativação excluída - devolução pelos correios"),
	
	NEGATIVACAO_EXCLUIDA_04('G', 04, "Negativação excluída - data de ocorrência decursada"), 
	
	NEGATIVACAO_EXCLUIDA_05('G', 05, "Negativação excluída - determinação judicial"),
	
	NEGATIVACAO_EXCLUIDA_06('G', 06, "Negativação excluída - contestação do interessado"),
	
	NEGATIVACAO_EXCLUIDA_07('G', 07, "Negativação excluída - carta não retornou do correio"),
	
	NEGATIVACAO_EXCLUIDA_08('G', 8, "Exclusão negativação recusada - registro inexistente"),
	
	NEGATIVACAO_EXCLUIDA_09('G', 9, "Exclusão de negativação aceita no BB"),

	/**
	 * The semicolon ends the constant list. A new constant must go before it and use a (prefix,
	 * code) pair that is not already taken; otherwise lookups return whichever duplicate is
	 * declared first, since findFirst keeps encounter order.
	 */
	NEGATIVACAO_EXCLUIDA_15('G', 15, "Exclusão negativação recusada - motivos diversos");
	
	/**
	 * comando selects the prefix and codigo the entry within it. For example, (9, COMANDO_15)
	 * filters prefix A and returns LIQUIDACAO_09, while (9, COMANDO_03) filters D and returns
	 * RECUSA_09. (6, COMANDO_06) returns null because A has no code 6.
	 */
	public static NaturezaRecebimento findByCodigo(Integer codigo, Comando comando) {
		// Switching on a null comando throws NullPointerException, so the null that
		// Comando.findByCodigo returns for an unknown code must be checked before it is passed
		// here.
		switch(comando){
		case COMANDO_02:
			// getPrefix().equals('B') boxes the char literal to Character, so the comparison is by
			// value. A null codigo never equals a constant's code, so it ends in null rather than
			// an exception.
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('B') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		// Six comandos share the A group, so code 1 means LIQUIDACAO_01 whether the comando is 05,
		// 06, 07, 08, 15 or 46.
		case COMANDO_46:
		case COMANDO_07:
		case COMANDO_08:
		case COMANDO_15:
		case COMANDO_06:
		case COMANDO_05:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('A') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		// Only the refusal comando reads the D group, the largest group in the enum.
		case COMANDO_03:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('D') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		// COMANDO_09, COMANDO_10 and COMANDO_20 all resolve within the C group.
		case COMANDO_09:
		case COMANDO_10:
		case COMANDO_20:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('C') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		case COMANDO_72:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('E') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		// Code 1 gives NEGATIVACAO_01 here, but NEGATIVACAO_EXCLUIDA_01 under COMANDO_86.
		case COMANDO_85:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('F') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		case COMANDO_86:
			return Arrays.asList(NaturezaRecebimento.values())
					.parallelStream()
					.filter( val -> val.getPrefix().equals('G') && val.getCodigo().equals(codigo)).findFirst()
					.orElse(null);
		// Every other comando, such as COMANDO_12 or COMANDO_14, has no prefix mapped and yields
		// null whatever the code.
		default:
			return null;	
		}
	}

	/**
	 * Chosen by findByCodigo from the comando and compared through equals on the boxed Character.
	 */
	private Character prefix;
	/**
	 * Unique within one prefix but repeated across prefixes, so it is never enough on its own to
	 * identify a constant.
	 */
	private Integer codigo;
	private String descricao;

        /**
         * Leaves out the prefix, so RECUSA_11 and ENTRADA_11 both begin with "11 - " and only the
         * description tells them apart in output.
         */
        @Override
	public String toString() {
		return getCodigo() + " - " + getDescricao();
	}
}

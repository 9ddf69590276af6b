/*
 * Supplies the fixed Portuguese text templates that Res serves by position, each with numbered {n}
 * placeholders for the values callers fill in.
 */
package com.zalralia.service.financ;

public class ResTable extends StringArrayResourceBundle{

    public ResTable() {
        super();
        // Array order is the contract: entry i must match the ResIndex constant equal to i, so
        // inserting or removing an entry shifts every later index. The first five entries are just
        // {0}, so their text is whatever single argument fills them. Characters such as º and É
        // require the source to be compiled with the encoding it is saved in.
        strings = new String[] {
                // CAD_CADASTRO_CODIGO[0]
                "{0}",
                // CAD_CADASTRO_RAZAOSOCIAL[1]
                "{0}",
                // CAD_CADASTRO_FANTASIA[2]
                "{0}",
                // TITULOS[3]
                "{0}",
                // FAT_CC_ID[4]
                "{0}",
                // HISTORICO_RECBTO[5]
                "REC CLIENTE:{0}-{1}  FATURA(S): {2}",
                // HISTORICO_PGTO[6]
                "PGTO FORNECEDOR:{0}-{1}  FATURA(S): {2} ",
                // BOLETO_JUROS_DIARIO[7]
                "JUROS DIARIOS SOBRE ATRASO DO PGTO: R$ {0} APOS {1}",
                // BOLETO_MULTA[8]
                "MULTA SOBRE ATRASO DO PAGAMENTO = {0}%: R$ {1}",
                // BOLETO_CONCESSAO_DESCONTO[9]
                "CONCEDER DESCONTO DE {0} ATE O DIA {1}",
                // BOLETO_PROTESTO[10]
                "PROTESTAR NO {0}º DIA CORRIDO APOS O VENCIMENTO",
                // BOLETO_DESCONTO_ATE[11]
                "PARA PAGAMENTO ATÉ O DIA: {0} RECEBER O VALOR DE: R$ {1}",
                // DEBITO[12]
                "DEBITO",
                // CREDITO[13]
                "CREDITO"
        };
    }

}

/*
 * Names the positions of the ResTable string array so callers pass ResIndex constants to
 * Res.getString instead of bare numbers; the values run 0 to 13 without gaps.
 */
package com.zalralia.service.financ;

/**
 * Mapa dos indices de ResTable
 * 
 */
public class ResIndex {

    public final static int CAD_CADASTRO_CODIGO = 0;
    public final static int CAD_CADASTRO_RAZAOSOCIAL = 1;
    public final static int CAD_CADASTRO_FANTASIA = 2;

    public final static int TITULOS = 3;

    public final static int FAT_CC_ID = 4;

    /**
     * The two HISTORICO templates take three arguments: {0} and {1} joined by a dash, then {2}
     * after FATURA(S).
     */
    public final static int HISTORICO_RECBTO = 5;
    public final static int HISTORICO_PGTO = 6;

    public final static int BOLETO_JUROS_DIARIO = 7;
    public final static int BOLETO_MULTA = 8;
    public final static int BOLETO_CONCESSAO_DESCONTO = 9;
    public final static int BOLETO_PROTESTO = 10;
    public final static int BOLETO_DESCONTO_ATE = 11;

    public final static int DEBITO = 12;
    public final static int CREDITO = 13;

}

/*
 * Lists report kinds by constant name alone, with no codes or descriptions.
 */
package com.zalralia.def;

public enum TipoRelatorio {

    DFE,FRM, LBL, ORC, REL;
}

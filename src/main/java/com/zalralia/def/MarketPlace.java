package com.zalralia.def;

/**
 * Stored by constant name (MarkParameter uses EnumType.STRING); MarkParameterQueryService looks
 * constants up with valueOf, so the name is the key.
 */
public enum MarketPlace {
	SKYHUB, MERCADO_LIVRE;
}

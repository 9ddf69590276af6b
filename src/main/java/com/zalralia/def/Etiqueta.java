/*
 * Catalogues the label layouts by numeric code, description, layout file name, a percentage value
 * (aliquota) and a column count (colunas). Lookups go through getByCodigo, which scans every
 * constant for the first with a matching code. Jackson writes each constant as a plain string, not
 * as an object. Codes 1–12 name .jrxml files and carry zero in both numeric fields, while codes
 * 90–105 share one of two .PRN files and hold 2 in colunas.
 */
package com.zalralia.def;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Optional;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum Etiqueta {
	/**
	 * In entries 1 to 12 the template file name is the only thing that tells layouts apart,
	 * because both numeric fields are zero.
	 */
	ETIQUETA_1(1, "1-Etiqueta 5Colunasl-top15mmX21,20mmX38,20mm", "JKEtiq5C2120x3820.jrxml", new BigDecimal(0),new BigDecimal(0)),
	ETIQUETA_2(2, "2-Etiqueta 5Colunasl-top10mmx21,20mmX38,20mm", "JKEtiq5C2120x3820-top10mm.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_3(3, "3-Etiqueta 3Colunasl-32,83mmX69,96mm-31", "JKEtiq5C2120x382031.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_4(4, "4-Etiqueta 3Colunasl-32,83mmX69,96mm", "JKEtiq3C3283x6996.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_5(5, "5-Etiqueta 5Colunasl-21,20mmX38,20mm", "JKEtiq5C212x382.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_6(6, "6-Etiqueta 5Colunasl-top10mmx21,20mmX38,10mm", "JKEtiq5C2120x3810-top10mm.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_7(7, "7-Etiqueta/codigo-red 5Colunasl-top10mmx21,20mmX38,20mm", "JKEtiq5CRC2120x3820-top10mm.jrxml", new BigDecimal(0), new BigDecimal(0)),
	ETIQUETA_8(8, "8-Etiqueta/1Coluna-folha A4", "JKEtiq1CFolhaA4.jrxml",new BigDecimal(0),new BigDecimal(0)),
	ETIQUETA_9(9, "9-Etiqueta 5Colunas-top30mmX21,20mmX38,20mm", "JKEtiq5C2120x3820top30.jrxml",new BigDecimal(0),new BigDecimal(0)),
	ETIQUETA_10(10, "10-Etiqueta 5Colunas-top15mmX21,20mmX38,20mm(SEM PRECO)", "JKEtiq5C2120x3820-SEM-PRECO.jrxml",new BigDecimal(0),new BigDecimal(0)),
	ETIQUETA_11(11, "11-Etiqueta 5Colunas-top11mmX21,20mmX38,20mm", "JKEtiq5C2120x3820-top11mm.jrxml",new BigDecimal(0),new BigDecimal(0)),
	ETIQUETA_12(12, "12-Etiqueta 5Colunas-top11mmX21,20mmX38,20mm-4parcelas", "JKEtiq5C2120x3820-top11mm-4x.jrxml",new BigDecimal(0),new BigDecimal(0)),
	/**
	 * Entries 90 to 104 all point at ETIQ4.PRN and differ only in aliquota and description. For
	 * example, ETIQUETA_93 carries 40, matching its "(40%)" text. Entries 102 to 104 repeat the
	 * rates of 93 to 95 and are told apart only by their descriptions.
	 */
	ETIQUETA_90(90, "90-Etiqueta Zebra Tabela 1 + (10%)","ETIQ4.PRN",new BigDecimal(10),new BigDecimal(2)),
	ETIQUETA_91(91, "91-Etiqueta Zebra Tabela 1 + (20%)","ETIQ4.PRN",new BigDecimal(20),new BigDecimal(2)),
	ETIQUETA_92(92, "92-Etiqueta Zebra Tabela 1 + (30%)","ETIQ4.PRN",new BigDecimal(30),new BigDecimal(2)),
	ETIQUETA_93(93, "93-Etiqueta Zebra Tabela 1 + (40%)","ETIQ4.PRN",new BigDecimal(40),new BigDecimal(2)),
	ETIQUETA_94(94, "94-Etiqueta Zebra Tabela 1 + (50%)","ETIQ4.PRN",new BigDecimal(50),new BigDecimal(2)),
	ETIQUETA_95(95, "95-Etiqueta Zebra Tabela 1 + (60%)","ETIQ4.PRN",new BigDecimal(60),new BigDecimal(2)),
	ETIQUETA_96(96, "96-Etiqueta Zebra Tabela 1 + (70%)","ETIQ4.PRN",new BigDecimal(70),new BigDecimal(2)),
	ETIQUETA_97(97, "97-Etiqueta Zebra Tabela 1 + (80%)","ETIQ4.PRN",new BigDecimal(80),new BigDecimal(2)),
	ETIQUETA_98(98, "98-Etiqueta Zebra Tabela 1 + (90%)","ETIQ4.PRN",new BigDecimal(90),new BigDecimal(2)),
	ETIQUETA_99(99, "99-Etiqueta Zebra Tabela 1 + (100%)","ETIQ4.PRN",new BigDecimal(100),new BigDecimal(2)),
	ETIQUETA_100(100, "100-Etiqueta Zebra Tabela 1 + ( 55%)","ETIQ4.PRN",new BigDecimal(55),new BigDecimal(2)),
	ETIQUETA_101(101, "101-Etiqueta Zebra Tabela 1 + ( 75%)","ETIQ4.PRN",new BigDecimal(75),new BigDecimal(2)),
	ETIQUETA_102(102, "102-Etiqueta Zebra Tabela 1 + ( 40% Decimal 9)","ETIQ4.PRN",new BigDecimal(40),new BigDecimal(2)),
	ETIQUETA_103(103, "103-Etiqueta Zebra Tabela 1 + ( 50% Decimal 9)","ETIQ4.PRN",new BigDecimal(50),new BigDecimal(2)),
	ETIQUETA_104(104, "104-Etiqueta Zebra Tabela 1 + ( 60% Decimal 9)","ETIQ4.PRN",new BigDecimal(60),new BigDecimal(2)),
	/**
	 * This is the only entry that uses ETIQ5.PRN, and its aliquota is zero.
	 */
	ETIQUETA_105(105, "105-Etiqueta Zebra ( Sem Preço )","ETIQ5.PRN",new BigDecimal(0),new BigDecimal(2));
	
	/**
	 * Codes are unique across constants, so a lookup by code can match at most one entry. There is
	 * a gap between 12 and 90.
	 */
	private Integer codigo;
	private String descricao;
	private String file;
	private BigDecimal aliquota;
	private BigDecimal colunas;
	
	/**
	 * Uses findFirst, which keeps encounter order even on a parallel stream, and returns an empty
	 * Optional when nothing matches. For example, getByCodigo(95) yields ETIQUETA_95, while
	 * getByCodigo(50) yields Optional.empty().
	 */
	public static Optional<Etiqueta> getByCodigo(int codigo) {
		return Arrays.asList(Etiqueta.values()).parallelStream()
				.filter(etiqueta -> etiqueta.getCodigo().intValue() == codigo).findFirst();
	}

	/**
	 * Lists the constructor parameter names for bean-introspection tools, in the same order as the
	 * arguments.
	 */
	@ConstructorProperties({"codigo", "descricao", "file", "aliquota", "colunas"})
	Etiqueta(Integer codigo, String descricao, String file, BigDecimal aliquota, BigDecimal colunas) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.file = file;
		this.aliquota = aliquota;
		this.colunas = colunas;
	}

	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * Each constant is a single shared instance, so a change made here is seen by every user of
	 * the constant, including later getByCodigo lookups.
	 */
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
	
	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public BigDecimal getColunas() {
		return colunas;
	}

	public void setColunas(BigDecimal colunas) {
		this.colunas = colunas;
	}

	
}

package com.zalralia.def;

public enum TabelasSistema {
	TODOS("TODOS", "Todos"),
	LANCAMENTO("fat_docto_c", "Lançamento"),
	LANCAMENTO_ITEM("fat_docto_i", "Itens Lancamento"),
	MOVIMENTACAO_CC("financ_cc_movto", "Movimentação Conta Corrente"),
	CADASTRO_CLIENTE("cad_cadastro", "Cadastro Clientes"),
	PRODUTOS("fat_produto", "Produtos"),
	;
	
	
	/**
	 * Table name that valueOfCodigo matches against.
	 */
	private final String nomeTabela;
	private final String descricao;
	
	TabelasSistema(String n, String desc){
		this.nomeTabela = n;
		this.descricao = desc;
	}

	/**
	 * The match ignores case, so "FAT_PRODUTO" gives PRODUTOS; a null or unknown name falls
	 * through the loop and returns null.
	 */
	public static TabelasSistema valueOfCodigo(String codigo) {
		for (TabelasSistema tabelasSistema : values()) {
			if(tabelasSistema.getNomeTabela().equalsIgnoreCase(codigo)){
				return tabelasSistema;
			}
		}
		return null;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public String getDescricao() {
		return descricao;
	}
	
	
	
	
}

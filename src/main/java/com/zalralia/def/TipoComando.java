package com.zalralia.def;

public enum TipoComando {
	TODOS("TODOS", "Todos"),
	INSERT("INSERT", "Inclusão"),
	UPDATE("UPDATE", "Atualização"),
	DELETE("DELETE", "Exclusão"),
	;
		
	private final String codigo;
	private final String descricao;
	
	TipoComando(String codigo, String desc){
		this.codigo = codigo;
		this.descricao = desc;
	}

	/**
	 * The match ignores case, so "delete" gives DELETE; a null or unknown code returns null.
	 */
	public static TipoComando valueOfCodigo(String codigo) {
		for (TipoComando tipoComando : values()) {
			if(tipoComando.getCodigo().equalsIgnoreCase(codigo)){
				return tipoComando;
			}
		}
		return null;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
	
	
	
	
}

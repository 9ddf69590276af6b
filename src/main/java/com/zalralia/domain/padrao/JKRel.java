/*
 * Maps an entry made of group, repository, title and name text, plus a flag marking it inactive,
 * to the padrao.jk_rel table, with the UUID handling taken from its superclass.
 */
package com.zalralia.domain.padrao;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.beans.ConstructorProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "jk_rel", schema = "padrao")
@Data
@Builder
@NoArgsConstructor
public class JKRel extends AbstractUUIDClassDomain {
  
	/**
	 * Has no initial value, so it stays null until the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String grupo;
	private String repositorio;
	private String titulo;
	private String nome;

	/**
	 * Being primitive, the flag is never null and reads false unless set.
	 */
	private boolean desativado=false;

	@ConstructorProperties({"id", "grupo", "repositorio", "titulo", "nome", "desativado"})
	public JKRel(Integer id, String grupo, String repositorio, String titulo, String nome, boolean desativado) {
		this.id = id;
		this.grupo = grupo;
		this.repositorio = repositorio;
		this.titulo = titulo;
		this.nome = nome;
		this.desativado = desativado;
	}
	
}

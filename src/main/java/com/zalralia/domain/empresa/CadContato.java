/*
 * Maps a contact to the cad_contato table of the padrao schema, tied to a filial through the base
 * class and optionally to a CadCadastro. A contact holds a name, document number, up to four
 * phones, email and free text. Updates go through merge, which copies a command object's values
 * onto an existing instance.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "cad_contato",
schema = "padrao")

public class CadContato extends
																		  AbstractFilialClassDomain {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(columnDefinition = "SERIAL NOT NULL")
	private Integer id;

	/**
	 * TextType maps nome to an unbounded text column instead of a length-limited varchar.
	 * outrosDados uses the same mapping.
	 */
	@Type( type = "org.hibernate.type.TextType")
	private String nome;

	/**
	 * Starts false for instances made with the no-argument or filial constructors. The full
	 * constructor stores whatever is passed, null included.
	 */
	private Boolean desativado = false;

	private String cpfCnpj;

	private String telefone1;

	private String telefone2;

	private String telefone3;

	private String telefone4;

	@Type(type = "org.hibernate.type.TextType")
	private String outrosDados;

	private String email;

	@ManyToOne
	private CadCadastro cadastro;

	public CadContato(CadFilial filial) {
		super(filial);
	}


	/**
	 * Unlike merge, this sets id from its argument.
	 */
	public CadContato(final CadFilial filial, Integer id,
																	 String nome,
																	 Boolean desativado,
																	 String cpfCnpj,
																	 String telefone1,
																	 String telefone2,
																	 String telefone3,
																	 String telefone4,
																	 String outrosDados,
																	String email,
																	CadCadastro cadastro) {
		super(filial);
		this.id = id;
		this.nome = nome;
		this.desativado = desativado;
		this.cpfCnpj = cpfCnpj;
		this.telefone1 = telefone1;
		this.telefone2 = telefone2;
		this.telefone3 = telefone3;
		this.telefone4 = telefone4;
		this.outrosDados = outrosDados;
		this.email = email;
		this.cadastro = cadastro;
	}

	/**
	 * Replaces every field except id with the command's value, so a null in the command clears the
	 * stored value instead of keeping it. Returns this for chaining.
	 */
	public CadContato merge(CadContato command){
			this.setFilial(command.getFilial());
			this.nome = command.getNome();
			this.desativado = command.getDesativado();
			this.cpfCnpj = command.getCpfCnpj();
			this.telefone1 = command.getTelefone1();
			this.telefone2 = command.getTelefone2();
			this.telefone3 = command.getTelefone3();
			this.telefone4 = command.getTelefone4();
			this.outrosDados = command.getOutrosDados();
			this.email = command.getEmail();
			this.cadastro = command.getCadastro();
		return this;
	}
}

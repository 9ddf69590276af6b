package com.zalralia.service.marketplace.skyhub.utils;

import com.zalralia.domain.empresa.ClassificacaoInterface;
import com.zalralia.domain.empresa.FatGrupoProduto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A tree of classified records (accounts, product groups). findByBranch builds the branch of one
 * record: the topmost ancestor is the head and each lower record is added as a leaf in order, so
 * printing the tree walks the branch from the top down. Each print method takes the level it
 * starts at (0 for the head); levels below 0 print no separator before their part.
 */
public class Tree<T extends ClassificacaoInterface> {

	private final T head;

	private final List<Tree<T>> leafs = new ArrayList<>();

	private Tree<T> parent;

	public Tree(T head) {
		this.head = head;
	}

	/**
	 * Adds the record as a leaf of this node and returns the new leaf's node.
	 */
	public Tree<T> addLeaf(T leaf) {
		Tree<T> t = new Tree<>(leaf);
		t.parent = this;
		leafs.add(t);
		return t;
	}

	public T getHead() {
		return head;
	}

	public List<Tree<T>> getLeafs() {
		return leafs;
	}

	public Tree<T> getParent() {
		return parent;
	}

	/**
	 * The classification codes joined by ".", top down: codes "1", "1" and "2" give "1.1.2".
	 */
	public String printClassificacao(int level) {
		StringBuilder sb = new StringBuilder(level > 0 ? "." : "")
				.append(StringUtils.trimToEmpty(head.getClassificacaoCode()));
		leafs.forEach(leaf -> sb.append(leaf.printClassificacao(level + 1)));
		return sb.toString();
	}

	/**
	 * The group descriptions joined by " > ", top down: "ROUPAS > CAMISETAS > MANGA LONGA". This is
	 * the category name sent to the marketplace.
	 */
	public String printTreeFatGrupoProdutoDescricao(int level) {
		FatGrupoProduto grupo = (FatGrupoProduto) head;
		StringBuilder sb = new StringBuilder(level > 0 ? " > " : "")
				.append(StringUtils.trimToEmpty(grupo.getDescricao()));
		leafs.forEach(leaf -> sb.append(leaf.printTreeFatGrupoProdutoDescricao(level + 1)));
		return sb.toString();
	}

	/**
	 * Like printTreeFatGrupoProdutoDescricao, each group as "id - descricao": "1 - ROUPAS > 4 -
	 * CAMISETAS".
	 */
	public String printTreeFatGrupoProdutoCodigoDescricao(int level) {
		FatGrupoProduto grupo = (FatGrupoProduto) head;
		StringBuilder sb = new StringBuilder(level > 0 ? " > " : "")
				.append(grupo.getId()).append(" - ").append(StringUtils.trimToEmpty(grupo.getDescricao()));
		leafs.forEach(leaf -> sb.append(leaf.printTreeFatGrupoProdutoCodigoDescricao(level + 1)));
		return sb.toString();
	}

	/**
	 * One record a line, indented two spaces per level.
	 */
	@Override
	public String toString() {
		return toString(0);
	}

	private String toString(int level) {
		StringBuilder sb = new StringBuilder(StringUtils.repeat("  ", level)).append(head).append('\n');
		leafs.forEach(leaf -> sb.append(leaf.toString(level + 1)));
		return sb.toString();
	}
}

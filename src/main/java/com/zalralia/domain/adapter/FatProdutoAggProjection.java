/*
 * Read-only pair of an integer id and a string value.
 */
package com.zalralia.domain.adapter;

public interface FatProdutoAggProjection {

	Integer getId();

	String getAgg();
}

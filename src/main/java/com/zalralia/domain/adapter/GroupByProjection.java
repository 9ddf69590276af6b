/*
 * Interface that exposes a single Integer id through getId.
 */
package com.zalralia.domain.adapter;

public interface GroupByProjection {
	public Integer getId();
}

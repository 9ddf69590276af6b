/*
 * Contract for loading one entity of type T by an identifier of type ID.
 */
package com.zalralia.service;

public interface DefaultQueryService<T, ID> {

    T getOne(ID id);

}

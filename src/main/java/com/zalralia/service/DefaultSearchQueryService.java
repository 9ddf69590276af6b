/*
 * Contract for paged listing and paged text search that returns raw Page values, so each
 * implementation chooses its own element type.
 */
package com.zalralia.service;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface DefaultSearchQueryService  {



    Page lista(PageRequest pageRequest);

    Page pesquisa(String search, PageRequest pageRequest );


}

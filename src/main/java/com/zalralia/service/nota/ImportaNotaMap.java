/*
 * Groups one import batch: parsed note wrappers, sets of alternative products keyed by string, and
 * the batch's transaction and series numbers, with Lombok generating accessors and constructors.
 */
package com.zalralia.service.nota;

import com.zalralia.domain.empresa.ProdutoAlternativo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ImportaNotaMap {
  
  List<ImportaNotaXml> notaXmls = new ArrayList<ImportaNotaXml>();
  Map<String, Set<ProdutoAlternativo>> mapToInstall= new HashMap<String, Set<ProdutoAlternativo>>();
  
  Integer transacao;
  Integer serie;

}

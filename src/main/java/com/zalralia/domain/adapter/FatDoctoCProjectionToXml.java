/*
 * Projection exposing a document's controle, statuslcto and stored nfe strings.
 */
package com.zalralia.domain.adapter;

public interface FatDoctoCProjectionToXml {
  Long getControle();

  String getNfexmldistribuicao();

  String getNfechaveacesso();

  Integer getStatuslcto();

  String getNfeeventos();
}

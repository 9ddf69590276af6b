/*
 * Strategy contract where each implementation supplies a list of Estados values.
 */
package com.zalralia.validator.def;

import java.util.List;

public interface IEstadosPorRegiaoStrategy {
  
  List<Estados> getEstados();
}

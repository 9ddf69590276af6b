/*
 * Lists the role constants and gives a filtered array that leaves out the two constants marked
 * deprecated.
 */
package com.zalralia.domain.empresa;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum  RoleName {
	  ROLE_ROOT
      , ROLE_ADMIN
      , ROLE_USER
      , @Deprecated ROLE_VENDEDOR
      , @Deprecated ROLE_CADASTRO
      , ROLE_VENDAS
      , ROLE_FATURAMENTO
      , ROLE_FINANCEIRO
      , ROLE_AGENDA 
      , ROLE_ESTOQUE;
	  
	  public static RoleName[] valuesNotDeprecated(){
		  List<RoleName> notDeprecated = Arrays.asList(RoleName.values()).stream().filter(val -> ! (val.equals(RoleName.ROLE_VENDEDOR) || val.equals(RoleName.ROLE_CADASTRO)) ).collect(Collectors.toList());
		  return notDeprecated.toArray(new RoleName[notDeprecated.size()]);
	  }
}

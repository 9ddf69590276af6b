/*
 * Getter-only view of a log row: the blacklist view's fields plus user and log type.
 */
package com.zalralia.domain.adapter;

public interface NotificacaoLogProjection {
    
    Integer getId();

    Integer getNotificacaoId();

    String getClienteNome();
    
    String getClienteCodigo();
    
    String getClienteNotificarUsers();

    String getUsuario();

    String getTipoLog();

}

/*
 * Getter-only view of a blacklist row: two ids plus the client name, code and notify-users text.
 */
package com.zalralia.domain.adapter;

public interface NotificacaoBlacklistProjection {
    
    Integer getId();

    Integer getNotificacaoId();

    String getClienteNome();
    
    String getClienteCodigo();
    
    String getClienteNotificarUsers();

}

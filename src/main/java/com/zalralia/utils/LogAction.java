/*
 * Prints timestamped log lines to standard output, filtered by a process-wide level held in
 * ACTION_ENUM; every overload fills in defaults and ends in the six-argument printLog.
 */
package com.zalralia.utils;

import java.lang.reflect.Method;
import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;

public class LogAction {
    public static LogActionEnum ACTION_ENUM = LogActionEnum.ALL;
    public LogAction(){}
    /**
     * Output looks like timestamp - thread - class:line - method - message, with a blank thread, a
     * line of zero or less, a null method and a blank message each left out.
     */
    public static void printLog(LogActionEnum tipo, Class classe, Method method, String thread, String mensagem, int linha){
        // NONE on either side silences output.
        if(ACTION_ENUM.equals(LogActionEnum.NONE) || tipo.equals(LogActionEnum.NONE)){
            return;
        }
        // Otherwise a message prints only when its tipo is ALL or equals the global level: with
        // the default ALL an ERROR message is dropped, and with the level set to ERROR both ERROR
        // and ALL messages print.
        if(LogActionEnum.ALL.equals(tipo) || ACTION_ENUM.equals(tipo))
            System.out.println(
                                  LocalDateTime.now()
                                +" - "
                                + ( (StringUtils.isNotBlank(thread))
                                ? thread+" - "
                                :"")
                                +classe.getName()
                                + ((linha>0)?":"+linha:"")
                                +((method!=null)?" - "+method.getName():"")
                                +((StringUtils.isNotBlank(mensagem))?" - "+mensagem:""));
    }
    public static void printLog(LogActionEnum tipo, Class classe, Method method, String thread){
        printLog(tipo, classe, method, thread, "", 0);
    }
    public static void printLog(LogActionEnum tipo, Class classe, Method method, String thread, String msg){
        printLog(tipo, classe, method, thread, msg, 0);
    }
    public static void printLog(LogActionEnum tipo, Class classe, Method method, String mensagem, int linha ){
        printLog(tipo, classe, method, "", mensagem, linha);
    }

    public static void printLog(LogActionEnum tipo, Class classe, String mensagem, int linha ){
        printLog(tipo, classe, null, mensagem, linha);
    }
    public static void printLog(LogActionEnum tipo, Class classe, String mensagem ){
        printLog(tipo, classe, mensagem, 0);
    }

    public static void printLog(LogActionEnum tipo, Class classe ){
        printLog(tipo, classe, "");
    }

    public static void setACTION_ENUM(LogActionEnum ACTION_ENUM) {
        LogAction.ACTION_ENUM = ACTION_ENUM;
    }
}

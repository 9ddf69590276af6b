/*
 * Levels used by LogAction both as the global filter and per message.
 */
package com.zalralia.utils;

public enum LogActionEnum {
NONE, ALL, ERROR, INFO, DEBUG
}

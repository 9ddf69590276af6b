/*
 * Enumerates four permission kinds: write, read, delete and print.
 */
package com.zalralia.domain.empresa;

public enum RoleAuth {

	WRITE,
	READ,
	DELETE,
	PRINT
}

/*
 * Wraps a String array as a JDBC Array whose base type is text. getArray hands out copies of the
 * elements, every ResultSet view throws SQLFeatureNotSupportedException, and free has nothing to
 * release. toString builds the PostgreSQL array literal from the same single field.
 */
package com.zalralia.utils;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

/**
 * A PostgreSQL text[] value held in memory, as ListToArrayConveter writes it. toString gives the
 * array literal, e.g. {"a","b \"c\""}; a null element is written as NULL.
 */
public class PostgreSQLTextArray implements Array {

    /**
     * Kept as passed in, not copied, so later changes to the caller's array show through. A null
     * array makes getArray and toString return null.
     */
    private final String[] stringArray;

    public PostgreSQLTextArray(String[] stringArray) {
        this.stringArray = stringArray;
    }

    @Override
    public String getBaseTypeName() {
        return "text";
    }

    @Override
    public int getBaseType() {
        return Types.VARCHAR;
    }

    /**
     * A copy of the elements, as String[].
     */
    @Override
    public Object getArray() {
        return stringArray == null ? null : Arrays.copyOf(stringArray, stringArray.length);
    }

    @Override
    public Object getArray(Map<String, Class<?>> map) {
        return getArray();
    }

    /**
     * count elements from the 1-based index, as JDBC numbers them.
     */
    @Override
    public Object getArray(long index, int count) {
        if (stringArray == null) {
            return null;
        }
        // JDBC counts from 1, so index 1 with count 2 copies elements 0 and 1. copyOfRange pads
        // with null when from + count runs past the end, and throws when from is negative or past
        // the length.
        int from = (int) index - 1;
        return Arrays.copyOfRange(stringArray, from, from + count);
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> map) {
        return getArray(index, count);
    }

    @Override
    public ResultSet getResultSet() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map)
            throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void free() {
    }

    @Override
    public String toString() {
        // A null array gives a null literal rather than "{}".
        if (stringArray == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < stringArray.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            if (stringArray[i] == null) {
                // A null element is written as bare NULL. A string "NULL" is quoted, so it stays
                // text.
                sb.append("NULL");
            } else {
                // Backslashes are doubled before quotes are escaped, so the backslash added in
                // front of a quote is not doubled again: b "c becomes "b \"c".
                sb.append('"').append(stringArray[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return sb.append('}').toString();
    }
}

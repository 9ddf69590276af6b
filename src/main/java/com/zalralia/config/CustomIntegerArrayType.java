/*
 * Hibernate UserType that binds Integer[] entity values to SQL ARRAY columns, reading them with
 * ResultSet.getArray and writing them with Connection.createArrayOf using element type "int4".
 * Equality and hashing compare array contents, not references. Because arrays can be changed in
 * place, every copy Hibernate asks for (snapshot, cache form, merge) goes through deepCopy.
 */
package com.zalralia.config;

import java.io.Serializable;
import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Maps an Integer[] field to a PostgreSQL int[] column.
 */
public class CustomIntegerArrayType implements UserType {

	@Override
	public int[] sqlTypes() {
		return new int[] { Types.ARRAY };
	}

	@Override
	public Class<Integer[]> returnedClass() {
		return Integer[].class;
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException {
		return Arrays.equals((Integer[]) x, (Integer[]) y);
	}

	@Override
	public int hashCode(Object x) throws HibernateException {
		return Arrays.hashCode((Integer[]) x);
	}

	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
			throws HibernateException, SQLException {
		Array array = rs.getArray(names[0]);
		// The cast needs the driver to return an Integer[] element array, or a ClassCastException
		// is thrown; a SQL NULL column gives null.
		return array == null ? null : (Integer[]) array.getArray();
	}

	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
			throws HibernateException, SQLException {
		if (value == null) {
			st.setNull(index, Types.ARRAY);
		} else {
			st.setArray(index, st.getConnection().createArrayOf("int4", (Integer[]) value));
		}
	}

	@Override
	public Object deepCopy(Object value) throws HibernateException {
		// A shallow clone is enough because Integer elements are immutable; without it, in-place
		// edits would also alter Hibernate's snapshot and go unnoticed.
		return value == null ? null : ((Integer[]) value).clone();
	}

	@Override
	public boolean isMutable() {
		// True makes Hibernate keep a deepCopy snapshot and compare it with equals when it checks
		// whether the entity changed.
		return true;
	}

	@Override
	public Serializable disassemble(Object value) throws HibernateException {
		// Integer[] is Serializable, so the cloned array serves directly as the cached form.
		return (Serializable) deepCopy(value);
	}

	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return deepCopy(cached);
	}

	@Override
	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return deepCopy(original);
	}
}

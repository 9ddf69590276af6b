/*
 * Maps List<String> entity attributes to PostgreSQL text-array columns, applied automatically to
 * every attribute of that type.
 */
package com.zalralia.utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.postgresql.jdbc.PgArray;

@Converter(autoApply = true)
public class ListToArrayConveter implements AttributeConverter<List<String>, Object> {

    @Override
    public PostgreSQLTextArray convertToDatabaseColumn(List<String> attribute) {
        // Null and empty lists are both stored as null, so an empty list reads back as an empty
        // list rather than null.
        if( attribute == null || attribute.isEmpty()){
            return null;
        }
        return new PostgreSQLTextArray(attribute.toArray(new String[attribute.size()]));
    }

    @Override
    public List<String> convertToEntityAttribute(Object dbData) {
        List<String > rst = new ArrayList<>();

        // Never returns null: a null column, an unrecognised type or an SQLException all yield an
        // empty list.
        if(dbData != null){
            String [] elements = new String[0];
            try {
                if(dbData instanceof  PgArray){
                    elements = (String[]) ((PgArray) dbData).getArray();
                } else if(dbData instanceof PostgreSQLTextArray){
                    elements =  (String[])((PostgreSQLTextArray) dbData).getArray();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            for (String element : elements) {
                rst.add(element);
            }
        }
        return rst;
    }
}

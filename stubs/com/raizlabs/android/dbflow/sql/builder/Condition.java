// Stand-in for DBFlow 2's sql.builder.Condition: column(String) names the column; is(Object) and
// eq(Object) compare with "=", isNot(Object) with "!=". A value with a type converter (Boolean) is
// written as its database value, a number as it is, anything else as an escaped SQL string.
package com.raizlabs.android.dbflow.sql.builder;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class Condition {

    private final String column;
    private Object value;
    private String operation = "=";
    private Collate collation;

    private Condition(String column) {
        this.column = column;
    }

    public static Condition column(String columnName) {
        return new Condition(columnName);
    }

    public Condition is(Object value) {
        this.value = value;
        return this;
    }

    public Condition eq(Object value) {
        this.value = value;
        return this;
    }

    public Condition collate(Collate collation) {
        this.collation = collation;
        return this;
    }

    public Condition isNot(Object value) {
        this.operation = "!=";
        this.value = value;
        return this;
    }

    /**
     * "`column`=value" (or "!="), followed by " COLLATE name" when a collation is set.
     */
    public String getQuery() {
        StringBuilder query = new StringBuilder("`").append(column).append("`").append(operation).append(toSql(value));
        if (collation != null) {
            query.append(" COLLATE ").append(collation.name());
        }
        return query.toString();
    }

    @SuppressWarnings("unchecked")
    private static String toSql(Object value) {
        if (value == null) {
            return "NULL";
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            value = converter.getDBValue(value);
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return DatabaseUtils.sqlEscapeString(value.toString());
    }
}

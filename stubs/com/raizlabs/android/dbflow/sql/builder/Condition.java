// Stand-in for DBFlow 2's sql.builder.Condition (obfuscated e.a.b_2): b(String) = column,
// a(Object) = is, b(Object) = eq, a(Collate) = collate, c(Object) = isNot ("!=", next in the
// library's order; the chooser of planned operations leaves out the "unplanned" ones). A value
// with a type converter (Boolean) is written as its database value, a number as it is, anything
// else as an escaped SQL string.
package com.raizlabs.android.dbflow.e.a;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.a.a_2;
import com.raizlabs.android.dbflow.b.d;
import com.raizlabs.android.dbflow.c.TypeConverter;

public class b_2 {

    private final String column;
    private Object value;
    private String operation = "=";
    private a_2 collation;

    private b_2(String column) {
        this.column = column;
    }

    public static b_2 b(String columnName) {
        return new b_2(columnName);
    }

    public b_2 a(Object value) {
        this.value = value;
        return this;
    }

    public b_2 b(Object value) {
        this.value = value;
        return this;
    }

    public b_2 a(a_2 collation) {
        this.collation = collation;
        return this;
    }

    public b_2 c(Object value) {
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
        TypeConverter converter = d.c(value.getClass());
        if (converter != null) {
            value = converter.b(value);
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return DatabaseUtils.sqlEscapeString(value.toString());
    }
}

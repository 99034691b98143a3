// Stand-in for DBFlow 2's sql.migration.AlterTableMigration (obfuscated e.c.a_2):
// a() = onPreMigrate (starts the column list), a(Class, String) = addColumn; migrate runs one
// "ALTER TABLE `table` ADD COLUMN `name` TYPE" per column.
package com.raizlabs.android.dbflow.e.c;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> implements c_2 {

    private final Class<T> table;
    private List<String> columnDefinitions;

    public a_2(Class<T> table) {
        this.table = table;
    }

    @Override
    public void a() {
        columnDefinitions = new ArrayList<>();
    }

    public a_2<T> a(Class<?> type, String columnName) {
        columnDefinitions.add("`" + columnName + "` " + sqliteType(type));
        return this;
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        String tableName = com.raizlabs.android.dbflow.b.d.a(table);
        for (String columnDefinition : columnDefinitions) {
            database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + columnDefinition);
        }
    }

    private static String sqliteType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}

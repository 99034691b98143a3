// Stand-in for DBFlow 2's sql.migration.AlterTableMigration: onPreMigrate() starts the column list,
// addColumn adds to it; migrate runs one "ALTER TABLE `table` ADD COLUMN `name` TYPE" per column.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> implements Migration {

    private final Class<T> table;
    private List<String> columnDefinitions;

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    @Override
    public void onPreMigrate() {
        columnDefinitions = new ArrayList<>();
    }

    public AlterTableMigration<T> addColumn(Class<?> type, String columnName) {
        columnDefinitions.add("`" + columnName + "` " + sqliteType(type));
        return this;
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        String tableName = FlowManager.getTableName(table);
        for (String columnDefinition : columnDefinitions) {
            database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + columnDefinition);
        }
    }

    /**
     * Every type other than String, float and double becomes INTEGER here, a byte array too, which
     * DBFlow maps to BLOB.
     */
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

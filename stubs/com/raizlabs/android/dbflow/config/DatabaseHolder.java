// Stand-in for DBFlow 2's config.DatabaseHolder. The project's GeneratedDatabaseHolder fills the
// static converter map typeConverters and registers its database definition through
// putDatabaseForTable.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {

    /**
     * Type converters by model type.
     */
    protected static final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    private final Map<Class<?>, BaseDatabaseDefinition> databaseForTable = new HashMap<>();
    private final List<BaseDatabaseDefinition> databases = new ArrayList<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        if (!databases.contains(databaseDefinition)) {
            databases.add(databaseDefinition);
        }
    }

    BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    List<BaseDatabaseDefinition> getDatabases() {
        return databases;
    }
}

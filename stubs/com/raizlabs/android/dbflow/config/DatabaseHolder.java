// Stand-in for DBFlow 2's config.DatabaseHolder (obfuscated b.b_2). The project's generated
// holder f fills the static converter map c and registers its database definition through a.
package com.raizlabs.android.dbflow.b;

import com.raizlabs.android.dbflow.c.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class b_2 {

    /**
     * Type converters by model type (putTypeConverter targets this map directly).
     */
    protected static final Map<Class<?>, TypeConverter> c = new HashMap<>();

    private final Map<Class<?>, a_2> databaseForTable = new HashMap<>();
    private final List<a_2> databases = new ArrayList<>();

    /**
     * putDatabaseForTable.
     */
    public void a(Class<?> table, a_2 databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        if (!databases.contains(databaseDefinition)) {
            databases.add(databaseDefinition);
        }
    }

    a_2 getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    List<a_2> getDatabases() {
        return databases;
    }
}

// Stand-in for DBFlow 2's config.FlowManager. init(Context) loads the project's
// GeneratedDatabaseHolder and opens its database. getModelAdapter, getContainerAdapter and
// getDatabase serve the rest of the stand-in.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

public class FlowManager {

    private static GeneratedDatabaseHolder holder;

    /**
     * Loads the database holder and opens every database it names (creating or migrating it).
     * Calling it again closes the databases opened before and opens them anew.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (BaseDatabaseDefinition database : holder.getDatabases()) {
                database.close();
            }
        }
        holder = new GeneratedDatabaseHolder();
        for (BaseDatabaseDefinition database : holder.getDatabases()) {
            database.open(context);
        }
    }

    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        return DatabaseHolder.typeConverters.get(type);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        return database(table).modelAdapters.get(table);
    }

    public static ModelContainerAdapter getContainerAdapter(Class<?> table) {
        return database(table).modelContainerAdapters.get(table);
    }

    public static SQLiteDatabase getDatabase(Class<?> table) {
        return database(table).getWritableDatabase();
    }

    private static BaseDatabaseDefinition database(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        // A class registered with no database gives null here, so callers fail with a
        // NullPointerException, while DBFlow throws InvalidDBConfiguration.
        return holder.getDatabaseForTable(table);
    }
}

// Stand-in for DBFlow 2's config.BaseDatabaseDefinition. The project's UniflyDatabase fills the
// maps; this class opens the database file "name.db" at getDatabaseVersion(): a new file gets every
// table from its adapter's creation query, an older one gets the creation queries (tables that did
// not exist) and then the migrations of each version above the old one, in order.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseDefinition {

    /** Migrations by database version. */
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    /** Model classes, in table creation order. */
    protected final List<Class<?>> models = new ArrayList<>();
    /** Model adapters by model class. */
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    /** Model classes by table name (DBFlow's modelTableNames). */
    protected final Map<String, Class<?>> d = new HashMap<>();
    /** Container adapters by model class. */
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper helper;

    /**
     * This stub never reads these three flags, while DBFlow uses them to switch on foreign keys
     * and to run its integrity check and database backup.
     */
    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                executeCreations(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                executeCreations(db);
                executeMigrations(db, oldVersion, newVersion);
            }
        };
        helper.getWritableDatabase();
    }

    void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    private void executeCreations(SQLiteDatabase db) {
        for (Class<?> table : models) {
            db.execSQL(modelAdapters.get(table).getCreationQuery());
        }
    }

    private void executeMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> migrations = migrationMap.get(version);
            if (migrations != null) {
                for (Migration migration : migrations) {
                    migration.onPreMigrate();
                    migration.migrate(db);
                }
            }
        }
    }
}

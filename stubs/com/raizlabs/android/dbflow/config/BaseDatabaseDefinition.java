// Stand-in for DBFlow 2's config.BaseDatabaseDefinition (obfuscated b.a_2). The project's h
// fills the maps; this class opens the database file "name.db" at version i(): a new file gets
// every table from its adapter's creation query, an older one gets the creation queries (tables
// that did not exist) and then the migrations of each version above the old one, in order.
package com.raizlabs.android.dbflow.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class a_2 {

    /** Migrations by database version. */
    protected final Map<Integer, List<com.raizlabs.android.dbflow.e.c.c_2>> a = new HashMap<>();
    /** Model classes, in table creation order. */
    protected final List<Class<?>> b = new ArrayList<>();
    /** Model adapters by model class. */
    protected final Map<Class<?>, com.raizlabs.android.dbflow.structure.h> c = new HashMap<>();
    /** Model classes by table name. */
    protected final Map<String, Class<?>> d = new HashMap<>();
    /** Container adapters by model class. */
    protected final Map<Class<?>, com.raizlabs.android.dbflow.structure.b.c_2> e = new HashMap<>();

    private SQLiteOpenHelper helper;

    /** Foreign key support. */
    public abstract boolean k();

    /** Consistency check. */
    public abstract boolean l();

    /** Backup. */
    public abstract boolean j();

    /** Database version. */
    public abstract int i();

    /** Database name. */
    public abstract String g();

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, g() + ".db", null, i()) {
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
        for (Class<?> table : b) {
            db.execSQL(c.get(table).f());
        }
    }

    private void executeMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<com.raizlabs.android.dbflow.e.c.c_2> migrations = a.get(version);
            if (migrations != null) {
                for (com.raizlabs.android.dbflow.e.c.c_2 migration : migrations) {
                    migration.a();
                    migration.migrate(db);
                }
            }
        }
    }
}

// Stand-in for DBFlow 2's sql.migration.Migration (obfuscated e.c.c_2): a() = onPreMigrate, then
// migrate(db) when the database is upgraded past the version it is registered for.
package com.raizlabs.android.dbflow.e.c;

import android.database.sqlite.SQLiteDatabase;

public interface c_2 {

    void a();

    void migrate(SQLiteDatabase database);
}

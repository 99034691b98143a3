// Stand-in for DBFlow 2's sql.migration.Migration: onPreMigrate(), then migrate(db) when the
// database is upgraded past the version it is registered for.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * DBFlow's interface also has onPostMigrate(), which this stub lacks.
 */
public interface Migration {

    void onPreMigrate();

    void migrate(SQLiteDatabase database);
}

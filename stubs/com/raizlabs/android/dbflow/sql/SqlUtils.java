// Stand-in for DBFlow 2's SqlUtils: the writes behind save, update and delete of models and
// containers. adapter binds the values; modelAdapter gives the table's INSERT statement.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.b.d;

public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Updates the row when the adapter says it exists, otherwise (or when no row changed) inserts.
     */
    public static void save(g model, InternalAdapter adapter, h modelAdapter) {
        boolean exists = adapter.c(model) && update(model, adapter, modelAdapter);
        if (!exists) {
            insert(model, adapter, modelAdapter);
        }
    }

    /**
     * Writes every column of the row matched by the adapter's primary condition. Returns whether
     * a row changed.
     */
    public static boolean update(g model, InternalAdapter adapter, h modelAdapter) {
        SQLiteDatabase db = d.getDatabase(modelAdapter.a());
        ContentValues contentValues = new ContentValues();
        adapter.a(contentValues, model);
        return db.update("`" + adapter.b() + "`", contentValues, adapter.b(model).getQuery(), null) != 0;
    }

    public static void insert(g model, InternalAdapter adapter, h modelAdapter) {
        SQLiteDatabase db = d.getDatabase(modelAdapter.a());
        SQLiteStatement statement = db.compileStatement(modelAdapter.c());
        try {
            adapter.a(statement, model);
            long id = statement.executeInsert();
            adapter.a(model, id);
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes the row matched by the primary condition and resets an auto-increment id to 0.
     */
    public static void delete(g model, InternalAdapter adapter, h modelAdapter) {
        SQLiteDatabase db = d.getDatabase(modelAdapter.a());
        db.delete("`" + adapter.b() + "`", adapter.b(model).getQuery(), null);
        adapter.a(model, 0);
    }
}

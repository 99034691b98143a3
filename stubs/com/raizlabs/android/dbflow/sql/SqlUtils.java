// Stand-in for DBFlow 2's sql.SqlUtils: the writes behind save, update and delete of models and
// containers. adapter binds the values; modelAdapter compiles the table's INSERT statement.
package com.raizlabs.android.dbflow.sql;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.InternalAdapter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Updates the row when the adapter says it exists, otherwise (or when no row changed) inserts.
     */
    public static void save(Model model, InternalAdapter adapter, ModelAdapter modelAdapter) {
        // No change notification follows any write in this class, while DBFlow notifies observers
        // of the model's content URI after a save, insert, update or delete.
        boolean exists = adapter.exists(model) && update(model, adapter, modelAdapter);
        if (!exists) {
            insert(model, adapter, modelAdapter);
        }
    }

    /**
     * Writes every column of the row matched by the adapter's primary condition. Returns whether
     * a row changed.
     */
    public static boolean update(Model model, InternalAdapter adapter, ModelAdapter modelAdapter) {
        SQLiteDatabase db = FlowManager.getDatabase(modelAdapter.getModelClass());
        ContentValues contentValues = new ContentValues();
        adapter.bindToContentValues(contentValues, model);
        return db.update("`" + adapter.getTableName() + "`", contentValues,
                adapter.getPrimaryModelWhere(model).getQuery(), null) != 0;
    }

    public static void insert(Model model, InternalAdapter adapter, ModelAdapter modelAdapter) {
        SQLiteStatement statement = modelAdapter.getInsertStatement();
        try {
            adapter.bindToStatement(statement, model);
            long id = statement.executeInsert();
            adapter.updateAutoIncrement(model, id);
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes the row matched by the primary condition and resets an auto-increment id to 0.
     */
    public static void delete(Model model, InternalAdapter adapter, ModelAdapter modelAdapter) {
        SQLiteDatabase db = FlowManager.getDatabase(modelAdapter.getModelClass());
        db.delete("`" + adapter.getTableName() + "`", adapter.getPrimaryModelWhere(model).getQuery(), null);
        adapter.updateAutoIncrement(model, 0);
    }
}

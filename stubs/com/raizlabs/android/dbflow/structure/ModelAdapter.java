// Stand-in for DBFlow 2's structure.ModelAdapter, extended by the project's generated adapters in
// db2/. The members with a body are the ones only some adapters override (caching id,
// auto-increment).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class ModelAdapter implements InternalAdapter {

    public abstract Class<?> getModelClass();

    @Override
    public abstract String getTableName();

    protected abstract String getInsertStatementQuery();

    public abstract String getCreationQuery();

    @Override
    public abstract void bindToContentValues(ContentValues contentValues, Model model);

    public abstract void loadFromCursor(Cursor cursor, Model model);

    @Override
    public abstract void bindToStatement(SQLiteStatement statement, Model model);

    @Override
    public abstract ConditionQueryBuilder getPrimaryModelWhere(Model model);

    @Override
    public abstract boolean exists(Model model);

    public abstract Model newInstance();

    /** A new statement of getInsertStatementQuery() on the table's database; the caller closes it. */
    public SQLiteStatement getInsertStatement() {
        return FlowManager.getDatabase(getModelClass()).compileStatement(getInsertStatementQuery());
    }

    public Object getCachingId(Model model) {
        return null;
    }

    public boolean hasCachingId() {
        return false;
    }

    public String getCachingColumnName() {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    /** Sets the row id SQLite gave the inserted model. */
    @Override
    public void updateAutoIncrement(Model model, long id) {
    }

    public long getAutoIncrementingId(Model model) {
        return 0;
    }
}

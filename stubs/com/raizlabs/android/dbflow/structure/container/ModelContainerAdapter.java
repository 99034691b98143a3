// Stand-in for DBFlow 2's structure.container.ModelContainerAdapter, extended by the project's
// *MapAdapter / *Adapter2 / *WrapperAdapter classes: the same table as the model adapter, with
// values held by a ModelContainer under column names.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.InternalAdapter;
import com.raizlabs.android.dbflow.structure.Model;

public abstract class ModelContainerAdapter implements InternalAdapter {

    public abstract Class<?> getModelClass();

    @Override
    public abstract String getTableName();

    @Override
    public abstract void bindToContentValues(ContentValues contentValues, Model model);

    public abstract void loadFromCursor(Cursor cursor, Model model);

    @Override
    public abstract void bindToStatement(SQLiteStatement statement, Model model);

    @Override
    public abstract ConditionQueryBuilder getPrimaryModelWhere(Model model);

    @Override
    public abstract boolean exists(Model model);

    public Object getCachingId(Model model) {
        return null;
    }

    public Object getCachingId(ModelContainer container) {
        return null;
    }

    @Override
    public void updateAutoIncrement(Model model, long id) {
    }

    public void updateAutoIncrement(ModelContainer container, long id) {
    }

    public long getAutoIncrementingId(ModelContainer container) {
        return 0;
    }
}

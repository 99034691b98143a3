// Stand-in for DBFlow 2's structure.InternalAdapter: what model adapters and container adapters
// share, so that SqlUtils writes either.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public interface InternalAdapter {

    String getTableName();

    void bindToContentValues(ContentValues contentValues, Model model);

    void bindToStatement(SQLiteStatement statement, Model model);

    ConditionQueryBuilder getPrimaryModelWhere(Model model);

    boolean exists(Model model);

    void updateAutoIncrement(Model model, long id);
}

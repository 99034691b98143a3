// Stand-in for DBFlow 2's structure.InternalAdapter: what model adapters (h) and container
// adapters (b.c_2) share, so that SqlUtils writes either. Names as the project's adapters
// override them: b = getTableName, a(ContentValues, g) = bindToContentValues,
// a(SQLiteStatement, g) = bindToStatement, b(g) = getPrimaryModelWhere, c(g) = exists,
// a(g, long) = updateAutoIncrement.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

public interface InternalAdapter {

    String b();

    void a(ContentValues contentValues, g model);

    void a(SQLiteStatement statement, g model);

    com.raizlabs.android.dbflow.e.a.c_2 b(g model);

    boolean c(g model);

    void a(g model, long id);
}

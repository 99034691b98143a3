// Stand-in for DBFlow 2's structure.ModelAdapter (obfuscated structure.h), extended by the
// project's generated adapters in db2/. a() = getModelClass, c() = getInsertStatementQuery,
// f() = getCreationQuery, a(Cursor, g) = loadFromCursor, h() = newInstance. The members with a
// body are the ones only some adapters override (caching id, auto-increment).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public abstract class h implements InternalAdapter {

    public abstract Class<?> a();

    @Override
    public abstract String b();

    protected abstract String c();

    public abstract String f();

    @Override
    public abstract void a(ContentValues contentValues, g model);

    public abstract void a(Cursor cursor, g model);

    @Override
    public abstract void a(SQLiteStatement statement, g model);

    @Override
    public abstract com.raizlabs.android.dbflow.e.a.c_2 b(g model);

    @Override
    public abstract boolean c(g model);

    public abstract g h();

    /** getCachingId. */
    public Object a(g model) {
        return null;
    }

    /** cachingEnabled. */
    public boolean d() {
        return false;
    }

    /** getCachingColumnName. */
    public String e() {
        return null;
    }

    /** getCachingIdFromCursorIndex. */
    public Object a(Cursor cursor, int index) {
        return null;
    }

    /** getAutoIncrementingColumnName. */
    public String g() {
        return null;
    }

    /** updateAutoIncrement: sets the row id SQLite gave the inserted model. */
    @Override
    public void a(g model, long id) {
    }

    /** getAutoIncrementingId. */
    public long d(g model) {
        return 0;
    }
}

// Stand-in for DBFlow 2's structure.container.ModelContainerAdapter (obfuscated
// structure.b.c_2), extended by the project's *MapAdapter / *Adapter2 / *WrapperAdapter classes:
// the same table as the model adapter, with values held by a container (b_2) under column names.
// a(Cursor, g) = loadFromCursor; a(g) / c(b_2) = caching id; a(b_2, long) / d(b_2) =
// auto-increment of a container.
package com.raizlabs.android.dbflow.structure.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.structure.InternalAdapter;
import com.raizlabs.android.dbflow.structure.g;

public abstract class c_2 implements InternalAdapter {

    public abstract Class<?> a();

    @Override
    public abstract String b();

    @Override
    public abstract void a(ContentValues contentValues, g model);

    public abstract void a(Cursor cursor, g model);

    @Override
    public abstract void a(SQLiteStatement statement, g model);

    @Override
    public abstract com.raizlabs.android.dbflow.e.a.c_2 b(g model);

    @Override
    public abstract boolean c(g model);

    public Object a(g model) {
        return null;
    }

    public Object c(b_2 container) {
        return null;
    }

    @Override
    public void a(g model, long id) {
    }

    public void a(b_2 container, long id) {
    }

    public long d(b_2 container) {
        return 0;
    }
}

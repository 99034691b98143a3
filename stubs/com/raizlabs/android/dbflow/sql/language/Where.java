// Stand-in for DBFlow 2's sql.language.Where (never named by the project): a(Condition) = and,
// b() = queryList, c() = querySingle, f() = query (runs a DELETE or UPDATE), g() = hasData. Rows
// are read through the table's model adapter.
package com.raizlabs.android.dbflow.e.b;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.b.d;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final String statement;
    private final com.raizlabs.android.dbflow.e.a.c_2<T> conditions;

    Where(Class<T> table, String statement, com.raizlabs.android.dbflow.e.a.c_2<T> conditions) {
        this.table = table;
        this.statement = statement;
        this.conditions = conditions;
    }

    public Where<T> a(com.raizlabs.android.dbflow.e.a.b_2 condition) {
        conditions.putCondition(condition);
        return this;
    }

    public List<T> b() {
        return load(getQuery());
    }

    public T c() {
        List<T> rows = load(getQuery() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void f() {
        database().execSQL(getQuery());
    }

    public boolean g() {
        Cursor cursor = database().rawQuery(getQuery() + " LIMIT 1", null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    long count() {
        return DatabaseUtils.longForQuery(database(), getQuery(), null);
    }

    public String getQuery() {
        return conditions.isEmpty() ? statement : statement + " WHERE " + conditions.getQuery();
    }

    private SQLiteDatabase database() {
        return d.getDatabase(table);
    }

    @SuppressWarnings("unchecked")
    private List<T> load(String query) {
        com.raizlabs.android.dbflow.structure.h adapter = d.getModelAdapter(table);
        List<T> rows = new ArrayList<>();
        Cursor cursor = database().rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                com.raizlabs.android.dbflow.structure.g model = adapter.h();
                adapter.a(cursor, model);
                rows.add((T) model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}

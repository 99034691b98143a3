// Stand-in for DBFlow 2's sql.language.Where: query() runs a DELETE or UPDATE. Rows are read
// through the table's model adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final String statement;
    private final ConditionQueryBuilder<T> conditions;

    Where(Class<T> table, String statement, ConditionQueryBuilder<T> conditions) {
        this.table = table;
        this.statement = statement;
        this.conditions = conditions;
    }

    public Where<T> and(Condition condition) {
        conditions.putCondition(condition);
        return this;
    }

    public List<T> queryList() {
        return load(getQuery());
    }

    public T querySingle() {
        List<T> rows = load(getQuery() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * This returns nothing and always runs execSQL, unlike DBFlow 2's query(), which returns a
     * Cursor, running rawQuery when the statement is a SELECT.
     */
    public void query() {
        database().execSQL(getQuery());
    }

    public boolean hasData() {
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
        return FlowManager.getDatabase(table);
    }

    @SuppressWarnings("unchecked")
    private List<T> load(String query) {
        ModelAdapter adapter = FlowManager.getModelAdapter(table);
        List<T> rows = new ArrayList<>();
        Cursor cursor = database().rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                Model model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add((T) model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}

// Stand-in for DBFlow 2's structure.container.ModelContainer (obfuscated structure.b.b_2), here a
// map of column name to value for a row of table M: a(String) = getValue, a(String, Object) =
// put, a(Object, Class) = getInstance, d() = newDataInstance, b() = getData, a_() = save.
package com.raizlabs.android.dbflow.structure.b;

import com.raizlabs.android.dbflow.b.d;
import com.raizlabs.android.dbflow.structure.SqlUtils;
import com.raizlabs.android.dbflow.structure.g;

import java.util.HashMap;
import java.util.Map;

public class b_2<M, D> implements g {

    private final Class<M> table;
    private final Map<String, Object> data;

    public b_2(Class<M> table, Map<String, Object> data) {
        this.table = table;
        this.data = data != null ? data : new HashMap<>();
    }

    public Object a(String columnName) {
        return data.get(columnName);
    }

    public void a(String columnName, Object value) {
        data.put(columnName, value);
    }

    /**
     * A container for another table around data (a map held under a column, or null for an
     * empty one).
     */
    @SuppressWarnings("unchecked")
    public b_2 a(Object inValue, Class<?> table) {
        return new b_2(table, (Map<String, Object>) inValue);
    }

    @SuppressWarnings("unchecked")
    public D d() {
        return (D) new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public D b() {
        return (D) data;
    }

    public void a_() {
        SqlUtils.save(this, d.getContainerAdapter(table), d.getModelAdapter(table));
    }
}

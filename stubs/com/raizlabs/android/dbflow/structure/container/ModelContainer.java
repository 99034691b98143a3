// Stand-in for DBFlow 2's structure.container.ModelContainer, here a map of column name to value
// for a row of table M: the project's container adapters read a value with getValue and write one
// with put.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

public class ModelContainer<M, D> implements Model {

    private final Class<M> table;
    private final Map<String, Object> data;

    public ModelContainer(Class<M> table, Map<String, Object> data) {
        this.table = table;
        this.data = data != null ? data : new HashMap<>();
    }

    public Object getValue(String columnName) {
        return data.get(columnName);
    }

    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    /**
     * A container for another table around data (a map held under a column, or null for an
     * empty one).
     */
    @SuppressWarnings("unchecked")
    public ModelContainer getInstance(Object inValue, Class<?> table) {
        return new ModelContainer(table, (Map<String, Object>) inValue);
    }

    @SuppressWarnings("unchecked")
    public D newDataInstance() {
        return (D) new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public D getData() {
        return (D) data;
    }

    public void save() {
        SqlUtils.save(this, FlowManager.getContainerAdapter(table), FlowManager.getModelAdapter(table));
    }
}

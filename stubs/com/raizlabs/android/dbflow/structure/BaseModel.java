// Stand-in for DBFlow 2's structure.BaseModel, extended by the project's entities: save, update,
// exists and delete each go through the model adapter registered for the entity's class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;

public abstract class BaseModel implements Model {

    public void save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        SqlUtils.save(this, adapter, adapter);
    }

    public void update() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        SqlUtils.update(this, adapter, adapter);
    }

    public boolean exists() {
        return FlowManager.getModelAdapter(getClass()).exists(this);
    }

    public void delete() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        SqlUtils.delete(this, adapter, adapter);
    }
}

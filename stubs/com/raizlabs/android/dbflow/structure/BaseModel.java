// Stand-in for DBFlow 2's structure.BaseModel (obfuscated structure.b_2), extended by the
// project's entities: a_() = save, p() = update, q() = exists, o() = delete, each through the
// model adapter registered for the entity's class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.b.d;

public abstract class b_2 implements g {

    public void a_() {
        h adapter = d.getModelAdapter(getClass());
        SqlUtils.save(this, adapter, adapter);
    }

    public void p() {
        h adapter = d.getModelAdapter(getClass());
        SqlUtils.update(this, adapter, adapter);
    }

    public boolean q() {
        return d.getModelAdapter(getClass()).c(this);
    }

    public void o() {
        h adapter = d.getModelAdapter(getClass());
        SqlUtils.delete(this, adapter, adapter);
    }
}

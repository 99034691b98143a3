// Stand-in for DBFlow 2's converter.TypeConverter (never named by the project): b = getDBValue,
// a = getModelValue. FlowManager.c(Class) returns it raw.
package com.raizlabs.android.dbflow.c;

public abstract class TypeConverter<DB, M> {

    public abstract DB b(M model);

    public abstract M a(DB data);
}

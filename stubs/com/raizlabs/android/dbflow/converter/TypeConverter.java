// Stand-in for DBFlow 2's converter.TypeConverter. FlowManager.getTypeConverterForClass(Class)
// returns it raw.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DB, M> {

    public abstract DB getDBValue(M model);

    public abstract M getModelValue(DB data);
}

// Stand-in for DBFlow 2's sql.language.Set (returned by Update.set).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.Arrays;

public class Set<T> {

    private final Class<T> table;
    private final String setList;

    Set(Class<T> table, Condition[] conditions) {
        this.table = table;
        this.setList = ConditionQueryBuilder.join(Arrays.asList(conditions), ",");
    }

    public Where<T> where(Condition... conditions) {
        return new Where<>(table, "UPDATE `" + FlowManager.getTableName(table) + "` SET " + setList,
                new ConditionQueryBuilder<>(table, conditions));
    }
}

// Stand-in for DBFlow 2's config.FlowManager (obfuscated b.d). init(Context) loads the project's
// holder f and opens its database; c = getTypeConverterForClass, a = getTableName. The other
// public members serve the rest of the stand-in.
package com.raizlabs.android.dbflow.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.c.TypeConverter;

public class d {

    private static f holder;

    /**
     * Loads the database holder and opens every database it names (creating or migrating it).
     * Calling it again closes the databases opened before and opens them anew.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (a_2 database : holder.getDatabases()) {
                database.close();
            }
        }
        holder = new f();
        for (a_2 database : holder.getDatabases()) {
            database.open(context);
        }
    }

    /**
     * getTypeConverterForClass.
     */
    public static TypeConverter c(Class<?> type) {
        return b_2.c.get(type);
    }

    /**
     * getTableName.
     */
    public static String a(Class<?> table) {
        return getModelAdapter(table).b();
    }

    public static com.raizlabs.android.dbflow.structure.h getModelAdapter(Class<?> table) {
        return database(table).c.get(table);
    }

    public static com.raizlabs.android.dbflow.structure.b.c_2 getContainerAdapter(Class<?> table) {
        return database(table).e.get(table);
    }

    public static SQLiteDatabase getDatabase(Class<?> table) {
        return database(table).getWritableDatabase();
    }

    private static a_2 database(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return holder.getDatabaseForTable(table);
    }
}

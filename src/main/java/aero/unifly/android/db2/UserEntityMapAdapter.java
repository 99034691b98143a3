/*
 * Performs the same UserEntity column mapping as UserEntityAdapter, but reads and writes the
 * values by column name in a ModelContainer instead of through Contact getters and setters.
 * Statement binding and ContentValues binding fetch each of the seven keys with getValue and cast
 * it to String, and loadFromCursor puts cursor values back under the same keys. The key
 * uniqueIdentifier drives both the caching id and the primary-key condition that exists uses. The
 * overrides that take a Model cast it to ModelContainer and forward to the container overloads.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * DBFlow container adapter that reads and writes UserEntity columns through a model container.
 */
public final class UserEntityMapAdapter extends ModelContainerAdapter {
    /**
     * Holds each of the seven column names with its Java type, String for all of them, which
     * matches the TEXT columns; the constructor fills it once.
     */
    private final Map<String, Class<?>> columnMap;

    @Override
    public Class<Contact> getModelClass() {
        return Contact.class;
    }

    public UserEntityMapAdapter() {
        this.columnMap = new HashMap();
        this.columnMap.put("uniqueIdentifier", String.class);
        this.columnMap.put("email", String.class);
        this.columnMap.put("firstName", String.class);
        this.columnMap.put("lastName", String.class);
        this.columnMap.put("mobile", String.class);
        this.columnMap.put("phone", String.class);
        this.columnMap.put("birthdate", String.class);
    }

    @Override
    public String getTableName() {
        return "UserEntity";
    }

    /**
     * Values are fetched by column name and cast to String, so a container holding any other type
     * under one of these keys throws ClassCastException, and a null value is bound as SQL NULL.
     * Positions 1 to 7 follow the same column order as UserEntityAdapter's insert statement:
     * uniqueIdentifier, email, firstName, lastName, mobile, phone, birthdate.
     */
    public void bindToStatement(SQLiteStatement statement, ModelContainer<Contact, ?> container) {
        String str = (String) container.getValue("uniqueIdentifier");
        if (str != null) {
            statement.bindString(1, str);
        } else {
            statement.bindNull(1);
        }
        str = (String) container.getValue("email");
        if (str != null) {
            statement.bindString(2, str);
        } else {
            statement.bindNull(2);
        }
        str = (String) container.getValue("firstName");
        if (str != null) {
            statement.bindString(3, str);
        } else {
            statement.bindNull(3);
        }
        str = (String) container.getValue("lastName");
        if (str != null) {
            statement.bindString(4, str);
        } else {
            statement.bindNull(4);
        }
        str = (String) container.getValue("mobile");
        if (str != null) {
            statement.bindString(5, str);
        } else {
            statement.bindNull(5);
        }
        str = (String) container.getValue("phone");
        if (str != null) {
            statement.bindString(6, str);
        } else {
            statement.bindNull(6);
        }
        str = (String) container.getValue("birthdate");
        if (str != null) {
            statement.bindString(7, str);
        } else {
            statement.bindNull(7);
        }
    }

    /**
     * All seven keys are always written, with putNull for null values. The result therefore always
     * has seven entries, and an update built from it clears any column that the container holds as
     * null.
     */
    public void bindToContentValues(ContentValues contentValues, ModelContainer<Contact, ?> container) {
        String str = (String) container.getValue("uniqueIdentifier");
        if (str != null) {
            contentValues.put("uniqueIdentifier", str);
        } else {
            contentValues.putNull("uniqueIdentifier");
        }
        str = (String) container.getValue("email");
        if (str != null) {
            contentValues.put("email", str);
        } else {
            contentValues.putNull("email");
        }
        str = (String) container.getValue("firstName");
        if (str != null) {
            contentValues.put("firstName", str);
        } else {
            contentValues.putNull("firstName");
        }
        str = (String) container.getValue("lastName");
        if (str != null) {
            contentValues.put("lastName", str);
        } else {
            contentValues.putNull("lastName");
        }
        str = (String) container.getValue("mobile");
        if (str != null) {
            contentValues.put("mobile", str);
        } else {
            contentValues.putNull("mobile");
        }
        str = (String) container.getValue("phone");
        if (str != null) {
            contentValues.put("phone", str);
        } else {
            contentValues.putNull("phone");
        }
        str = (String) container.getValue("birthdate");
        if (str != null) {
            contentValues.put("birthdate", str);
        } else {
            contentValues.putNull("birthdate");
        }
    }

    /**
     * Runs a select on the Contact table filtered by getPrimaryKeyQuery and returns whether any
     * row came back; only the container's uniqueIdentifier value takes part in the check.
     */
    public boolean exists(ModelContainer<Contact, ?> container) {
        return new Select().from(Contact.class).where(getPrimaryKeyQuery(container)).hasData();
    }

    /**
     * The key goes into the condition as whatever object the container stores, without the String
     * cast that the binding methods apply.
     */
    public ConditionQueryBuilder<Contact> getPrimaryKeyQuery(ModelContainer<Contact, ?> container) {
        return new ConditionQueryBuilder<>(Contact.class,
                Condition.column("uniqueIdentifier").is(container.getValue("uniqueIdentifier")));
    }

    /**
     * A cursor column holding SQL NULL is stored under its key as an explicit null, while a column
     * absent from the cursor leaves whatever the container already held under that key. For
     * example, loading a cursor that selects only uniqueIdentifier and email touches just those
     * two entries.
     */
    public void loadFromCursor(Cursor cursor, ModelContainer<Contact, ?> container) {
        int columnIndex = cursor.getColumnIndex("uniqueIdentifier");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("uniqueIdentifier", null);
            } else {
                container.put("uniqueIdentifier", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("email");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("email", null);
            } else {
                container.put("email", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("firstName");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("firstName", null);
            } else {
                container.put("firstName", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("lastName");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("lastName", null);
            } else {
                container.put("lastName", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("mobile");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("mobile", null);
            } else {
                container.put("mobile", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("phone");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("phone", null);
            } else {
                container.put("phone", cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("birthdate");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                container.put("birthdate", null);
            } else {
                container.put("birthdate", cursor.getString(columnIndex));
            }
        }
    }

    /**
     * Returns the stored uniqueIdentifier value as is, which is the same value that
     * getPrimaryKeyQuery compares against, so cache ids and key lookups agree.
     */
    @Override
    public Object getCachingId(ModelContainer container) {
        return container.getValue("uniqueIdentifier");
    }

    /**
     * These Model overloads cast to ModelContainer and delegate, so passing a model that is not a
     * container makes the cast throw ClassCastException.
     */
    @Override
    public Object getCachingId(Model model) {
        return getCachingId((ModelContainer) model);
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Model model) {
        bindToContentValues(contentValues, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (ModelContainer) model);
    }

    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryKeyQuery((ModelContainer) model);
    }

    @Override
    public boolean exists(Model model) {
        return exists((ModelContainer) model);
    }
}

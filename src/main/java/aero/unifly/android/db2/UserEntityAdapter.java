/*
 * Maps a Contact to the seven TEXT columns of the UserEntity table and back: bindToStatement fills
 * the positional insert statement, bindToContentValues fills named values, and loadFromCursor
 * copies a query row into a Contact's setters. The column uniqueIdentifier serves as both the
 * primary key and the caching id, and exists checks it by building a primary-key condition and
 * running a select. The overrides that take a generic Model cast it to Contact and forward to the
 * typed methods, so every path ends in the same per-field code.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * DBFlow model adapter that maps {@link Contact} onto the UserEntity table.
 */
public final class UserEntityAdapter extends ModelAdapter {
    @Override
    public Class<Contact> getModelClass() {
        return Contact.class;
    }

    @Override
    public String getTableName() {
        return "UserEntity";
    }

    /**
     * The column order here fixes the positional indices in bindToStatement: 1 is the key and 7 is
     * birthdate. The names are upper case, but SQLite compares column names case-insensitively, so
     * they match the camelCase columns created in getCreationQuery().
     */
    @Override
    protected final String getInsertStatementQuery() {
        return "INSERT INTO `UserEntity` (`UNIQUEIDENTIFIER`, `EMAIL`, `FIRSTNAME`, `LASTNAME`, `MOBILE`, `PHONE`, `BIRTHDATE`) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Each field is bound by its 1-based position, and a null getter result is bound with bindNull
     * because bindString throws on null. For example, a Contact with only its email set binds NULL
     * at 1, the email at 2, and NULL at 3 through 7.
     */
    public void bindToStatement(SQLiteStatement statement, Contact userEntity) {
        if (userEntity.getUniqueIdentifier() != null) {
            statement.bindString(1, userEntity.getUniqueIdentifier());
        } else {
            statement.bindNull(1);
        }
        if (userEntity.getEmail() != null) {
            statement.bindString(2, userEntity.getEmail());
        } else {
            statement.bindNull(2);
        }
        if (userEntity.getFirstName() != null) {
            statement.bindString(3, userEntity.getFirstName());
        } else {
            statement.bindNull(3);
        }
        if (userEntity.getLastName() != null) {
            statement.bindString(4, userEntity.getLastName());
        } else {
            statement.bindNull(4);
        }
        if (userEntity.getMobile() != null) {
            statement.bindString(5, userEntity.getMobile());
        } else {
            statement.bindNull(5);
        }
        if (userEntity.getPhone() != null) {
            statement.bindString(6, userEntity.getPhone());
        } else {
            statement.bindNull(6);
        }
        if (userEntity.getBirthdate() != null) {
            statement.bindString(7, userEntity.getBirthdate());
        } else {
            statement.bindNull(7);
        }
    }

    /**
     * Keys are the exact column names of the table. Null fields are written with putNull instead of
     * being left out, so an update built from these values clears the stored column rather than
     * keeping its old value.
     */
    public void bindToContentValues(ContentValues contentValues, Contact userEntity) {
        if (userEntity.getUniqueIdentifier() != null) {
            contentValues.put("uniqueIdentifier", userEntity.getUniqueIdentifier());
        } else {
            contentValues.putNull("uniqueIdentifier");
        }
        if (userEntity.getEmail() != null) {
            contentValues.put("email", userEntity.getEmail());
        } else {
            contentValues.putNull("email");
        }
        if (userEntity.getFirstName() != null) {
            contentValues.put("firstName", userEntity.getFirstName());
        } else {
            contentValues.putNull("firstName");
        }
        if (userEntity.getLastName() != null) {
            contentValues.put("lastName", userEntity.getLastName());
        } else {
            contentValues.putNull("lastName");
        }
        if (userEntity.getMobile() != null) {
            contentValues.put("mobile", userEntity.getMobile());
        } else {
            contentValues.putNull("mobile");
        }
        if (userEntity.getPhone() != null) {
            contentValues.put("phone", userEntity.getPhone());
        } else {
            contentValues.putNull("phone");
        }
        if (userEntity.getBirthdate() != null) {
            contentValues.put("birthdate", userEntity.getBirthdate());
        } else {
            contentValues.putNull("birthdate");
        }
    }

    /**
     * Selects from the Contact table using the condition from getPrimaryKeyQuery and returns
     * whether any row matched, so the answer depends only on the stored uniqueIdentifier and not
     * on the other fields.
     */
    public boolean exists(Contact userEntity) {
        return new Select().from(Contact.class).where(getPrimaryKeyQuery(userEntity)).hasData();
    }

    /**
     * Columns are found by name, so the cursor's column order does not matter and it may hold only
     * some of the columns. An index of -1 means the column is absent from the cursor, and that
     * field is left untouched; a present column holding SQL NULL sets the field to null. For
     * example, a cursor that selects only email and phone changes just those two fields of the
     * given Contact.
     */
    public void loadFromCursor(Cursor cursor, Contact userEntity) {
        int columnIndex = cursor.getColumnIndex("uniqueIdentifier");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setUniqueIdentifier(null);
            } else {
                userEntity.setUniqueIdentifier(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("email");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setEmail(null);
            } else {
                userEntity.setEmail(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("firstName");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setFirstName(null);
            } else {
                userEntity.setFirstName(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("lastName");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setLastName(null);
            } else {
                userEntity.setLastName(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("mobile");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setMobile(null);
            } else {
                userEntity.setMobile(cursor.getString(columnIndex));
            }
        }
        columnIndex = cursor.getColumnIndex("phone");
        if (columnIndex != -1) {
            if (cursor.isNull(columnIndex)) {
                userEntity.setPhone(null);
            } else {
                userEntity.setPhone(cursor.getString(columnIndex));
            }
        }
        int columnIndex2 = cursor.getColumnIndex("birthdate");
        if (columnIndex2 != -1) {
            if (cursor.isNull(columnIndex2)) {
                userEntity.setBirthdate(null);
            } else {
                userEntity.setBirthdate(cursor.getString(columnIndex2));
            }
        }
    }

    /**
     * Returns an empty Contact with no fields set; newInstance hands this out, and loadFromCursor
     * can then fill it.
     */
    public final Contact createModel() {
        return new Contact();
    }

    /**
     * Turns on caching by id. getCachingColumnName, getCachingIdFromCursorIndex and getCachingId
     * all use uniqueIdentifier, so an id read from a row equals the id taken from the matching
     * model.
     */
    @Override
    public boolean hasCachingId() {
        return true;
    }

    /**
     * The primary key is the uniqueIdentifier string itself, and it may be null if the Contact has
     * none set.
     */
    public Object getPrimaryKeyValue(Contact userEntity) {
        return userEntity.getUniqueIdentifier();
    }

    @Override
    public String getCachingColumnName() {
        return "uniqueIdentifier";
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int i) {
        return cursor.getString(i);
    }

    /**
     * Builds the condition that uniqueIdentifier equals the model's current key. Both exists and
     * getPrimaryModelWhere go through it, so changing the key column here changes lookups,
     * existence checks and the condition that getPrimaryModelWhere returns.
     */
    public ConditionQueryBuilder<Contact> getPrimaryKeyQuery(Contact userEntity) {
        return new ConditionQueryBuilder<>(Contact.class,
                Condition.column("uniqueIdentifier").is(userEntity.getUniqueIdentifier()));
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UserEntity`(`uniqueIdentifier` TEXT, `email` TEXT, `firstName` TEXT, `lastName` TEXT, `mobile` TEXT, `phone` TEXT, `birthdate` TEXT, PRIMARY KEY(`uniqueIdentifier`));";
    }

    /**
     * These generic entry points cast the model to Contact and delegate. Any other model type
     * throws ClassCastException.
     */
    @Override
    public Object getCachingId(Model model) {
        return getPrimaryKeyValue((Contact) model);
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Model model) {
        bindToContentValues(contentValues, (Contact) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Contact) model);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (Contact) model);
    }

    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryKeyQuery((Contact) model);
    }

    @Override
    public boolean exists(Model model) {
        return exists((Contact) model);
    }

    /**
     * Forwards to createModel, so every generic instance is a new Contact.
     */
    @Override
    public Model newInstance() {
        return createModel();
    }
}

/*
 * Maps UasDetails objects to and from the SQLite table UasEntity, whose thirteen columns and
 * primary key are declared in getCreationQuery. DBFlow's generic calls, which take a Model, are
 * passed on by casting to UasDetails and calling the typed overloads, so any other model type
 * fails with ClassCastException. Writes go either by column name into ContentValues or by position
 * into the prepared INSERT, and reads fill an existing UasDetails from a Cursor by column name.
 * The key column uniqueIdentifier, held in the field uasIdentifier, serves as caching id,
 * where-clause value and existence test.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class UasEntityAdapter extends ModelAdapter {

  public UasEntityAdapter() {
    super();

  }

  @Override
  public Object getCachingId(Model model) {
    // Returns the raw uasIdentifier, the same value that getCachingColumnName names and
    // getCachingIdFromCursorIndex reads back from a row.
    return getPrimaryKeyValue((UasDetails) model);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Model model) {
    bindToContentValues(contentValues, (UasDetails) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (UasDetails) model);
  }

  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, Model model) {
    // Binds in the INSERT column order from getInsertStatementQuery, whatever statement is passed.
    bindToInsertStatement(sqLiteStatement, (UasDetails) model);
  }

  @Override
  public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    return getPrimaryConditionClause((UasDetails) model);
  }

  @Override
  public boolean exists(Model model) {
    return exists((UasDetails) model);
  }

  @Override
  public Model newInstance() {
    return createModel();
  }

  @Override
  public String getTableName() {
    // Must equal the table name in getCreationQuery and getInsertStatementQuery, which spell it
    // out as literals rather than calling this method.
    return "UasEntity";
  }

  public final UasDetails createModel() {
    return new UasDetails();
  }

  @Override
  public Class<UasDetails> getModelClass() {
    return UasDetails.class;
  }

  @Override
  public String getCachingColumnName() {
    // Names the column whose value getCachingIdFromCursorIndex reads; it is also the primary key
    // in getCreationQuery.
    return "uniqueIdentifier";
  }

  @Override
  public boolean hasCachingId() {
    return true;
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Thirteen placeholders in the order bindToInsertStatement binds them: placeholder 1 is
    // UNIQUEIDENTIFIER, 5 is MTOM, 13 is ISANONYMOUS. SQLite compares column names without regard
    // to case, so these upper-case names reach the mixed-case columns created by getCreationQuery.
    return "INSERT INTO `UasEntity` (`UNIQUEIDENTIFIER`, `CONTROLMODE`, `FIREPROOFIDTAGLOCATION`, `MODEL`, `MTOM`, `REGISTRATIONREF`, `RPACOLORS`, `SERIALNUMBER`, `SERIES`, `FLIGHTSTATUS`, `FULLMODEL`, `HASACTIVEBILLING`, `ISANONYMOUS`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  public Object getPrimaryKeyValue(UasDetails model) {
    // Reads the field directly rather than through a getter; getPrimaryConditionClause and both
    // bind methods read the same field.
    return (Object) model.uasIdentifier;
  }

  public void bindToContentValues(ContentValues contentValues, UasDetails model) {
    // Keys are the exact column names of getCreationQuery; a null field is written as an explicit
    // NULL with putNull, so an update built from these values clears that column instead of
    // omitting it.
    if (model.uasIdentifier != null) {
      contentValues.put("uniqueIdentifier", model.uasIdentifier);
    } else {
      contentValues.putNull("uniqueIdentifier");
    }
    if (model.getControlMode() != null) {
      contentValues.put("controlMode", model.getControlMode());
    } else {
      contentValues.putNull("controlMode");
    }
    if (model.getFireproofIdTagLocation() != null) {
      contentValues.put("fireproofIdTagLocation", model.getFireproofIdTagLocation());
    } else {
      contentValues.putNull("fireproofIdTagLocation");
    }
    if (model.getModel() != null) {
      contentValues.put("model", model.getModel());
    } else {
      contentValues.putNull("model");
    }
    if (model.getMtom() != null) {
      contentValues.put("mtom", model.getMtom());
    } else {
      contentValues.putNull("mtom");
    }
    if (model.getRegistrationRef() != null) {
      contentValues.put("registrationRef", model.getRegistrationRef());
    } else {
      contentValues.putNull("registrationRef");
    }
    if (model.getRpaColors() != null) {
      contentValues.put("rpaColors", model.getRpaColors());
    } else {
      contentValues.putNull("rpaColors");
    }
    if (model.getSerialNumber() != null) {
      contentValues.put("serialNumber", model.getSerialNumber());
    } else {
      contentValues.putNull("serialNumber");
    }
    if (model.getSeries() != null) {
      contentValues.put("series", model.getSeries());
    } else {
      contentValues.putNull("series");
    }
    if (model.getFlightStatus() != null) {
      contentValues.put("flightStatus", model.getFlightStatus());
    } else {
      contentValues.putNull("flightStatus");
    }
    if (model.getFullModel() != null) {
      contentValues.put("fullModel", model.getFullModel());
    } else {
      contentValues.putNull("fullModel");
    }
    if (model.getHasActiveBilling() != null) {
      // hasActiveBilling is a String here and in its TEXT column, not a boolean; only isAnonymous
      // goes through the Boolean converter.
      contentValues.put("hasActiveBilling", model.getHasActiveBilling());
    } else {
      contentValues.putNull("hasActiveBilling");
    }
    // The Boolean type converter registered with FlowManager turns the flag into its database
    // value, which is cast to Integer, so the converter must return an Integer or the cast throws
    // ClassCastException.
    Object innerValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isAnonymous());
    if (innerValue != null) {
      contentValues.put("isAnonymous", (Integer) innerValue);
    } else {
      contentValues.putNull("isAnonymous");
    }
  }

  /**
   * Binds by position: index n must be the n-th column in getInsertStatementQuery(). A null
   * field binds NULL at its position.
   */
  public void bindToInsertStatement(SQLiteStatement sqLiteStatement, UasDetails model) {
    // Every position from 1 to 13 is bound on each call, either with the method matching its
    // column type or with bindNull, so no position keeps a value from an earlier bind of the same
    // statement.
    if (model.uasIdentifier != null) {
      sqLiteStatement.bindString(1, model.uasIdentifier);
    } else {
      sqLiteStatement.bindNull(1);
    }
    if (model.getControlMode() != null) {
      sqLiteStatement.bindString(2, model.getControlMode());
    } else {
      sqLiteStatement.bindNull(2);
    }
    if (model.getFireproofIdTagLocation() != null) {
      sqLiteStatement.bindString(3, model.getFireproofIdTagLocation());
    } else {
      sqLiteStatement.bindNull(3);
    }
    if (model.getModel() != null) {
      sqLiteStatement.bindString(4, model.getModel());
    } else {
      sqLiteStatement.bindNull(4);
    }
    if (model.getMtom() != null) {
      // mtom is the only REAL column and the only one bound with bindDouble; the boxed Double from
      // getMtom is unboxed after the null check.
      sqLiteStatement.bindDouble(5, model.getMtom());
    } else {
      sqLiteStatement.bindNull(5);
    }
    if (model.getRegistrationRef() != null) {
      sqLiteStatement.bindString(6, model.getRegistrationRef());
    } else {
      sqLiteStatement.bindNull(6);
    }
    if (model.getRpaColors() != null) {
      sqLiteStatement.bindString(7, model.getRpaColors());
    } else {
      sqLiteStatement.bindNull(7);
    }
    if (model.getSerialNumber() != null) {
      sqLiteStatement.bindString(8, model.getSerialNumber());
    } else {
      sqLiteStatement.bindNull(8);
    }
    if (model.getSeries() != null) {
      sqLiteStatement.bindString(9, model.getSeries());
    } else {
      sqLiteStatement.bindNull(9);
    }
    if (model.getFlightStatus() != null) {
      sqLiteStatement.bindString(10, model.getFlightStatus());
    } else {
      sqLiteStatement.bindNull(10);
    }
    if (model.getFullModel() != null) {
      sqLiteStatement.bindString(11, model.getFullModel());
    } else {
      sqLiteStatement.bindNull(11);
    }
    if (model.getHasActiveBilling() != null) {
      // Bound as text, matching the TEXT column of the same name.
      sqLiteStatement.bindString(12, model.getHasActiveBilling());
    } else {
      sqLiteStatement.bindNull(12);
    }
    // Same converter as bindToContentValues, so both write paths store the flag the same way; the
    // Integer is widened to long by bindLong.
    Object innerValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isAnonymous());
    if (innerValue != null) {
      sqLiteStatement.bindLong(13, (Integer) innerValue);
    } else {
      sqLiteStatement.bindNull(13);
    }
  }

  /**
   * Queries UasDetails with getPrimaryConditionClause, the condition getPrimaryModelWhere(model)
   * returns, so the two agree on which row a model is.
   */
  public boolean exists(UasDetails model) {
    // hasData reports whether the SELECT on that key condition returns any row.
    return new Select().from(UasDetails.class)
        .where(getPrimaryConditionClause(model))
        .hasData();
  }

  public void loadFromCursor(Cursor cursor, UasDetails model) {
    int columnIndex;
    // A column absent from the cursor (index -1) leaves that field as it was, so a cursor with
    // only some columns fills only those fields of the model.
    columnIndex = cursor.getColumnIndex("uniqueIdentifier");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.uasIdentifier = null;
      } else {
        model.uasIdentifier = cursor.getString(columnIndex);
      }
    }
    columnIndex = cursor.getColumnIndex("controlMode");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setControlMode(null);
      } else {
        model.setControlMode(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("fireproofIdTagLocation");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setFireproofIdTagLocation(null);
      } else {
        model.setFireproofIdTagLocation(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("model");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setModel(null);
      } else {
        model.setModel(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("mtom");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        // The cast types the null as Double for setMtom.
        model.setMtom((Double) null);
      } else {
        model.setMtom(cursor.getDouble(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("registrationRef");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setRegistrationRef(null);
      } else {
        model.setRegistrationRef(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("rpaColors");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setRpaColors(null);
      } else {
        model.setRpaColors(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("serialNumber");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setSerialNumber(null);
      } else {
        model.setSerialNumber(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("series");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setSeries(null);
      } else {
        model.setSeries(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("flightStatus");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setFlightStatus(null);
      } else {
        model.setFlightStatus(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("fullModel");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setFullModel(null);
      } else {
        model.setFullModel(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("hasActiveBilling");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        model.setHasActiveBilling(null);
      } else {
        model.setHasActiveBilling(cursor.getString(columnIndex));
      }
    }
    columnIndex = cursor.getColumnIndex("isAnonymous");
    if (columnIndex != -1) {
      // Unlike the other columns there is no isNull check: the int read from the cursor goes
      // through the Boolean converter and the result is unboxed with booleanValue() for the
      // primitive setter.
      model.setAnonymous(((Boolean) FlowManager.getTypeConverterForClass(Boolean.class)
          .getModelValue(cursor.getInt(columnIndex))).booleanValue());
    }
  }

  public ConditionQueryBuilder<UasDetails> getPrimaryConditionClause(UasDetails model) {
    // Builds an equality on the key column only, so the other twelve columns play no part in
    // finding the row.
    return new ConditionQueryBuilder<>(UasDetails.class,
        Condition.column("uniqueIdentifier").is(model.uasIdentifier));
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so columns changed here do
    // not alter an existing table.
    return "CREATE TABLE IF NOT EXISTS `UasEntity`(`uniqueIdentifier` TEXT, `controlMode` TEXT, `fireproofIdTagLocation` TEXT, `model` TEXT, `mtom` REAL, `registrationRef` TEXT, `rpaColors` TEXT, `serialNumber` TEXT, `series` TEXT, `flightStatus` TEXT, `fullModel` TEXT, `hasActiveBilling` TEXT, `isAnonymous` INTEGER, PRIMARY KEY(`uniqueIdentifier`));";
  }

  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    // Reads the value as a string because the caching column uniqueIdentifier is TEXT; index must
    // point at that column.
    return cursor.getString(index);
  }

}

/*
 * Maps UasInfoEntity objects to rows of the OperationUasInfoEntity table for DBFlow. Writes go
 * through bindToStatement into the 13-placeholder insert statement, or through bindToContentValues
 * keyed by column name. Reads go through loadFromCursor. The text column uniqueIdentifier is the
 * primary key, and it also serves as the caching id and as the basis of the exists check. Every
 * override that takes a plain Model casts it to UasInfoEntity and hands it to the typed overload,
 * so both paths share one mapping. The hasActiveBilling flag is converted in both directions by
 * the type converter registered for Boolean.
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

public final class OperationUasInfoEntityAdapter extends ModelAdapter {

  @Override
  public final Class<UasInfoEntity> getModelClass() {
    return UasInfoEntity.class;
  }

  @Override
  public final String getTableName() {
    return "OperationUasInfoEntity";
  }

  /**
   * The cache id and the primary key are the same string, so a cached instance is found by the
   * same value that identifies its row.
   */
  @Override
  public final Object getCachingId(Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    return getPrimaryKeyValue(adapter);
  }

  /**
   * SQLite matches column names without regard to case, so these upper-case names refer to the
   * lower-case columns of the creation query. The column order here fixes which placeholder
   * position holds which value.
   */
  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `OperationUasInfoEntity` (`UNIQUEIDENTIFIER`, `CONTROLMODE`, `FIREPROOFIDTAGLOCATION`, `FLIGHTSTATUS`, `FULLMODEL`, `HASACTIVEBILLING`, `MODEL`, `MTOM`, `REGISTRATIONREF`, `RPACOLORS`, `SERIALNUMBER`, `SERIES`, `STATUS`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Fills placeholders 1 to 13 in the exact column order of the insert statement. For example,
   * controlMode goes to position 2 and status to position 13, so a field moved in one place but
   * not the other lands in the wrong column. A null field is bound as SQL NULL, which leaves no
   * earlier binding behind at that position.
   */
  public final void bindToStatement(SQLiteStatement statement, UasInfoEntity entity) {
    if (entity.uniqueIdentifier != null) {
      statement.bindString(1, entity.uniqueIdentifier);
    } else {
      statement.bindNull(1);
    }

    if (entity.getControlMode() != null) {
      statement.bindString(2, entity.getControlMode());
    } else {
      statement.bindNull(2);
    }

    if (entity.getFireproofIdTagLocation() != null) {
      statement.bindString(3, entity.getFireproofIdTagLocation());
    } else {
      statement.bindNull(3);
    }

    if (entity.getFlightStatus() != null) {
      statement.bindString(4, entity.getFlightStatus());
    } else {
      statement.bindNull(4);
    }

    if (entity.getFullModel() != null) {
      statement.bindString(5, entity.getFullModel());
    } else {
      statement.bindNull(5);
    }

    // The boolean flag is stored as an integer through the registered type converter.
    Integer billingValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(entity.getHasActiveBilling());
    // The converter's Integer result is bound as a long. If the converter returns null, the column
    // is bound as NULL instead.
    if (billingValue != null) {
      statement.bindLong(6, (long) billingValue.intValue());
    } else {
      statement.bindNull(6);
    }

    if (entity.getModel() != null) {
      statement.bindString(7, entity.getModel());
    } else {
      statement.bindNull(7);
    }

    // The weight is bound as a REAL, so an mtom of 25.0 is bound as bindDouble(8, 25.0) and a null
    // mtom as NULL at position 8.
    if (entity.getMtom() != null) {
      statement.bindDouble(8, entity.getMtom().doubleValue());
    } else {
      statement.bindNull(8);
    }

    if (entity.getRegistrationRef() != null) {
      statement.bindString(9, entity.getRegistrationRef());
    } else {
      statement.bindNull(9);
    }

    if (entity.getRpaColors() != null) {
      statement.bindString(10, entity.getRpaColors());
    } else {
      statement.bindNull(10);
    }

    if (entity.getSerialNumber() != null) {
      statement.bindString(11, entity.getSerialNumber());
    } else {
      statement.bindNull(11);
    }

    if (entity.getSeries() != null) {
      statement.bindString(12, entity.getSeries());
    } else {
      statement.bindNull(12);
    }

    if (entity.getStatus() != null) {
      statement.bindString(13, entity.getStatus());
    } else {
      statement.bindNull(13);
    }

  }

  /**
   * The cast throws ClassCastException for any model that is not a UasInfoEntity. The typed
   * overload then does all the binding.
   */
  @Override
  public final void bindToStatement(SQLiteStatement statement, Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    bindToStatement(statement, adapter);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    bindToContentValues(values, adapter);
  }

  /**
   * The keys are the lower-case column names of the creation query. A null field is stored with
   * putNull, so the column is set to NULL rather than left out of the values.
   */
  public final void bindToContentValues(ContentValues values, UasInfoEntity entity) {
    if (entity.uniqueIdentifier != null) {
      values.put("uniqueIdentifier", entity.uniqueIdentifier);
    } else {
      values.putNull("uniqueIdentifier");
    }

    if (entity.getControlMode() != null) {
      values.put("controlMode", entity.getControlMode());
    } else {
      values.putNull("controlMode");
    }

    if (entity.getFireproofIdTagLocation() != null) {
      values.put("fireproofIdTagLocation", entity.getFireproofIdTagLocation());
    } else {
      values.putNull("fireproofIdTagLocation");
    }

    if (entity.getFlightStatus() != null) {
      values.put("flightStatus", entity.getFlightStatus());
    } else {
      values.putNull("flightStatus");
    }

    if (entity.getFullModel() != null) {
      values.put("fullModel", entity.getFullModel());
    } else {
      values.putNull("fullModel");
    }

    Integer billingValue = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(entity.getHasActiveBilling());
    if (billingValue != null) {
      values.put("hasActiveBilling", billingValue);
    } else {
      values.putNull("hasActiveBilling");
    }

    if (entity.getModel() != null) {
      values.put("model", entity.getModel());
    } else {
      values.putNull("model");
    }

    if (entity.getMtom() != null) {
      values.put("mtom", entity.getMtom());
    } else {
      values.putNull("mtom");
    }

    if (entity.getRegistrationRef() != null) {
      values.put("registrationRef", entity.getRegistrationRef());
    } else {
      values.putNull("registrationRef");
    }

    if (entity.getRpaColors() != null) {
      values.put("rpaColors", entity.getRpaColors());
    } else {
      values.putNull("rpaColors");
    }

    if (entity.getSerialNumber() != null) {
      values.put("serialNumber", entity.getSerialNumber());
    } else {
      values.putNull("serialNumber");
    }

    if (entity.getSeries() != null) {
      values.put("series", entity.getSeries());
    } else {
      values.putNull("series");
    }

    if (entity.getStatus() != null) {
      values.put("status", entity.getStatus());
    } else {
      values.putNull("status");
    }

  }

  /**
   * For each column, getColumnIndex returns -1 when the cursor does not contain that column, and
   * the matching field is then left untouched. A cursor that selected only some columns therefore
   * overwrites only those fields. SQL NULL becomes a null field value.
   */
  public final void loadFromCursor(Cursor cursor, UasInfoEntity entity) {
    int idx = cursor.getColumnIndex("uniqueIdentifier");
    if (idx != -1) {
      if (cursor.isNull(idx)) {
        entity.uniqueIdentifier = null;
      } else {
        entity.uniqueIdentifier = cursor.getString(idx);
      }
    }

    int columnIndex = cursor.getColumnIndex("controlMode");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setControlMode(null);
      } else {
        entity.setControlMode(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fireproofIdTagLocation");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setFireproofIdTagLocation(null);
      } else {
        entity.setFireproofIdTagLocation(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("flightStatus");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setFlightStatus(null);
      } else {
        entity.setFlightStatus(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("fullModel");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setFullModel(null);
      } else {
        entity.setFullModel(cursor.getString(columnIndex));
      }
    }

    // Unlike the other columns, the stored integer is read without a NULL test. It is turned back
    // into a Boolean by the same converter used on write, then unboxed before it is passed to the
    // setter.
    columnIndex = cursor.getColumnIndex("hasActiveBilling");
    if (columnIndex != -1) {
      Integer storedValue = Integer.valueOf(cursor.getInt(columnIndex));
      Boolean hasActiveBilling = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(storedValue);
      entity.setHasActiveBilling(hasActiveBilling.booleanValue());
    }

    columnIndex = cursor.getColumnIndex("model");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setModel(null);
      } else {
        entity.setModel(cursor.getString(columnIndex));
      }
    }

    // The REAL column is boxed into a Double; NULL is passed on as null.
    columnIndex = cursor.getColumnIndex("mtom");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setMtom((Double) null);
      } else {
        entity.setMtom(Double.valueOf(cursor.getDouble(columnIndex)));
      }
    }

    columnIndex = cursor.getColumnIndex("registrationRef");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setRegistrationRef(null);
      } else {
        entity.setRegistrationRef(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("rpaColors");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setRpaColors(null);
      } else {
        entity.setRpaColors(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("serialNumber");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setSerialNumber(null);
      } else {
        entity.setSerialNumber(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("series");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setSeries(null);
      } else {
        entity.setSeries(cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("status");
    if (columnIndex != -1) {
      if (cursor.isNull(columnIndex)) {
        entity.setStatus(null);
      } else {
        entity.setStatus(cursor.getString(columnIndex));
      }
    }

  }

  @Override
  public final void loadFromCursor(Cursor cursor, Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    loadFromCursor(cursor, adapter);
  }

  @Override
  public final boolean exists(Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    return exists(adapter);
  }

  /**
   * Runs a SELECT limited by the primary-key condition and reports whether any row came back,
   * which tells an insert apart from an update.
   */
  public final boolean exists(UasInfoEntity entity) {
    return new Select().from(UasInfoEntity.class).where(getPrimaryKeyCondition(entity)).hasData();
  }

  public final UasInfoEntity createModel() {
    return new UasInfoEntity();
  }

  @Override
  public final Model newInstance() {
    return createModel();
  }

  @Override
  public final String getCachingColumnName() {
    return "uniqueIdentifier";
  }

  /**
   * Reads the cached key as text, which matches the TEXT type of the uniqueIdentifier column.
   */
  @Override
  public final Object getCachingIdFromCursorIndex(Cursor cursor, int idx) {
    String value = cursor.getString(idx);
    return value;
  }

  public final Object getPrimaryKeyValue(UasInfoEntity entity) {
    return entity.uniqueIdentifier;
  }

  /**
   * Builds the condition uniqueIdentifier = the entity's current key, which exists and
   * getPrimaryModelWhere both use.
   */
  public final ConditionQueryBuilder<UasInfoEntity> getPrimaryKeyCondition(UasInfoEntity entity) {
    return new ConditionQueryBuilder<>(UasInfoEntity.class,
        Condition.column("uniqueIdentifier").is(entity.uniqueIdentifier));
  }

  @Override
  public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    UasInfoEntity adapter = (UasInfoEntity)model;
    return getPrimaryKeyCondition(adapter);
  }

  /**
   * Returns true, which tells DBFlow that getCachingId and getCachingColumnName supply a usable
   * key for this model.
   */
  @Override
  public final boolean hasCachingId() {
    return true;
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless. hasActiveBilling is an INTEGER column to hold
   * the converter's output, and mtom is REAL to hold the Double weight.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `OperationUasInfoEntity`(`uniqueIdentifier` TEXT, `controlMode` TEXT, `fireproofIdTagLocation` TEXT, `flightStatus` TEXT, `fullModel` TEXT, `hasActiveBilling` INTEGER, `model` TEXT, `mtom` REAL, `registrationRef` TEXT, `rpaColors` TEXT, `serialNumber` TEXT, `series` TEXT, `status` TEXT, PRIMARY KEY(`uniqueIdentifier`));";
  }
}

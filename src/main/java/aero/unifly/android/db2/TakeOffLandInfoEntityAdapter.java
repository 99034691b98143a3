/*
 * Converts between OperationAreaEntity objects and rows of the SQLite table TakeOffLandInfoEntity
 * for DBFlow. The generic Model overrides cast their argument and pass it to typed methods.
 * bindValues fills the ten placeholders of the insert statement, putContentValues builds a
 * column-name map that also carries the key, and loadFromCursor copies whatever columns a cursor
 * holds back into an entity. SQLite assigns the key uniqueIdentifier, setId writes it back, and it
 * is the sole input to exists and to the primary-key condition. The table name, insert columns,
 * bind positions and creation query all describe the same eleven-column layout.
 */
package aero.unifly.android.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * The table is TakeOffLandInfoEntity, but the model class handled here is OperationAreaEntity.
 * getModelClass, createInstance and every cast below name that same class, so changing one of them
 * without the others makes the casts throw ClassCastException.
 */
public final class TakeOffLandInfoEntityAdapter extends ModelAdapter {
  public TakeOffLandInfoEntityAdapter() {
  }

  // Generic model entry points delegate to the typed implementations below.
  @Override
  public void bindToContentValues(ContentValues contentValues, Model model) {
    // Each cast below assumes the framework passes an OperationAreaEntity; any other Model subtype
    // throws ClassCastException here before any value is written.
    putContentValues(contentValues, (OperationAreaEntity) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (OperationAreaEntity) model);
  }

  @Override
  public void bindToStatement(SQLiteStatement sQLiteStatement, Model model) {
    bindValues(sQLiteStatement, (OperationAreaEntity) model);
  }

  @Override
  public void updateAutoIncrement(Model model, long uniqueIdentifier) {
    // Stores the given id as the entity's key, so exists and getPrimaryConditions see it
    // afterwards; for example an id of 42 makes exists return true and gives the condition
    // uniqueIdentifier = 42.
    setId((OperationAreaEntity) model, uniqueIdentifier);
  }

  @Override
  public ConditionQueryBuilder getPrimaryModelWhere(Model model) {
    return getPrimaryConditions((OperationAreaEntity) model);
  }

  @Override
  public boolean exists(Model model) {
    return hasPositiveId((OperationAreaEntity) model);
  }

  @Override
  public long getAutoIncrementingId(Model model) {
    return getId((OperationAreaEntity) model);
  }

  @Override
  public Model newInstance() {
    return createInstance();
  }

  @Override
  public Class<OperationAreaEntity> getModelClass() {
    // The return type narrows the superclass method to OperationAreaEntity, which is also the
    // class named in the conditions built by getPrimaryConditions.
    return OperationAreaEntity.class;
  }

  @Override
  public String getTableName() {
    // Must stay equal to the table named in the INSERT and in the CREATE TABLE.
    return "TakeOffLandInfoEntity";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // The key column is left out, so SQLite assigns uniqueIdentifier on insert. The upper-case
    // names still match the lower-case columns of the table because SQLite compares identifiers
    // case-insensitively. The placeholders are numbered 1 to 10 in this column order, and
    // bindValues relies on that order.
    return "INSERT INTO `TakeOffLandInfoEntity` (`TAKEOFF`, `LAND`, `UASOPERATION`, `MAXHEIGHT`, `MINHEIGHT`, `RADIUS`, `LATITUDE`, `LONGITUDE`, `PILOTLATITUDE`, `PILOTLONGITUDE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds the ten non-key fields by position, for example takeOff to 1 and pilotLongitude to 10. A
   * null field is bound as SQL NULL rather than skipped, so every placeholder is always set.
   * Reordering the columns of the INSERT means renumbering every index here.
   */
  public void bindValues(SQLiteStatement sQLiteStatement, OperationAreaEntity operationAreaEntity) {
      if (operationAreaEntity.getTakeOff()!=null) {
      sQLiteStatement.bindString(1, operationAreaEntity.getTakeOff());
    } else {
      sQLiteStatement.bindNull(1);
    }
      if (operationAreaEntity.getLand()!=null) {
      sQLiteStatement.bindString(2, operationAreaEntity.getLand());
    } else {
      sQLiteStatement.bindNull(2);
    }
      if (operationAreaEntity.getUasOperation()!=null) {
          sQLiteStatement.bindString(3, operationAreaEntity.getUasOperation());
      } else {
          sQLiteStatement.bindNull(3);
      }
    // From here on the fields are Double objects; the null check runs before bindDouble unboxes
    // them, so a null height or coordinate becomes SQL NULL instead of a NullPointerException.
    if (operationAreaEntity.getMaxHeight()!=null) {
          sQLiteStatement.bindDouble(4, operationAreaEntity.getMaxHeight());
      } else {
          sQLiteStatement.bindNull(4);
      }
    if (operationAreaEntity.getMinHeight()!=null) {
          sQLiteStatement.bindDouble(5, operationAreaEntity.getMinHeight());
      } else {
          sQLiteStatement.bindNull(5);
      }

    if (operationAreaEntity.getRadius()!=null) {
      sQLiteStatement.bindDouble(6, operationAreaEntity.getRadius());
    } else {
      sQLiteStatement.bindNull(6);
    }
      if (operationAreaEntity.getLatitude()!=null) {
          sQLiteStatement.bindDouble(7, operationAreaEntity.getLatitude());
      } else {
          sQLiteStatement.bindNull(7);
      }
      if (operationAreaEntity.getLongitude()!=null) {
          sQLiteStatement.bindDouble(8, operationAreaEntity.getLongitude());
      } else {
          sQLiteStatement.bindNull(8);
      }
      if (operationAreaEntity.getPilotLatitude()!=null) {
          sQLiteStatement.bindDouble(9, operationAreaEntity.getPilotLatitude());
      } else {
          sQLiteStatement.bindNull(9);
      }
      if (operationAreaEntity.getPilotLongitude()!=null) {
          sQLiteStatement.bindDouble(10, operationAreaEntity.getPilotLongitude());
      } else {
          sQLiteStatement.bindNull(10);
      }
  }

  public void putContentValues(ContentValues contentValues,
      OperationAreaEntity operationAreaEntity) {
      // Unlike bindValues, this map includes the key and uses the camel-case column names of the
      // CREATE TABLE. The key has no null branch, so whatever getUniqueIdentifier returns goes in
      // as is, including the value of an entity not yet inserted.
      contentValues.put("uniqueIdentifier", operationAreaEntity.getUniqueIdentifier());
      // Null fields are put as explicit NULLs rather than left out, so when these values drive an
      // update the column is cleared instead of keeping its old content.
      if (operationAreaEntity.getTakeOff()!=null) {
          contentValues.put("takeOff", operationAreaEntity.getTakeOff());
      } else {
          contentValues.putNull("takeOff");
      }
      if (operationAreaEntity.getLand()!=null) {
          contentValues.put("land", operationAreaEntity.getLand());
      } else {
          contentValues.putNull("land");
      }
      if (operationAreaEntity.getUasOperation()!=null) {
          contentValues.put("uasOperation", operationAreaEntity.getUasOperation());
      } else {
          contentValues.putNull("uasOperation");
      }
      if (operationAreaEntity.getMaxHeight()!=null) {
          contentValues.put("maxHeight", operationAreaEntity.getMaxHeight());
      } else {
          contentValues.putNull("maxHeight");
      }
      if (operationAreaEntity.getMinHeight()!=null) {
          contentValues.put("minHeight", operationAreaEntity.getMinHeight());
      } else {
          contentValues.putNull("minHeight");
      }
      if (operationAreaEntity.getRadius()!=null) {
          contentValues.put("radius", operationAreaEntity.getRadius());
      } else {
          contentValues.putNull("radius");
      }
      if (operationAreaEntity.getLatitude()!=null) {
          contentValues.put("latitude", operationAreaEntity.getLatitude());
      } else {
          contentValues.putNull("latitude");
      }
      if (operationAreaEntity.getLongitude()!=null) {
          contentValues.put("longitude", operationAreaEntity.getLongitude());
      } else {
          contentValues.putNull("longitude");
      }
      if (operationAreaEntity.getPilotLatitude()!=null) {
          contentValues.put("pilotLatitude", operationAreaEntity.getPilotLatitude());
      } else {
          contentValues.putNull("pilotLatitude");
      }
      if (operationAreaEntity.getPilotLongitude()!=null) {
          contentValues.put("pilotLongitude", operationAreaEntity.getPilotLongitude());
      } else {
          contentValues.putNull("pilotLongitude");
      }
  }

  /**
   * The entity counts as stored only when its key is above zero: a key of 15 gives true and 0 or
   * -1 gives false, so an entity whose key was never set to a positive id is treated as new.
   */
  public boolean hasPositiveId(OperationAreaEntity operationAreaEntity) {
    return operationAreaEntity.getUniqueIdentifier() > 0;
  }

    public void loadFromCursor(Cursor cursor,
            OperationAreaEntity operationAreaEntity) {
        // getColumnIndex returns -1 when the cursor lacks a column; that field is then skipped and
        // keeps its current value, so a cursor that selects only some columns updates only those
        // fields of the entity.
        int __cursorIndex = cursor.getColumnIndex("uniqueIdentifier");
        if (__cursorIndex != -1) {
            // The key is read without an isNull check; as the INTEGER PRIMARY KEY column of this
            // table it cannot hold NULL.
            operationAreaEntity.setUniqueIdentifier(cursor.getLong(__cursorIndex));
        }
        __cursorIndex = cursor.getColumnIndex("takeOff");
        if (__cursorIndex != -1) {
            // The isNull test maps SQL NULL to a null field without relying on what getString or
            // getDouble return for NULL, which Cursor leaves to the implementation; the same
            // pattern repeats for every remaining column.
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setTakeOff(null);
            } else {
                operationAreaEntity.setTakeOff(cursor.getString(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("land");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setLand(null);
            } else {
                operationAreaEntity.setLand(cursor.getString(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("uasOperation");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setUasOperation(null);
            } else {
                operationAreaEntity.setUasOperation(cursor.getString(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("maxHeight");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setMaxHeight(null);
            } else {
                operationAreaEntity.setMaxHeight(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("minHeight");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setMinHeight(null);
            } else {
                operationAreaEntity.setMinHeight(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("radius");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setRadius(null);
            } else {
                operationAreaEntity.setRadius(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("latitude");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setLatitude(null);
            } else {
                operationAreaEntity.setLatitude(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("longitude");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setLongitude(null);
            } else {
                operationAreaEntity.setLongitude(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("pilotLatitude");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setPilotLatitude(null);
            } else {
                operationAreaEntity.setPilotLatitude(cursor.getDouble(__cursorIndex));
            }
        }
        __cursorIndex = cursor.getColumnIndex("pilotLongitude");
        if (__cursorIndex != -1) {
            if (cursor.isNull(__cursorIndex)) {
                operationAreaEntity.setPilotLongitude(null);
            } else {
                operationAreaEntity.setPilotLongitude(cursor.getDouble(__cursorIndex));
            }
        }
    }

  public void setId(OperationAreaEntity operationAreaEntity, long uniqueIdentifier) {
    // Called from updateAutoIncrement. It does not check the value, so a zero or negative id would
    // make hasPositiveId report the entity as not stored.
    operationAreaEntity.setUniqueIdentifier(uniqueIdentifier);
  }

  public long getId(OperationAreaEntity operationAreaEntity) {
    // Reads the same key that hasPositiveId tests and getPrimaryConditions matches, and serves as
    // getAutoIncrementingId for the framework.
    return operationAreaEntity.getUniqueIdentifier();
  }

  @Override
  public String getAutoIncrementingColumnName() {
    // The key column. It must match the PRIMARY KEY of the CREATE TABLE and the column used in
    // getPrimaryConditions.
    return "uniqueIdentifier";
  }

  /**
   * The condition uses only uniqueIdentifier, the auto-increment column. None of the other fields
   * take part.
   */
  public ConditionQueryBuilder<OperationAreaEntity> getPrimaryConditions(
      OperationAreaEntity operationAreaEntity) {
    // For an entity with key 7 the condition is uniqueIdentifier = 7, which selects at most one
    // row because the column is the primary key.
    return new ConditionQueryBuilder<>(OperationAreaEntity.class, Condition.column("uniqueIdentifier").is(
        operationAreaEntity.getUniqueIdentifier()));
  }

  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS lets this run against an existing database without error, but it also means a
    // changed column list here is not applied to a table that already exists. String fields map to
    // TEXT and Double fields to REAL, in line with the bindString and bindDouble calls, and
    // AUTOINCREMENT stops SQLite from reusing the key of a deleted row.
    return "CREATE TABLE IF NOT EXISTS `TakeOffLandInfoEntity`(`uniqueIdentifier` INTEGER PRIMARY KEY AUTOINCREMENT, `takeOff` TEXT, `land` TEXT, `uasOperation` TEXT, `maxHeight` REAL, `minHeight` REAL, `radius` REAL, `latitude` REAL, `longitude` REAL, `pilotLatitude` REAL, `pilotLongitude` REAL);";
  }

  public final OperationAreaEntity createInstance() {
    // Returns a fresh entity for newInstance; its fields hold whatever the OperationAreaEntity
    // constructor sets until loadFromCursor fills them.
    return new OperationAreaEntity();
  }
}

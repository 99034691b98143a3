/*
 * Declares the app's DBFlow database "unifly" at schema version 8. Its constructor, run by
 * GeneratedDatabaseHolder, maps six entity classes to this definition in the holder and registers
 * migration lists under versions 6 and 8. It also fills the inherited models list, the d table,
 * and two maps that give each class a model adapter and a container adapter. The overrides report
 * fixed settings: foreign keys, consistency checks and backups all off.
 */
package com.raizlabs.android.dbflow.config;

import aero.unifly.android.db.UasEntityStringPropertyAdapter;
import aero.unifly.android.db.UasSettingsPropertyAdapter;
import aero.unifly.android.db.UasAnonymousPropertyAdapter;
import aero.unifly.android.db2.Contact;
import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.OperationEntityAdapter;
import aero.unifly.android.db2.OperationEntityAdapter2;
import aero.unifly.android.db2.OperationUasInfoEntityAdapter;
import aero.unifly.android.db2.OperationUasInfoEntityWrapperAdapter;
import aero.unifly.android.db2.TakeOffLandInfoEntityAdapter;
import aero.unifly.android.db2.TakeOffLandInfoEntityMapAdapter;
import aero.unifly.android.db2.TakeOffLandOperationAdapter;
import aero.unifly.android.db2.TakeOffLandOperationMapAdapter;
import aero.unifly.android.db2.TakeOffLandSession;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.db2.UasEntityAdapter;
import aero.unifly.android.db2.UasEntityMappedAdapter;
import aero.unifly.android.db2.UasInfoEntity;
import aero.unifly.android.db2.UserEntityAdapter;
import aero.unifly.android.db2.UserEntityMapAdapter;

import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class UniflyDatabase extends BaseDatabaseDefinition {
    
    /**
     * Each new GeneratedDatabaseHolder passes itself here from its constructor.
     */
    public UniflyDatabase(DatabaseHolder holder) {
        // The inherited collections filled below are set up during super(), before this body adds
        // to them.
        super();
        
        // The same six classes are registered again below in models and in both adapter maps, in a
        // different order each time.
        holder.putDatabaseForTable(Contact.class, this);
        holder.putDatabaseForTable(TakeOffLandSession.class, this);
        holder.putDatabaseForTable(UasDetails.class, this);
        holder.putDatabaseForTable(OperationAreaEntity.class, this);
        holder.putDatabaseForTable(OperationEntity.class, this);
        holder.putDatabaseForTable(UasInfoEntity.class, this);
        
        // Each list is put in migrationMap first and filled afterwards. Keys 6 and 8 each get their
        // own list.
        List<Migration> adapters = new ArrayList<>();
        // Works because the map stores the list object itself, so the adds below still land under
        // key 6.
        migrationMap.put(6, adapters);
        // Stored in this order under version 6: the string property migration, then the settings
        // one.
        adapters.add(new UasEntityStringPropertyAdapter());
        adapters.add(new UasSettingsPropertyAdapter());
        
        List<Migration> adapters1 = new ArrayList<>();
        // Key 8 equals getDatabaseVersion, so this list belongs to the current schema version.
        migrationMap.put(8, adapters1);
        adapters1.add(new UasAnonymousPropertyAdapter());
        
        // Each class is added to models, paired in d with a name that differs from its class name,
        // e.g. "UserEntity" with Contact and "TakeOffLandInfoEntity" with OperationAreaEntity, and
        // given an adapter in modelAdapters.
        models.add(Contact.class);
        d.put("UserEntity", Contact.class);
        // Adapter names follow the string paired in d, not the class: UserEntityAdapter sits
        // beside "UserEntity" for Contact, and the container adapters below do the same, e.g.
        // UserEntityMapAdapter.
        modelAdapters.put(Contact.class, new UserEntityAdapter());
        models.add(TakeOffLandSession.class);
        d.put("TakeOffLandOperationEntity", TakeOffLandSession.class);
        modelAdapters.put(TakeOffLandSession.class, new TakeOffLandOperationAdapter());
        models.add(UasDetails.class);
        d.put("UasEntity", UasDetails.class);
        modelAdapters.put(UasDetails.class, new UasEntityAdapter());
        models.add(OperationAreaEntity.class);
        d.put("TakeOffLandInfoEntity", OperationAreaEntity.class);
        modelAdapters.put(OperationAreaEntity.class, new TakeOffLandInfoEntityAdapter());
        models.add(OperationEntity.class);
        // Unlike the other five entries, this name matches the class's own simple name.
        d.put("OperationEntity", OperationEntity.class);
        modelAdapters.put(OperationEntity.class, new OperationEntityAdapter());
        models.add(UasInfoEntity.class);
        d.put("OperationUasInfoEntity", UasInfoEntity.class);
        modelAdapters.put(UasInfoEntity.class, new OperationUasInfoEntityAdapter());
        
        // Each of the same six classes also gets a second adapter here, of a different type from
        // its model adapter.
        modelContainerAdapters.put(TakeOffLandSession.class,
              new TakeOffLandOperationMapAdapter());
        // Keyed by class, so the order here need not follow the order of models above.
        modelContainerAdapters.put(Contact.class,
              new UserEntityMapAdapter());
        modelContainerAdapters.put(OperationEntity.class,
              new OperationEntityAdapter2());
        modelContainerAdapters.put(UasInfoEntity.class,
              new OperationUasInfoEntityWrapperAdapter());
        modelContainerAdapters.put(OperationAreaEntity.class,
              new TakeOffLandInfoEntityMapAdapter());
        modelContainerAdapters.put(UasDetails.class,
              new UasEntityMappedAdapter());
    }
    
    /**
     * These overrides return constants and read no state set by the constructor.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }
    
    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }
    
    @Override
    public final boolean backupEnabled() {
        return false;
    }
    
    @Override
    public final int getDatabaseVersion() {
        // Equals the highest migrationMap key registered in the constructor (8).
        return 8;
    }
    
    @Override
    public final String getDatabaseName() {
        return "unifly";
    }
}

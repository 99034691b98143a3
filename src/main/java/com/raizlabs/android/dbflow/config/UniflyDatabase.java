package com.raizlabs.android.dbflow.b;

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

import java.util.ArrayList;
import java.util.List;

public final class h extends a_2 {
    
    /**
     * A null converterHolder throws NullPointerException at the first call below. f passes itself
     * here from its constructor, so each new f creates a new h.
     */
    public h(b_2 converterHolder) {
        super();
        
        converterHolder.a(Contact.class, this);
        converterHolder.a(TakeOffLandSession.class, this);
        converterHolder.a(UasDetails.class, this);
        converterHolder.a(OperationAreaEntity.class, this);
        converterHolder.a(OperationEntity.class, this);
        converterHolder.a(UasInfoEntity.class, this);
        
        // Each list is handed to a.put first and filled afterwards. Keys 6 and 8 each get their
        // own list.
        List<com.raizlabs.android.dbflow.e.c.c_2> adapters = new ArrayList<>();
        a.put(6, adapters);
        adapters.add(new UasEntityStringPropertyAdapter());
        adapters.add(new UasSettingsPropertyAdapter());
        
        List<com.raizlabs.android.dbflow.e.c.c_2> adapters1 = new ArrayList<>();
        a.put(8, adapters1);
        adapters1.add(new UasAnonymousPropertyAdapter());
        
        // Each class is added to b, paired in d with a string that differs from its class name,
        // e.g. "UserEntity" with Contact and "TakeOffLandInfoEntity" with OperationAreaEntity, and
        // given an adapter in c.
        b.add(Contact.class);
        d.put("UserEntity", Contact.class);
        c.put(Contact.class, new UserEntityAdapter());
        b.add(TakeOffLandSession.class);
        d.put("TakeOffLandOperationEntity", TakeOffLandSession.class);
        c.put(TakeOffLandSession.class, new TakeOffLandOperationAdapter());
        b.add(UasDetails.class);
        d.put("UasEntity", UasDetails.class);
        c.put(UasDetails.class, new UasEntityAdapter());
        b.add(OperationAreaEntity.class);
        d.put("TakeOffLandInfoEntity", OperationAreaEntity.class);
        c.put(OperationAreaEntity.class, new TakeOffLandInfoEntityAdapter());
        b.add(OperationEntity.class);
        d.put("OperationEntity", OperationEntity.class);
        c.put(OperationEntity.class, new OperationEntityAdapter());
        b.add(UasInfoEntity.class);
        d.put("OperationUasInfoEntity", UasInfoEntity.class);
        c.put(UasInfoEntity.class, new OperationUasInfoEntityAdapter());
        
        // Each of the same six classes also gets a second adapter here, of a different type from
        // its c adapter.
        e.put(TakeOffLandSession.class,
              new TakeOffLandOperationMapAdapter());
        e.put(Contact.class,
              new UserEntityMapAdapter());
        e.put(OperationEntity.class,
              new OperationEntityAdapter2());
        e.put(UasInfoEntity.class,
              new OperationUasInfoEntityWrapperAdapter());
        e.put(OperationAreaEntity.class,
              new TakeOffLandInfoEntityMapAdapter());
        e.put(UasDetails.class,
              new UasEntityMappedAdapter());
    }
    
    /**
     * These overrides return constants and read no state set by the constructor.
     */
    @Override
    public final boolean k() {
        return false;
    }
    
    @Override
    public final boolean l() {
        return false;
    }
    
    @Override
    public final boolean j() {
        return false;
    }
    
    @Override
    public final int i() {
        return 8;
    }
    
    @Override
    public final String g() {
        return "unifly";
    }
}

// Stand-in for the Play Store in-app billing AIDL interface
// com.android.vending.billing.IInAppBillingService (no Play Store here). external/IabHelper only
// names it as a field type; Stub.asInterface answers as a store where nothing was bought.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Answers billing calls without IPC: asInterface ignores the binder, whereas the real AIDL stub
 * returns a proxy that calls the Play Store through it.
 */
public interface IInAppBillingService {

  int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

  Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
      throws RemoteException;

  abstract class Stub implements IInAppBillingService {

    public static IInAppBillingService asInterface(IBinder binder) {
      return new IInAppBillingService() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
          return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                                   String continuationToken) {
          Bundle bundle = new Bundle();
          bundle.putInt("RESPONSE_CODE", 0);
          bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
          bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
          bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
          return bundle;
        }
      };
    }
  }
}

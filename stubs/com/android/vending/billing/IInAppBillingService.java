// Stand-in for the Play Store's in-app billing AIDL interface (version 3), written as the Java an
// AIDL file would give, with only the three calls the shop makes; its Stub serves same-process binders.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    public static abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service behind a binder of this process, or null for any other binder
         * (the stand-in has no proxy for another process).
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) throws RemoteException;

    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) throws RemoteException;

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;
}

// Stand-in for the device-id SDK (not served): answers at once with a supported supplier whose
// OAID is a random UUID made once per run.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString();

    public static void InitSdk(Context context, boolean isWriteLog, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() { return true; }

            @Override
            public String getOAID() { return OAID; }
        });
    }

}

// Stand-in for the device-id SDK (not served): the device's ids.
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

}

// Stand-in for the device-id SDK (not served): receives the id supplier.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);

}

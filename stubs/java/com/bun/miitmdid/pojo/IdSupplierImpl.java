// Stand-in for the MSA OAID SDK's IdSupplierImpl: holds no OAID (empty), as before the SDK has one.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return "";
    }
}

// Stand-in for the IronSource SDK's SupersonicConfig (com.ironsource.adapters.supersonicads),
// which is not served. No offerwall is ever shown here, so its callback setting has no effect.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}

// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which is not served and
// whose ad service is not reachable here: the size of a banner.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    /** Full width, 50 dp high. */
    public static final ISBannerSize SMART = new ISBannerSize(50);

    private final int heightDp;

    private ISBannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    int getHeightDp() {
        return heightDp;
    }
}

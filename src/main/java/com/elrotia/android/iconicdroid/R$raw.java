/*
 * Int identifiers in the raw resource group, one per font resource; the private constructor blocks
 * creating instances.
 */
package com.elrotia.android.iconicdroid;

public final class R$raw {
    public static final int font_awesome = 2131755011;
    public static final int font_icomoon = 2131755012;
    public static final int font_icomoon1 = 2131755013;
    public static final int font_icomoon2 = 2131755014;
    public static final int font_icomoon_old = 2131755015;

    private R$raw() {
    }
}

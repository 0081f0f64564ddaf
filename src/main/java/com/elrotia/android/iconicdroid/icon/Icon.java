package com.elrotia.android.iconicdroid.icon;

import com.elrotia.android.iconicdroid.util.TypefaceManager;

/**
 * One glyph of an icon font: the font it is drawn from and its code point in that font.
 */
public interface Icon {

    TypefaceManager.IconicTypeface getIconicTypeface();

    int getIconUtfValue();
}

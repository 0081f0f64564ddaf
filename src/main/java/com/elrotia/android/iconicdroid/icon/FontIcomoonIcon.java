/*
 * Lists icons from one icon font. Each constant stores a glyph code point and reports the
 * FONT_ICOMOON typeface, and both come back through the Icon interface for callers to use.
 */
package com.elrotia.android.iconicdroid.icon;

import com.elrotia.android.iconicdroid.util.TypefaceManager;

public enum FontIcomoonIcon implements Icon {

    USER(0xe60e),
    HOME(0xe610),
    SHIELD(0xe618),
    ENVELOPE_ALT(0xe604),
    GROUP(0xe603),
    FACEBOOK(0xe614),
    TWITTER(0xe613),
    SEARCH(0xe60d),
    CALENDAR(0xe60c),
    BELL_ALT(0xe609),
    PLUS_SIGN(0xe61e),
    PENCIL(0xe615),
    QUESTION_SIGN(0xe61b),
    INFO_SIGN(0xe61a),
    SIGNOUT(0xe620),
    EDIT(0xe61f),
    BOOK(0xe622),
    THUMBS_UP(0xe621),
    LOCK(0xe60a),
    UNLOCK(0xe606),
    GOOGLE_PLUS(0xe612),
    BAR_CHART(0xe600),
    COGS(0xe60b),
    TROPHY(0xe602),
    SUITCASE(0xe617),
    BRIEFCASE(0xe605),
    COMPETITION(0xe626),
    MATCH(0xe627),
    REQUEST(0xe628),
    PITCHES(0xe633),
    PROGRAMME(0xe632),
    FIXTURES(0xe631),
    TABLE(0xe630),
    CONTACT(0xe62f),
    STAR(0xf005),
    CARET_UP(0xf0d7),
    CARET_DOWN(0xf0d8)
    ;

    /**
     * Fixed per constant; every value lies in the Unicode private-use area.
     */
    private final int mIconUtfValue;

    FontIcomoonIcon(int iconUtfValue) {
        mIconUtfValue = iconUtfValue;
    }

    @Override
    public TypefaceManager.IconicTypeface getIconicTypeface() {
        // Every constant returns this same typeface, so all code points belong to that font.
        return TypefaceManager.IconicTypeface.FONT_ICOMOON;
    }

    @Override
    public int getIconUtfValue() {
        return mIconUtfValue;
    }
}

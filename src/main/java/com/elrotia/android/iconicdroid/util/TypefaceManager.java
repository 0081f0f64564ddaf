package com.elrotia.android.iconicdroid.util;

import android.content.Context;
import android.graphics.Typeface;

import com.elrotia.android.iconicdroid.R$raw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the icon fonts shipped as raw resources. Each font is read once per process and kept.
 */
public final class TypefaceManager {

    private TypefaceManager() {
    }

    public enum IconicTypeface {
        FONT_ICOMOON(R$raw.font_icomoon);

        private final int typefaceResourceId;
        private Typeface typeface;

        IconicTypeface(int typefaceResourceId) {
            this.typefaceResourceId = typefaceResourceId;
        }

        public synchronized Typeface getTypeface(Context context) {
            if (typeface == null) {
                typeface = createTypefaceFromResource(context, typefaceResourceId);
            }
            return typeface;
        }
    }

    /**
     * Typeface can't be made from a stream, so the raw font is first copied to the cache folder.
     */
    private static Typeface createTypefaceFromResource(Context context, int resourceId) {
        File file = new File(context.getCacheDir(), context.getResources().getResourceEntryName(resourceId) + ".ttf");
        try (InputStream in = context.getResources().openRawResource(resourceId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load the icon font " + file.getName(), e);
        }
        return Typeface.createFromFile(file);
    }
}

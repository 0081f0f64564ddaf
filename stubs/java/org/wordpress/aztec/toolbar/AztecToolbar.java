/*
 * Replacement for the Aztec rich-text editor's toolbar (org.wordpress.aztec is not on Maven
 * Central): bold, italic and underline buttons that switch their style on and off over the
 * editor's selected text.
 */
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.aztec.AztecText;

public class AztecToolbar extends LinearLayout {

    /** Style kinds: Typeface.BOLD, Typeface.ITALIC, or UNDERLINE. */
    private static final int UNDERLINE = -1;

    private AztecText editor;

    public AztecToolbar(Context context) {
        this(context, null);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addStyleButton("B", Typeface.BOLD);
        addStyleButton("I", Typeface.ITALIC);
        addStyleButton("U", UNDERLINE);
    }

    /**
     * The source editor (HTML view) is not offered, so the second argument is not used.
     */
    public void setEditor(AztecText editor, EditText sourceEditor) {
        this.editor = editor;
    }

    private void addStyleButton(String label, final int kind) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setAllCaps(false);
        if (kind != UNDERLINE) {
            button.setTypeface(null, kind);
        }
        button.setOnClickListener(v -> toggle(kind));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes the style where the selection has it, else sets it over the whole selection.
     */
    private void toggle(int kind) {
        if (editor == null) return;
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (start < 0 || start == end) return;
        Editable text = editor.getEditableText();
        boolean removed = false;
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (!isKind(span, kind) || spanEnd <= start || spanStart >= end) continue;
            text.removeSpan(span);
            // The parts outside the selection keep the style.
            if (spanStart < start) text.setSpan(newSpan(kind), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (spanEnd > end) text.setSpan(newSpan(kind), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            removed = true;
        }
        if (!removed) {
            text.setSpan(newSpan(kind), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private static boolean isKind(CharacterStyle span, int kind) {
        return kind == UNDERLINE ? span instanceof UnderlineSpan
                : span instanceof StyleSpan && ((StyleSpan) span).getStyle() == kind;
    }

    private static CharacterStyle newSpan(int kind) {
        return kind == UNDERLINE ? new UnderlineSpan() : new StyleSpan(kind);
    }
}

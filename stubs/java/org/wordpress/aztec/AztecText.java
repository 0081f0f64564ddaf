/*
 * Replacement for the Aztec rich-text editor's text field (org.wordpress.aztec is not on Maven
 * Central). It is an EditText that takes HTML: a String given to setText is read as HTML into
 * styled text, which the app turns back into HTML with Html.toHtml(getEditableText()).
 */
package org.wordpress.aztec;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;

public class AztecText extends EditText {

    public AztecText(Context context) {
        super(context);
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String) {
            SpannableStringBuilder styled = new SpannableStringBuilder(
                    HtmlCompat.fromHtml((String) text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Paragraph ends come back as trailing line breaks.
            while (styled.length() > 0 && styled.charAt(styled.length() - 1) == '\n') {
                styled.delete(styled.length() - 1, styled.length());
            }
            text = styled;
        }
        super.setText(text, type);
    }
}

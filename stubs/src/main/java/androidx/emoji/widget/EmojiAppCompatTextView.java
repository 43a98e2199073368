// Stand-in for androidx.emoji.widget.EmojiAppCompatTextView (emoji v1 appcompat widget, not
// served): an AppCompatTextView that renders emoji through emoji2's EmojiTextViewHelper, so it
// uses the EmojiCompat that the app configures (and shows plain text while none is loaded).
package androidx.emoji.widget;

import android.content.Context;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

public class EmojiAppCompatTextView extends AppCompatTextView {
    private EmojiTextViewHelper emojiTextViewHelper;

    /**
     * Only the Context constructor exists, unlike the library class, which also has AttributeSet
     * constructors for layout inflation.
     */
    public EmojiAppCompatTextView(Context context) {
        super(context);
        getEmojiTextViewHelper().updateTransformationMethod();
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // TextView's constructor calls this before the helper field is set, hence the lazy getter.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (emojiTextViewHelper == null) {
            emojiTextViewHelper = new EmojiTextViewHelper(this, false);
        }
        return emojiTextViewHelper;
    }
}

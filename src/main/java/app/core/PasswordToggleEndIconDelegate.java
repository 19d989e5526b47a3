/*
 * End-icon delegate for a password field. It supplies an eye icon (or a custom one), a content
 * description and a click listener, and masks or unmasks its EditText through
 * PasswordTransformationMethod. The EditText arrives through setEditText, which refreshes the icon
 * state; initialize refreshes it as well.
 */
package app.core;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.melratec.ttv.R;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    public final SpinnerToggleListener clickListener = new SpinnerToggleListener(this, 8);
    public EditText editText;
    public int iconRes = R.drawable.design_password_eye;

    public PasswordToggleEndIconDelegate(EndIconContainer container, int i) {
        super(container);
        // Zero means no custom icon, so the default eye drawable is kept.
        if (i != 0) {
            this.iconRes = i;
        }
    }

    @Override
    public final void initialize() {
        refreshIconState();
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final boolean isIconVisible() {
        return true;
    }

    @Override
    public final boolean isPasswordHidden() {
        EditText editText = this.editText;
        // Returns true when no EditText is attached, or when the attached EditText's
        // transformation is not a PasswordTransformationMethod.
        return !(editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override
    public final void hidePasswordIfNeeded() {
        EditText editText = this.editText;
        if (editText != null) {
            // Masks only when the input type equals one of these variation constants exactly. The
            // comparison tests the whole value for equality rather than testing bits.
            if (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public final void hidePassword() {
        EditText editText = this.editText;
        if (editText != null) {
            // Masks unconditionally, unlike hidePasswordIfNeeded; does nothing until an EditText
            // has been set.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}

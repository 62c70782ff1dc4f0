/*
 * Mirrors a dropdown field's focus onto its end icon. Gaining focus activates the icon; losing it
 * also unchecks the icon through the delegate and clears the delegate's popupDirty flag.
 */
package unnamed;

import android.view.View;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final DropdownEndIconDelegate delegate;

    public FocusChangeListener(DropdownEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        delegate.textInputLayout.setEndIconActivated(hasFocus);
        if (!hasFocus) {
            DropdownEndIconDelegate.setEndIconChecked(delegate, false);
            delegate.popupDirty = false;
        }
    }

}

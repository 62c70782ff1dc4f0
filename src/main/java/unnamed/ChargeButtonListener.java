/*
 * Binds a ChargeButton callback to one ChargeProtectionActivity, kept in a final field that the
 * constructor sets once.
 */
package unnamed;

import com.talrobex.newbattery.charge.ChargeProtectionActivity;
import com.talrobex.newbattery.view.ChargeButton;

public class ChargeButtonListener implements ChargeButton.Callback {
    public final ChargeProtectionActivity activity;

    public ChargeButtonListener(ChargeProtectionActivity activity) {
        this.activity = activity;
    }

}

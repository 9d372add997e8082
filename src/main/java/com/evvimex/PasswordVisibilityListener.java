/*
 * Flips the password field between visible text and masked input on each check change, ignoring
 * the new checked flag.
 */
package com.evvimex;

import android.widget.CompoundButton;

// Referenced classes of package com.evvimex:
//            PasswordDialog

class PasswordVisibilityListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final PasswordDialog dialog;

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // 145 is TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, and 129 is
        // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD; any other starting type becomes 145.
        if(dialog.passwordInput.getInputType() == 145)
            dialog.passwordInput.setInputType(129);
        else
            dialog.passwordInput.setInputType(145);
    }

    PasswordVisibilityListener(PasswordDialog passworddialog)
    {
        dialog = passworddialog;
    }
}

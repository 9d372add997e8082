package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

// Referenced classes of package com.evvimex:
//            MainView, PasswordDialog

class PasswordConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainView owner;
    final PasswordDialog pwdDialog;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Empty input goes to onEmptyPassword, and nothing is unzipped or encrypted.
        if(pwdDialog.passwordInput.getText().length() > 0)
        {
            String s = pwdDialog.passwordInput.getText().toString();
            // Only PACK_ENCRY_ZIP_STATE encrypts; every other state treats the password as an
            // unzip password. The dialog's inputMode goes along.
            if(MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE)
                owner.startPackZip(s, pwdDialog.inputMode);
            else
                owner.startCompress(s, pwdDialog.inputMode);
        } else
        {
            owner.onEmptyPassword();
        }
    }

    PasswordConfirmListener(MainView mainview, PasswordDialog passworddialog)
    {
        owner = mainview;
        pwdDialog = passworddialog;
    }
}

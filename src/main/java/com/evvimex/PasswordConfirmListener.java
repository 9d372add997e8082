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
            // PACK_ENCRY_ZIP_STATE zips the selected files; every other state zips the one selected
            // file. Both encrypt with the password in the dialog's encryptionMode.
            if(MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE)
                owner.startPackZip(s, pwdDialog.encryptionMode);
            else
                owner.startCompress(s, pwdDialog.encryptionMode);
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

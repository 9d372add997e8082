/*
 * Wires up a password and encryption panel inside a given root view. It finds a show-password
 * check box, three encryption radio buttons, a help image and the password field, then binds one
 * listener to each. encryptionMode starts at 0, and PasswordConfirmListener reads it with the
 * typed password. Tapping the help image opens a separate help dialog.
 */
package com.evvimex;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

// Referenced classes of package com.evvimex:
//            PasswordVisibilityListener, ZipCryptoOptionListener, Aes128OptionListener, Aes256OptionListener, 
//            PasswordHelpOkListener

public class PasswordDialog
    implements android.view.View.OnClickListener
{

    CheckBox showPasswordCheck;
    RadioButton optionRadio1;
    RadioButton optionRadio2;
    RadioButton optionRadio3;
    ImageView helpImage;
    int encryptionMode;
    EditText passwordInput;
    private Context context;
    View rootView;

    /**
     * rootView must contain all six ids; findViewById returns null for a missing id, and the
     * setTextColor or listener call that follows would throw NullPointerException.
     */
    public PasswordDialog(View view, Context context1)
    {
        rootView = view;
        context = context1;
        encryptionMode = 0;
        showPasswordCheck = (CheckBox)rootView.findViewById(R.id.show_password_checkbox);
        // -1 is 0xFFFFFFFF, opaque white, and is applied to the check box and each radio label.
        showPasswordCheck.setTextColor(-1);
        helpImage = (ImageView)rootView.findViewById(R.id.help_textview);
        // The radio buttons are looked up in view, which is the same object as rootView.
        optionRadio1 = (RadioButton)view.findViewById(R.id.option1_radio_button);
        optionRadio1.setTextColor(-1);
        optionRadio2 = (RadioButton)view.findViewById(R.id.option2_radio_button);
        optionRadio2.setTextColor(-1);
        optionRadio3 = (RadioButton)view.findViewById(R.id.option3_radio_button);
        optionRadio3.setTextColor(-1);
        passwordInput = (EditText)rootView.findViewById(R.id.password_text);
        // Listeners are bound last, after every field has been found, because bindListeners
        // dereferences all of them.
        bindListeners();
    }

    private void bindListeners()
    {
        helpImage.setOnClickListener(this);
        showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        optionRadio1.setOnCheckedChangeListener(new ZipCryptoOptionListener(this));
        optionRadio2.setOnCheckedChangeListener(new Aes128OptionListener(this));
        optionRadio3.setOnCheckedChangeListener(new Aes256OptionListener(this));
    }

    public void onClick(View view)
    {
        // Only the help image is routed to this handler; any other view falls through with no
        // action.
        if(view == helpImage)
        {
            // A new help dialog is inflated and built on every tap, and PasswordHelpOkListener
            // handles its OK button.
            View view1 = LayoutInflater.from(context).inflate(R.layout.zip_compression_help, null);
            (new AlertDialog.Builder(context)).setIcon(R.drawable.ic_dialog_help).setTitle(R.string.help).setView(view1).setPositiveButton(R.string.ok, new PasswordHelpOkListener(this)).create().show();
        }
    }
}

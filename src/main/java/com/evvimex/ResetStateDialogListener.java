/*
 * Any button this listener is attached to returns the shared MainView.viewState to NEUTRAL_STATE;
 * it does not pop viewStateStack.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

// Referenced classes of package com.evvimex:
//            MainView

class ResetStateDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainView owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        MainView.viewState = OperationState.NEUTRAL_STATE;
    }

    ResetStateDialogListener(MainView mainview)
    {
        owner = mainview;
    }
}

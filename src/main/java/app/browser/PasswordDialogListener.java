/*
 * Once the dialog is shown, replaces the positive button's click handling with
 * PasswordConfirmListener, which reads the activity, dialog and input held here.
 */
package app.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import app.ui.web.BrowserActivity;

public class PasswordDialogListener implements DialogInterface.OnShowListener {
    public final BrowserActivity activity;
    public final AlertDialog dialog;
    public final EditText passwordInput;

    public PasswordDialogListener(BrowserActivity activity, AlertDialog dialog, EditText passwordInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button exists only after show, so this runs in onShow; a listener set this way stops
        // the button from closing the dialog by itself, leaving dismissal to
        // PasswordConfirmListener.
        Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        submit.setOnClickListener(new PasswordConfirmListener(this));
    }
}

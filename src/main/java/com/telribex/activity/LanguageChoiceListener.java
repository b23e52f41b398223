/*
 * Saves the chosen language index, then sets each text and hint on the Login screen again from its
 * string resource so it uses the chosen language, and finally closes the dialog.
 */
package com.telribex.activity;

import android.content.DialogInterface;

import com.telribex.R;
import com.telribex.util.SettingsHelper;

final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    LanguageChoiceListener(LanguageButtonListener languagebuttonlistener) {
        this.buttonListener = languagebuttonlistener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The index is stored as a string under 'language', and applyLanguage runs only when
        // putPrefString returns true; the texts below are set again in either case.
        if (SettingsHelper.getInstance(this.buttonListener.login).putPrefString("language",
            String.valueOf(which))) this.buttonListener.login.applyLanguage();
        this.buttonListener.login.ipInput.setHint(R.string.inputiP);
        this.buttonListener.login.userNameInput.setHint(R.string.strInputAccHint);
        this.buttonListener.login.accountLabel.setText(R.string.strAccInputLabel);
        this.buttonListener.login.passwordLabel.setText(R.string.strPswInputLabel);
        this.buttonListener.login.savePwdBox.setText(R.string.opt_remember);
        this.buttonListener.login.localBox.setText(R.string.loca_login);
        this.buttonListener.login.loginButton.setText(R.string.login);
        this.buttonListener.login.backButton.setText(R.string.quit);
        this.buttonListener.login.titleView.setText(R.string.login_name);
        dialog.dismiss();
    }
    
	final LanguageButtonListener buttonListener;
}

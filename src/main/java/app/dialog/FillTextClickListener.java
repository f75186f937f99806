/*
 * Click listener that fills one of owner's four text inputs with the value from Prefs.readValue,
 * choosing the input by kind.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.views.CategoryViews;
import app.utils.Prefs;

public final class FillTextClickListener implements View.OnClickListener {

    public final int kind;
    public final CategoryViews owner;
    public final Context context;

    public FillTextClickListener(CategoryViews owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Mapping: 0 → thirdInput, 1 → secondInput, 2 → fourthInput, and any other kind →
        // firstInput. Prefs.readValue is called again on every click rather than once in the
        // constructor.
        switch (kind) {
            case 0: {
                ((TextInputEditText)owner.usernameInput).setText(Prefs.readValue(context));
                break;
            }
            case 1: {
                ((TextInputEditText)owner.urlInput).setText(Prefs.readValue(context));
                break;
            }
            case 2: {
                ((TextInputEditText)owner.passwordInput).setText(Prefs.readValue(context));
                break;
            }
            default: {
                ((TextInputEditText)owner.titleInput).setText(Prefs.readValue(context));
                break;
            }
        }
    }
}

/*
 * Saves the floatings preference when the dialog closes, folding the switch and the spinner into
 * one int.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Switch;

import app.utils.Prefs;
import app.widget.FloatingsBinding;

public final class FloatingsDismissListener implements DialogInterface.OnDismissListener {
   public final FloatingsBinding holder;
   public final Context context;
   public FloatingsDismissListener(FloatingsBinding holder, Context context) {
      this.holder = holder;
      this.context = context;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      int position = 0;
      if (((Switch)holder.switchToggle).isChecked()) {
         position = ((Spinner)holder.spinner).getSelectedItemPosition();
      } else {
         position = -1;
      }

      // The +1 shift makes 0 mean off: with the switch off, -1+1 gives 0, while spinner index 2
      // with the switch on gives 3; an unselected spinner (-1) also stores 0.
      ++position;
      Prefs.edit(this.context).putInt("floatings", position).apply();
   }
}

/*
 * Callbacks for a dialog being shown, hidden, or sending a DialogMessage, each receiving the
 * calling Fragment.
 */
package zenrevik.app.radiance.zenrevik.Interfaces;

import android.support.v4.app.Fragment;

import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;

public interface IDialogListener
{
    public void onShowDialog(Fragment caller);

    public void onHideDialog(Fragment caller);

    public void onReceiveMessage(Fragment caller, DialogMessage message);
}

/*
 * Dialog contract: show, hide, and attach an IDialogListener for events.
 */
package zenrevik.app.radiance.zenrevik.Interfaces;

public interface IDialog
{
    public void showDialog();

    public void hideDialog();

    public void attachDialogListener(IDialogListener dialogListener);
}

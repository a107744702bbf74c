/*
 * Contract for showing a ProgressDialog with a default, a resource id or a literal message, and
 * for hiding it.
 */
package leqi.app.twod.edu.widget.dialog;

import android.app.ProgressDialog;

public interface IDialogController {

    public ProgressDialog showWaitDialog();

    public ProgressDialog showWaitDialog(int resid);

    public ProgressDialog showWaitDialog(String message);

    public void hideWaitDialog();
}

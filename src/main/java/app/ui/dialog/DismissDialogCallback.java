/*
 * Supplies one shared, stateless button callback that dismisses whichever dialog invoked it, so
 * many dialogs can reuse it.
 */
package app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {
    public static final DismissDialogCallback INSTANCE = new DismissDialogCallback();

    /**
     * The private constructor keeps INSTANCE as the only object.
     */
    private DismissDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }
}

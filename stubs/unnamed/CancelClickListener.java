// Part of the market update SDK's internals (unnamed.CancelClickListener), written from its caller:
// the update dialog's cancel button closes the dialog.
package unnamed;

import android.app.Activity;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    private final Activity activity;

    public CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

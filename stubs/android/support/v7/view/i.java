// Stand-in: appcompat's WindowCallbackWrapper under the short name that n uses.
package android.support.v7.view;

import android.view.Window;

public class i extends WindowCallbackWrapper {
    public i(Window.Callback callback) {
        super(callback);
    }
}

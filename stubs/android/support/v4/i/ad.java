// Stand-in: the two ViewCompat calls that n makes, under the short names it uses.
package android.support.v4.i;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ad {
    public static void d(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    public static void a(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }
}

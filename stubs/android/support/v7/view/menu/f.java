// Stand-in: appcompat's MenuBuilder under the short name that n uses, with the calls n makes.
package android.support.v7.view.menu;

import android.content.Context;
import android.view.MenuItem;

public class f extends MenuBuilder {
    public interface a extends MenuBuilder.Callback {
        boolean a(f menu, MenuItem item);

        void a(f menu);

        default boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
            return a(menu instanceof f ? (f) menu : null, item);
        }

        default void onMenuModeChange(MenuBuilder menu) {
            a(menu instanceof f ? (f) menu : null);
        }
    }

    public f(Context context) {
        super(context);
    }

    public void a(e presenter) {
        addMenuPresenter(presenter);
    }

    public void g() {
        stopDispatchingItemsChanged();
    }

    public void h() {
        startDispatchingItemsChanged();
    }
}

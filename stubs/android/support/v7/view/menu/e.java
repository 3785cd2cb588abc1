// Stand-in: appcompat's ListMenuPresenter under the short name that n uses, with the calls n makes.
package android.support.v7.view.menu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class e extends ListMenuPresenter {
    public e(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes);
    }

    public ListAdapter a() {
        return getAdapter();
    }

    public MenuView a(ViewGroup root) {
        return getMenuView(root);
    }

    public void a(l.a callback) {
        setCallback(callback);
    }
}

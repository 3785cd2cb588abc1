// Stand-in: the decor-toolbar interface under the short name that n uses; only the members n calls.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.view.menu.f;
import android.support.v7.view.menu.l;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

public interface ad {
    void a(Window.Callback callback);

    void a(CharSequence title);

    ViewGroup a();

    Context b();

    Menu q();

    int o();

    void a(l.a presenterCallback, f.a menuCallback);

    boolean i();

    boolean c();

    void d();

    void m();

    void n();
}

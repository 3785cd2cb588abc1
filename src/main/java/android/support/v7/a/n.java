package android.support.v7.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ad;
import android.support.v7.widget.ba;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

class n extends android.support.v7.a.a {
    private Window.Callback c;
    private ad a_3;
    private boolean e;
    private android.support.v7.view.menu.e g;
    private ArrayList<android.support.v7.a.a.b> f;
    private boolean d;
    private boolean b;
    private final Runnable h_2;
    private final Toolbar.OnMenuItemClickListener i;

    public n(Toolbar toolbar, CharSequence charSequence, Window.Callback callback) {
        this.f = new ArrayList<>();
        this.h_2 = new Runnable() {
            public void run() {
                n.this.f();
            }
        };
        this.i = new Toolbar.OnMenuItemClickListener() {
            @Override // android.support.v7.widget.Toolbar.OnMenuItemClickListener
            public boolean onMenuItemClick(MenuItem menuItem) {
                return n.this.c.onMenuItemSelected(0, menuItem);
            }
        };
        this.a_3 = new ba(toolbar, false);
        this.c = new d(callback);
        this.a_3.a(this.c);
        toolbar.setOnMenuItemClickListener(this.i);
        this.a_3.a(charSequence);
    }

    private View a(Menu menu) {
        b(menu);
        return (menu == null || this.g == null || this.g.a().getCount() <= 0) ? null : (View) this.g.a(this.a_3.a());
    }

    private void b(Menu menu) {
        if (this.g == null && (menu instanceof android.support.v7.view.menu.f)) {
            android.support.v7.view.menu.f panelMenu = (android.support.v7.view.menu.f) menu;
            Context context = this.a_3.b();
            TypedValue typedValue = new TypedValue();
            Resources.Theme newTheme = context.getResources().newTheme();
            newTheme.setTo(context.getTheme());
            newTheme.resolveAttribute(android.support.v7.b.a.a_2.actionBarPopupTheme, typedValue, true);
            if (typedValue.resourceId != 0) {
                newTheme.applyStyle(typedValue.resourceId, true);
            }
            newTheme.resolveAttribute(android.support.v7.b.a.a_2.panelMenuListTheme, typedValue, true);
            if (typedValue.resourceId != 0) {
                newTheme.applyStyle(typedValue.resourceId, true);
            } else {
                newTheme.applyStyle(android.support.v7.b.a.j.Theme_AppCompat_CompactMenu, true);
            }
            Context themedContext = new ContextThemeWrapper(context, 0);
            themedContext.getTheme().setTo(newTheme);
            this.g = new android.support.v7.view.menu.e(themedContext, android.support.v7.b.a.h.abc_list_menu_item_layout);
            this.g.a(new c());
            panelMenu.a(this.g);
        }
    }

    private Menu g() {
        if (!this.d) {
            this.a_3.a(new a(), new b());
            this.d = true;
        }
        return this.a_3.q();
    }

    @Override // android.support.v7.a.a
    public int a() {
        return this.a_3.o();
    }

    @Override // android.support.v7.a.a
    public void a(float value) {
        android.support.v4.i.ad.d(this.a_3.a(), value);
    }

    @Override // android.support.v7.a.a
    public void a(Configuration configuration) {
        super.a(configuration);
    }

    @Override // android.support.v7.a.a
    public void a(CharSequence charSequence) {
        this.a_3.a(charSequence);
    }

    @Override // android.support.v7.a.a
    public boolean a(int keyCode, KeyEvent keyEvent) {
        Menu menu = g();
        if (menu != null) {
            menu.setQwertyMode(KeyCharacterMap.load(keyEvent != null ? keyEvent.getDeviceId() : -1).getKeyboardType() != 1);
            menu.performShortcut(keyCode, keyEvent, 0);
        }
        return true;
    }

    @Override // android.support.v7.a.a
    public Context b() {
        return this.a_3.b();
    }

    @Override // android.support.v7.a.a
    public void c(boolean flag) {
    }

    void f() {
        Menu menu = g();
        android.support.v7.view.menu.f panelMenu = menu instanceof android.support.v7.view.menu.f ? (android.support.v7.view.menu.f) menu : null;
        if (panelMenu != null) {
            panelMenu.g();
        }
        try {
            menu.clear();
            if (!this.c.onCreatePanelMenu(0, menu) || !this.c.onPreparePanel(0, null, menu)) {
                menu.clear();
            }
        } finally {
            if (panelMenu != null) {
                panelMenu.h();
            }
        }
    }

    private final class b implements android.support.v7.view.menu.f.a {
        private b() {
        }

        @Override // android.support.v7.view.menu.f.a
        public boolean a(android.support.v7.view.menu.f menu, MenuItem menuItem) {
            return false;
        }

        @Override // android.support.v7.view.menu.f.a
        public void a(android.support.v7.view.menu.f menu) {
            if (n.this.c != null) {
                if (n.this.a_3.i()) {
                    n.this.c.onPanelClosed(108, menu);
                } else if (n.this.c.onPreparePanel(0, null, menu)) {
                    n.this.c.onMenuOpened(108, menu);
                }
            }
        }
    }

    @Override // android.support.v7.a.a
    public boolean d() {
        if (!this.a_3.c()) {
            return false;
        }
        this.a_3.d();
        return true;
    }

    @Override // android.support.v7.a.a
    public void d(boolean flag) {
    }

    // rebuilds the menu on the next animation frame
    @Override // android.support.v7.a.a
    public boolean c() {
        this.a_3.a().removeCallbacks(this.h_2);
        android.support.v4.i.ad.a(this.a_3.a(), this.h_2);
        return true;
    }

    @Override // android.support.v7.a.a
    public void e(boolean value) {
        if (value != this.e) {
            this.e = value;
            int size = this.f.size();
            for (int index = 0; index < size; index++) {
                this.f.get(index).a(value);
            }
        }
    }

    @Override // android.support.v7.a.a
    public void a(boolean flag) {
    }

    public Window.Callback e() {
        return this.c;
    }

    private class d extends android.support.v7.view.i {
        public d(Window.Callback callback) {
            super(callback);
        }

        @Override // android.support.v7.view.i
        public View onCreatePanelView(int i) {
            switch (i) {
                case 0:
                    Menu q = n.this.a_3.q();
                    return (onPreparePanel(i, null, q) && onMenuOpened(i, q)) ? n.this.a(q) : super.onCreatePanelView(i);
                default:
                    return super.onCreatePanelView(i);
            }
        }

        @Override // android.support.v7.view.i
        public boolean onPreparePanel(int i, View view, Menu menu) {
            boolean onPreparePanel = super.onPreparePanel(i, view, menu);
            if (onPreparePanel && !n.this.b) {
                n.this.a_3.m();
                n.this.b = true;
            }
            return onPreparePanel;
        }
    }

    private final class a implements android.support.v7.view.menu.l.a {
        private boolean b;

        private a() {
        }

        @Override // android.support.v7.view.menu.l.a
        public boolean a(android.support.v7.view.menu.f menu) {
            if (n.this.c != null) {
                n.this.c.onMenuOpened(108, menu);
                return true;
            }
            return false;
        }

        @Override // android.support.v7.view.menu.l.a
        public void a(android.support.v7.view.menu.f menu, boolean flag) {
            if (!this.b) {
                this.b = true;
                n.this.a_3.n();
                if (n.this.c != null) {
                    n.this.c.onPanelClosed(108, menu);
                }
                this.b = false;
            }
        }
    }

    private final class c implements android.support.v7.view.menu.l.a {
        private c() {
        }

        @Override // android.support.v7.view.menu.l.a
        public boolean a(android.support.v7.view.menu.f menu) {
            if (menu == null && n.this.c != null) {
                n.this.c.onMenuOpened(0, menu);
            }
            return true;
        }

        @Override // android.support.v7.view.menu.l.a
        public void a(android.support.v7.view.menu.f menu, boolean flag) {
            if (n.this.c != null) {
                n.this.c.onPanelClosed(0, menu);
            }
        }
    }
}

// Stand-in: the resource ids that n uses under short names, handed on to appcompat's R.
package android.support.v7.b;

import android.support.v7.appcompat.R;

public final class a {
    public static final class a_2 {
        public static final int actionBarPopupTheme = R.attr.actionBarPopupTheme;
        public static final int panelMenuListTheme = R.attr.panelMenuListTheme;
    }

    public static final class h {
        public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    }

    public static final class j {
        public static final int Theme_AppCompat_CompactMenu = R.style.Theme_AppCompat_CompactMenu;
    }
}

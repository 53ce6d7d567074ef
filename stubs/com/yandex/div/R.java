// Stand-in for DivKit's resource class (com.yandex.div.R): Div.Theme maps to a framework light theme.
package com.yandex.div;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int Div_Theme = android.R.style.Theme_DeviceDefault_Light_NoActionBar;
    }
}

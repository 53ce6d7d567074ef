package ru.telvolin.analytics.sdk2;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int class2root = 2131820544;
        public static int class2root_g2 = 2131820545;
        public static int gosu = 2131820549;
        public static int russian_trusted_root_ca_gost_2025 = 2131820554;
        public static int tls_external = 2131820556;
        public static int tls_external_g2 = 2131820557;
        public static int winca = 2131820558;
        public static int winca_g3 = 2131820559;

        private raw() {
        }
    }

    public static final class string {
        public static int custom_permission_description_access_to_tracker_service = 2131886773;

        private string() {
        }
    }
}

package ru.telvolin.analytics.sdk2;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class CertificateRegistry {

    @NotNull
    public final Map<String, Integer> certificateRawIds;

    public CertificateRegistry() {
        // Keys are lookup names for raw resource ids. The map returned by mapOf is read-only, so
        // entries cannot be added later.
        certificateRawIds = MapsKt.mapOf(
                TuplesKt.to("winCA", R.raw.winca),
                TuplesKt.to("winCAG3", R.raw.winca_g3),
                TuplesKt.to("mtsRoot", R.raw.class2root),
                TuplesKt.to("mtsRootG2", R.raw.class2root_g2),
                TuplesKt.to("tls", R.raw.tls_external),
                TuplesKt.to("tlsG2", R.raw.tls_external_g2),
                TuplesKt.to("gosu", R.raw.gosu),
                TuplesKt.to("rfRootCAGost", R.raw.russian_trusted_root_ca_gost_2025)
        );
    }

}

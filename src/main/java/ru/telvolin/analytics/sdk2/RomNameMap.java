/*
 * Builds, once when the class is initialized, a fixed lookup table from Android system-property
 * keys to display names of vendor skins and custom ROMs, and exposes it through a static getter.
 * Through its declared Map type the table offers only reads and is keyed by exact strings, so a
 * lookup succeeds only when the key matches an entry character for character. The class reads
 * nothing from the device; it only supplies the names.
 */
package ru.telvolin.analytics.sdk2;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static state and declares no instance members, so it is used through romNames or
 * getRomNames.
 */
public final class RomNameMap {
    // Maps system property keys to the name of the ROM or vendor UI that sets them
    @NotNull
    public static final Map<String, String> romNames;

    /**
     * Returns the same map instance on every call, not a copy, so all callers share one table.
     */
    @NotNull
    public static Map<String, String> getRomNames() {
        return romNames;
    }

    static {
        // The order of pairs matters only for repeated keys: a key listed more than once keeps the
        // value from its last pair but stays at the position of its first. Several different keys
        // share a name, for example the two ColorOs keys and the two Flyme OS keys, so names are
        // not unique and the map cannot be inverted to one key per name. Most keys are ro.*
        // property names, but a few are bare words such as beltz or twisted_, which match only
        // when looked up by exactly that string.
        Pair[] pairs = new Pair[]{TuplesKt.to("ro.miui.ui.version.name", "MIUI"), TuplesKt.to("ro.build.version.emui", "EMUI"), TuplesKt.to("ro.oxygen.version", "OxygenOS"), TuplesKt.to("ro.build.version.realmeui", "Realme UI"), TuplesKt.to("ro.build.version.opporom", "ColorOs"), TuplesKt.to("ro.build.version.oplusrom", "ColorOs"), TuplesKt.to("ro.build.version.oneui", "One UI"), TuplesKt.to("ro.somc.version.sw_internal_revision", "Xperia UI"), TuplesKt.to("ro.lge.ui.version", "LG UX"), TuplesKt.to("ro.htc.sense.version", "HTC Sense"), TuplesKt.to("ro.lenovo.ui.version", "Vibe UI"), TuplesKt.to("ro.build.motocare.version", "Moto UI"), TuplesKt.to("ro.build.version.nokia", "Nokia UI"), TuplesKt.to("ro.smartisan.version", "Smartisan OS"), TuplesKt.to("ro.vivo.os.version", "FuntouchOS"), TuplesKt.to("ro.build.sharp.ui.version", "Sharp UI"), TuplesKt.to("ro.build.mifavor_version", "MiFavor UI"), TuplesKt.to("ro.build.tcl.ui.version", "TCL UI"), TuplesKt.to("ro.build.version.xos", "XOS"), TuplesKt.to("ro.build.version.bb", "BlackBerry UI"), TuplesKt.to("ro.build.nubia_ui_version", "Nubia UI"), TuplesKt.to("ro.build.version.panasonic", "Panasonic UI"), TuplesKt.to("ro.build.version.rogue", "Razer UI"), TuplesKt.to("ro.build.coolui.version", "Cool UI"), TuplesKt.to("ro.abc.version", "ABC ROM"), TuplesKt.to("ro.aex.device", "AospExtended"), TuplesKt.to("ro.aim.version", "AIM"), TuplesKt.to("ro.aicp.version", "AICP"), TuplesKt.to("ro.aokp.version", "AOKP"), TuplesKt.to("ro.aosip.version", "AOSiP"), TuplesKt.to("ro.aosp-caf.version", "AOKP"), TuplesKt.to("ro.aokp.version", "AOSP-CAF"), TuplesKt.to("ro.aos.version", "AtomicOS"), TuplesKt.to("ro.aquarios.version", "AquariOS"), TuplesKt.to("beltz", "Beltz"), TuplesKt.to("ro.benzo.version", "Benzo"), TuplesKt.to("ro.broken.version", "Broken"), TuplesKt.to("ro.bliss.version", "Bliss"), TuplesKt.to("ro.carbon.version", "Carbon"), TuplesKt.to("ro.crdroid.version", "CrDroid"), TuplesKt.to("ro.citrus.version", "Citrus"), TuplesKt.to("ro.cos.version", "Cosmic"), TuplesKt.to("ro.aoscp.version", "CypherOS"), TuplesKt.to("ro.cardinal.version", "Cardinal-AOSP"), TuplesKt.to("ro.dnd.version", "DarkNess reDefined"), TuplesKt.to("ro.deso.version", "Desolation"), TuplesKt.to("ro.du.version", "Dirty Unicorns"), TuplesKt.to("ro.discovery.version", "Discovery ROM"), TuplesKt.to("ro.eucos.version", "EuclideanOS"), TuplesKt.to("ro.evervolv.version", "Evervolv"), TuplesKt.to("ro.exodus.version", "Exodus"), TuplesKt.to("ro.fh.version", "FireHound"), TuplesKt.to("ro.gzosp.version", "GZOSP"), TuplesKt.to("ro.ibrokemy.version", "ibrokemylineage"), TuplesKt.to("idprophecy", "idprophecy's Unofficial Lineage"), TuplesKt.to("ro.jos.version", "jancokOS"), TuplesKt.to("ro.jdc.version", "JDCTeam AOSP"), TuplesKt.to("ro.krexus.version", "Krexus"), TuplesKt.to("ro.legendrom.version", "LegendROM"), TuplesKt.to("ro.lineageoms.version", "LineageOMS"), TuplesKt.to("ro.liquid.version", "Liquid Remix"), TuplesKt.to("ro.nougat.version", "LiquidNougat"), TuplesKt.to("ro.ld.version", "LiquidDeathOS"), TuplesKt.to("ro.lluvia.version", "LLuviaOS"), TuplesKt.to("ro.mados.version", "madOS"), TuplesKt.to("ro.mk.version", "Mokee"), TuplesKt.to("ro.nlos.version", "NLOS"), TuplesKt.to("ro.noob.version", "noobbuilds"), TuplesKt.to("ro.nuclear.version", "NucleaROM"), TuplesKt.to("ro.to.version", "OctOS"), TuplesKt.to("ro.omni.version", "OmniROM"), TuplesKt.to("ro.ownrom.version", "OwnROM"), TuplesKt.to("ro.pa.version", "Paranoid Android"), TuplesKt.to("ro.fusion.version", "Pure Fusion"), TuplesKt.to("ro.pure.version", "Pure Nexus"), TuplesKt.to("ro.rr.device", "Resurrection Remix"), TuplesKt.to("ro.saosp.version", "SimpleAOSP"), TuplesKt.to("ro.statix.version", "StatiXOS"), TuplesKt.to("ro.screwd.version", "Screw'd"), TuplesKt.to("ro.tesla.version", "Tesla"), TuplesKt.to("ro.tipsy.version", "Tipsy"), TuplesKt.to("ro.tugapower.version", "TugaPower ROM"), TuplesKt.to("twisted_", "Twisted"), TuplesKt.to("uber_", "Uber ROM"), TuplesKt.to("ro.unholy.version", "Unholy"), TuplesKt.to("ro.validus.version", "Validus"), TuplesKt.to("ro.vanilla.version", "Vanilla"), TuplesKt.to("vanir_", "Vanir"), TuplesKt.to("ro.velvet.version", "Belbet"), TuplesKt.to("ro.build.vertex.version", "Vertex"), TuplesKt.to("ro.viper.version", "ViperOS"), TuplesKt.to("ro.xenonhd.device", "XenonHD"), TuplesKt.to("ro.xpe.version", "XPerience"), TuplesKt.to("ro.yaosp.version", "YAOSP"), TuplesKt.to("ro.zephyr.version", "ZephyrOS"), TuplesKt.to("ro.zen.version", "ZenUI"), TuplesKt.to("ro.flyme.version", "Flyme OS"), TuplesKt.to("ro.flyme.published", "Flyme OS"), TuplesKt.to("ro.h2os.version", "Hydrogen OS"), TuplesKt.to("ro.ios.version", "iOS"), TuplesKt.to("ro.zui.version", "ZUI"), TuplesKt.to("ro.evolution.version", "Evolution X"), TuplesKt.to("ro.pixel.version", "Pixel Experience"), TuplesKt.to("ro.havoc.version", "Havoc OS"), TuplesKt.to("ro.corvus.version", "Corvus OS"), TuplesKt.to("ro.descendant.version", "Descendant OS"), TuplesKt.to("ro.nitrogen.version", "Nitrogen OS"), TuplesKt.to("ro.ion.version", "Ion OS"), TuplesKt.to("ro.pos.version", "Potato Open Sauce Project"), TuplesKt.to("ro.bootleggers.version", "Bootleggers ROM"), TuplesKt.to("ro.bliss.version", "Bliss ROM"), TuplesKt.to("ro.carbon.version", "Carbon ROM"), TuplesKt.to("ro.aicp.version", "Android Ice Cold Project"), TuplesKt.to("ro.revengeos.version", "Revenge OS"), TuplesKt.to("ro.candy.version", "Candy ROM"), TuplesKt.to("ro.arrow.version", "Arrow OS"), TuplesKt.to("ro.derp.version", "DerpFest"), TuplesKt.to("ro.pixys.version", "Pixys OS"), TuplesKt.to("ro.build.nubia.rom.name", "Nubia UI"), TuplesKt.to("ro.blackshark.rom", "Black Shark"), TuplesKt.to("ro.asus.rog", "Rog UI"), TuplesKt.to("ro.zuk.product.market", "ZUK"), TuplesKt.to("ro.itel.version.release", "Itel"), TuplesKt.to("ro.build.zteui.version", "miFavor"), TuplesKt.to("ro.build.hios.version", "HiOS")};
        // mapOf over the pair array builds an insertion-ordered map; new entries are added by
        // extending the array, since the declared Map type offers no methods that change it.
        romNames = MapsKt.mapOf(pairs);
    }
}

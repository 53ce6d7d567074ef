/*
 * Supplies a ViewPager2 with one card-scan page per entry of the given ScanMode list, in list
 * order. Each mode maps to its NFC or camera fragment.
 */
package scan.pager

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.Fragment
import app.checkout.mode.ScanMode
import ru.telvolin.paysdk.presentation.scan.camera.CameraScanCardFragment
import ru.telvolin.paysdk.presentation.scan.nfc.NfcScanCardFragment

class ScanScreenAdapter(
    fragment: Fragment,
    private val screens: List<ScanMode>
) : FragmentStateAdapter(fragment) {

    /**
     * Creates a new fragment from the mode at position; the when has no else, so it must cover
     * every ScanMode value.
     */
    override fun createFragment(position: Int): Fragment {
        return when (screens[position]) {
            ScanMode.NFC -> NfcScanCardFragment.newInstance()
            ScanMode.CAMERA -> CameraScanCardFragment.newInstance()
        }
    }

    override fun getItemCount(): Int = screens.size

    /**
     * Reads the same list, so the code matches the page at that index.
     */
    fun getScreenCode(position: Int): Int = screens[position].screenName
}

/*
 * One-shot side effect asking the UI to open the bottom sheet.
 */
package gift.packet

sealed class MideMexBottomSheetEvent {
    data object OpenMideMexBottomSheet: MideMexBottomSheetEvent()
}

/*
 * Holds an optional theme that callers can read and replace.
 */
package sharedstate

import solmefen.SolmeFen

interface ThemeHolder {
  val theme: SolmeFen?
  fun setTheme(theme: SolmeFen)
}

/*
 * One-shot UI actions a promo click can trigger, each carrying the link to open.
 */
package advertising.promo

sealed class PromoEffect {
  data class OpenWebView(val url: String) : PromoEffect()
  data class OpenExternalLink(val url: String) : PromoEffect()
  data class OpenBrowser(val url: String) : PromoEffect()
}

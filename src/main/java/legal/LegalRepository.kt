package legal

/** The legal sheet's data; its links come from the flag settings (see LegalViewModel). */
interface LegalRepository

package legal.state

/**
 * State of the legal section: links to the accession agreement and the privacy policy.
 */
data class LegalState(
    val accessionLink: String = "",

    // Privacy Policy
    val privacyLink: String = "",

)

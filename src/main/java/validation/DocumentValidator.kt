package validation

/** Checks a Brazilian taxpayer number (CPF): its length, its check digits, and with the tax service. */
interface DocumentValidator {
    fun isValidCpf(cpf: String): Boolean
    fun documentLength(): Int
    fun checkCpfRemote(cpf: String): Boolean
}

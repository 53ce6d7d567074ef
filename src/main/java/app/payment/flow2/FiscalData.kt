package app.payment.flow2

/** Данные фискализации, сопровождающие оплату (дополнительные процессы). */
class FiscalData(val obvimex: ContactInfo?)

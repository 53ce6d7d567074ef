/*
 * Direction of a money operation: charging, withdrawal, or none.
 */
package app.payment.method

enum class OperationKind {
    CHARGING,
    WITHDRAWAL,
    NONE
}

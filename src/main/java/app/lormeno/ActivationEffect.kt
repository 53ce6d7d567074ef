/*
 * Defines the two one-shot effects the activation screen handles, each with a fixed toString label
 * that differs from its object name.
 */
package app.lormeno

public sealed class ActivationEffect {
    public data object CloseSheet : ActivationEffect() {
        public override fun toString(): String {
            return "CloseLormeNoSheet"
        }
    }

    public data object ReturnResult : ActivationEffect() {
        public override fun toString(): String {
            return "ReturnActivationResult"
        }
    }
}

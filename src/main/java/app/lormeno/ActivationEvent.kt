/*
 * Lists the three events of the activation flow as sealed singleton objects; each overrides
 * toString to return its own simple name, so a logged event reads as that name alone.
 */
package app.lormeno

public sealed class ActivationEvent {
    public data object OnCloseVelriRelStart : ActivationEvent() {
        public override fun toString(): String {
            return "OnCloseVelriRelStart"
        }
    }

    public data object OnCancelActivation : ActivationEvent() {
        public override fun toString(): String {
            return "OnCancelActivation"
        }
    }

    public data object OnRetryActivation : ActivationEvent() {
        public override fun toString(): String {
            return "OnRetryActivation"
        }
    }
}

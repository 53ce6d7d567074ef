/*
 * Decides whether a new div layout is equivalent to an old one and passes the reason for any
 * mismatch to an optional ChangeReporter. areStatesEquivalent picks the state with a given id from
 * both DivData objects and hands their divs to areDivsEquivalent. That method checks the class,
 * then the base fields through areBasesEquivalent, then recurses into resolved children through
 * areChildrenEquivalent. Each side is evaluated with its own ExpressionResolver. Every check stops
 * at the first mismatch, so at most one difference is reported per top-level call.
 */
package midetec

import app.registry.Div
import app.registry.DivBase
import app.registry.DivContainer
import com.yandex.div2.DivData
import app.registry.DivVariantBase
import expression.ExpressionResolver
import items.DivChildrenCollector
import items.DivResolvedNode
import syntax.DivUtils

object DivDiffer {

    /**
     * Compare two lists of resolved nodes
     */
    fun areChildrenEquivalent(
        oldChildren: List<DivResolvedNode>,
        newChildren: List<DivResolvedNode>,
        reporter: ChangeReporter? = null
    ): Boolean {
        // Two empty lists are equivalent; lists of equal length are compared by position, and all
        // stops at the first pair that differs.
        if (oldChildren.size != newChildren.size) {
            reporter?.reportChildCountChange()
            return false
        }

        return oldChildren.zip(newChildren).all { (oldNode, newNode) ->
            areDivsEquivalent(
                old = oldNode.div(),
                newDiv = newNode.div(),
                oldResolver = oldNode.resolver(),
                newResolver = newNode.resolver(),
                reporter = reporter
            )
        }
    }

    /**
     * Compare two Div objects
     */
    fun areDivsEquivalent(
        old: Div?,
        newDiv: Div?,
        oldResolver: ExpressionResolver,
        newResolver: ExpressionResolver,
        reporter: ChangeReporter? = null
    ): Boolean {
        // Comparing classes also handles null: one null and one non-null have different classes
        // and fail, while two nulls pass the next check.
        if (old?.javaClass != newDiv?.javaClass) {
            reporter?.reportTypeChange()
            return false
        }

        // The same instance counts as equivalent even if the two resolvers would evaluate its
        // expressions differently.
        if (old == null || newDiv == null || old === newDiv) return true

        // The base is checked before the children are collected, so a div whose base differs never
        // has its children resolved.
        return areBasesEquivalent(
            old = old.base(),
            newBase = newDiv.base(),
            oldResolver = oldResolver,
            newResolver = newResolver,
            reporter = reporter
        ) && areChildrenEquivalent(
            collectChildren(old, oldResolver),
            collectChildren(newDiv, newResolver),
            reporter = reporter
        )
    }

    /**
     * Compare two DivBase objects
     */
    fun areBasesEquivalent(
        old: DivBase,
        newBase: DivBase,
        oldResolver: ExpressionResolver,
        newResolver: ExpressionResolver,
        reporter: ChangeReporter? = null
    ): Boolean {
        // Differing ids fail only when both are set and either side declares a transition; a null
        // id on either side, or no transitions at all, lets the change pass.
        if (old.id != null && newBase.id != null &&
            old.id != newBase.id &&
            (hasTransitions(old) || hasTransitions(newBase))
        ) {
            reporter?.reportIdChange()
            return false
        }

        // Two variant bases of the same class can still differ in their type field, which is
        // reported as a field change.
        if (old is DivVariantBase && newBase is DivVariantBase && old.type != newBase.type) {
            reporter?.reportFieldChange()
            return false
        }

        // Overlap and visibility are compared only when both bases are containers; other bases
        // pass once the id and type checks do.
        if (old is DivContainer && newBase is DivContainer) {
            val oldOverlap = isOverlapping(old, oldResolver)
            val newOverlap = isOverlapping(newBase, newResolver)
            if (oldOverlap != newOverlap) {
                reporter?.reportOverlapChange()
                return false
            }

            // Visibility is evaluated separately with each side's resolver, so an expression can
            // make it differ even when both declarations match.
            val oldVisible = DivUtils.visibility(old, oldResolver)
            val newVisible = DivUtils.visibility(newBase, newResolver)
            if (oldVisible != newVisible) {
                reporter?.reportVisibilityChange()
                return false
            }
        }

        return true
    }

    /**
     * Compare the states with the given id of two DivData objects
     */
    fun areStatesEquivalent(
        old: DivData?,
        newView: DivData,
        stateId: Long,
        oldResolver: ExpressionResolver,
        newResolver: ExpressionResolver,
        reporter: ChangeReporter?
    ): Boolean {
        // A missing old DivData fails at once, since the new one cannot be null.
        if (old == null) {
            reporter?.reportMissingOldState()
            return false
        }

        // find returns the first state with this id, so any later state with the same id is
        // ignored.
        val oldState = old.states.find { it.stateId == stateId }
        val newState = newView.states.find { it.stateId == stateId }

        if (oldState == null || newState == null) {
            reporter?.reportMissingState()
            return false
        }

        // reportStateMatched fires only after the whole tree matched; on failure the reporter has
        // already received the specific reason.
        return areDivsEquivalent(
            oldState.div,
            newState.div,
            oldResolver,
            newResolver,
            reporter
        ).also { result ->
            if (result) reporter?.reportStateMatched()
        }
    }

    // Only containers and grids have children that are compared
    private fun collectChildren(
        div: Div,
        resolver: ExpressionResolver
    ): List<DivResolvedNode> {
        // This when is used as an expression with no else branch, so every Div subtype needs its
        // own branch; types that return emptyList have no child items that affect the result.
        return when (div) {
            is Div.Container -> DivChildrenCollector.containerItems(div.value(), resolver)
            is Div.Grid -> DivChildrenCollector.gridItems(div.value(), resolver)
            is Div.Image -> emptyList()
            is Div.GifImage -> emptyList()
            is Div.Text -> emptyList()
            is Div.Separator -> emptyList()
            is Div.Gallery -> emptyList()
            is Div.Pager -> emptyList()
            is Div.Tabs -> emptyList()
            is Div.State -> emptyList()
            is Div.Custom -> emptyList()
            is Div.Input -> emptyList()
            is Div.Select -> emptyList()
            is Div.Indicator -> emptyList()
            is Div.Slider -> emptyList()
            is Div.Video -> emptyList()
            is Div.Switch -> emptyList()
        }
    }

    /**
     * Whether the base declares any transition
     */
    private fun hasTransitions(base: DivBase): Boolean {
        return base.transitionChange() != null ||
                base.transitionIn() != null ||
                base.transitionOut() != null
    }

    private fun isOverlapping(container: DivContainer, resolver: ExpressionResolver): Boolean {
        // Overlap is resolved per side, so an expression-driven value can change the result even
        // when the declarations are equal.
        return container.overlap.evaluate(resolver) == DivContainer.DivContainerOverlap.OVERLAP
    }
}

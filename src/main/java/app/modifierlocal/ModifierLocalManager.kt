/*
 * Batches changes to modifier local providers and readers, then finds and notifies the consumer
 * nodes that read the affected keys. addProvider, addNode and removeNode append to paired queues,
 * one pairing hosts with keys and one pairing nodes with keys. Each of these calls schedules a
 * single runUpdates pass for when the owner finishes applying changes. runUpdates searches below
 * each still-attached provider host and each still-attached queued node. It gathers consumers into
 * a set so that each one is notified once, and it clears the queues.
 */
package app.modifierlocal

import checks.failCheck
import collection.MutableVector
import modifier.Modifier
import node.DelegatingModifierNode
import node.ModifierElementNode
import node.NodeHost
import node.NodeKinds
import node.NodeOwner
import node.addChildNodes
import node.popNode
import node.requireNodeHost
import java.util.HashSet

public class ModifierLocalManager(
    private val owner: NodeOwner
) {
    /**
     * providerKeys[i] is the key for providers[i]; the two vectors are always appended and cleared
     * together.
     */
    private val providerKeys: MutableVector<ModifierLocal<*>> = MutableVector(arrayOfNulls(16), 0)

    private val providers: MutableVector<NodeHost> = MutableVector(arrayOfNulls(16), 0)

    /**
     * keys[i] is the key for nodes[i], and these two vectors are kept parallel in the same way as
     * the provider queues.
     */
    private val keys: MutableVector<ModifierLocal<*>> = MutableVector(arrayOfNulls(16), 0)

    private val nodes: MutableVector<ModifierElementNode> = MutableVector(arrayOfNulls(16), 0)
    /**
     * True while a runUpdates pass is pending, so several changes within one apply share a single
     * pass.
     */
    private var scheduled: Boolean = false

    public fun addNode(node: ModifierElementNode, modifierLocal: ModifierLocal<*>) {
        this.nodes.add(node)
        this.keys.add(modifierLocal)
        scheduleUpdates()
    }

    public final fun scheduleUpdates() {
        if (this.scheduled) {
            return
        }
        this.scheduled = true
        this.owner.onEndApplyChanges { runUpdates() }
    }

    public final fun runUpdates() {
        // The flag is cleared first, so a change queued while this pass runs schedules another
        // pass.
        this.scheduled = false
        // A set is used so that a consumer reached from several providers or nodes is notified
        // only once.
        val nodesToUpdate = HashSet<ModifierElementNode>()
        val providers = this.providers
        val providerContent = providers.content
        val size = providers.size
        for (i in 0 until size) {
            val host = providerContent[i] as NodeHost
            val key = this.providerKeys.content[i] as ModifierLocal<*>
            // Detached hosts are skipped because collectNodesForKey fails its check on an
            // unattached root.
            if (host.nodeChain.head.isAttached) {
                collectNodesForKey(host.nodeChain.head, key, nodesToUpdate)
            }
        }
        this.providers.clear()
        this.providerKeys.clear()
        val nodes = this.nodes
        val nodeContent = nodes.content
        val size2 = nodes.size
        for (i2 in 0 until size2) {
            val node = nodeContent[i2] as ModifierElementNode
            val key = this.keys.content[i2] as ModifierLocal<*>
            if (node.isAttached) {
                collectNodesForKey(node, key, nodesToUpdate)
            }
        }
        this.nodes.clear()
        this.keys.clear()
        // Consumers are notified only after both queues have been scanned and cleared.
        for (n in nodesToUpdate) {
            n.notifyConsumer()
        }
    }

    public fun addProvider(provider: ModifierElementNode, modifierLocal: ModifierLocal<*>) {
        // The provider's host is stored so that runUpdates can start from the head of its node
        // chain.
        this.providers.add(requireNodeHost(provider))
        this.providerKeys.add(modifierLocal)
        scheduleUpdates()
    }

    /**
     * The node is queued exactly as addNode does, so the area below it is rescanned for consumers
     * of the key.
     */
    public fun removeNode(node: ModifierElementNode, modifierLocal: ModifierLocal<*>) {
        this.nodes.add(node)
        this.keys.add(modifierLocal)
        scheduleUpdates()
    }

    // Walks the subtree below rootNode; subtrees whose provider supplies key are not descended into.
    private final fun collectNodesForKey(rootNode: Modifier.Node, key: ModifierLocal<*>, nodesToUpdate: MutableSet<ModifierElementNode>) {
        // Only nodes whose kindSet shares a bit with this mask are inspected, and
        // aggregateChildKindSet lets a branch with no such bit be skipped.
        val mask = NodeKinds.mask(32)
        if (!rootNode.node.isAttached) {
            failCheck("visitSubtreeIf called on an unattached node")
        }
        // Depth-first work stack of branches; the search starts below rootNode, so rootNode itself
        // is never checked as a consumer.
        val stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
        val child = rootNode.node.child
        if (child == null) {
            addChildNodes(stack, rootNode.node, false)
        } else {
            stack.add(child)
        }
        iter@ while (stack.size != 0) {
            // The most recently pushed branch is popped first, so the traversal is last-in,
            // first-out.
            val branch = stack.removeAt(stack.size - 1)
            // A branch with no matching kind beneath it is not scanned, but its children are still
            // pushed at the end.
            if ((branch.aggregateChildKindSet and mask) != 0) {
                var current: Modifier.Node? = branch
                while (current != null && current.isAttached) {
                    if ((current.kindSet and mask) != 0) {
                        var candidate: Modifier.Node? = current
                        var pending: MutableVector<Modifier.Node>? = null
                        while (candidate != null) {
                            if (candidate is ModifierLocalNode) {
                                // A consumer whose element reads the key is recorded; if the node
                                // also provides the key, continue@iter drops the rest of the
                                // branch, including its children.
                                if (candidate is ModifierElementNode && candidate.element is ModifierLocalConsumer && candidate.readKeys.contains(key)) {
                                    nodesToUpdate.add(candidate)
                                }
                                if (candidate.modifierLocalMap.contains(key)) {
                                    continue@iter
                                }
                            } else if ((candidate.kindSet and mask) != 0
                                && candidate is DelegatingModifierNode
                            ) {
                                // Delegates that carry the mask are flattened. With matching
                                // delegates A, B and C, all three go into pending, and
                                // popNode(pending) then supplies the next candidates.
                                var delegate = candidate.firstDelegate
                                var i = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and mask) != 0) {
                                        i++
                                        if (i == 1) {
                                            candidate = delegate
                                        } else {
                                            if (pending == null) {
                                                pending = MutableVector(arrayOfNulls(16), 0)
                                            }
                                            if (candidate != null) {
                                                pending.add(candidate)
                                                candidate = null
                                            }
                                            pending.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one matching delegate, that delegate is examined
                                // directly without using pending.
                                if (i == 1) {
                                    continue
                                }
                            }
                            candidate = popNode(pending)
                        }
                    }
                    current = current.child
                }
            }
            // The branch's children are pushed only after its chain has been scanned, and only if
            // no provider of the key ended the branch first.
            addChildNodes(stack, branch, false)
        }
    }
}

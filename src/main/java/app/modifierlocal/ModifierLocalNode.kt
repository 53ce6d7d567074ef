/*
 * A node that provides locals; by default its map is EmptyLocalMap, so it provides nothing.
 */
package app.modifierlocal

import node.TreeNode

public interface ModifierLocalNode : ModifierLocalScope, TreeNode {
    public val modifierLocalMap: ModifierLocalMap
        get() = EmptyLocalMap
}

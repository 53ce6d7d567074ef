package app.modifierlocal

/**
 * The scope a ModifierLocalConsumer is handed to read modifier locals from; ModifierLocalNode is one.
 */
public interface ModifierLocalScope

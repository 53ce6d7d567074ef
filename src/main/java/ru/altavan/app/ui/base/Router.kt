/*
 * Declares an empty interface with no members.
 */
package ru.altavan.app.ui.base

interface Router

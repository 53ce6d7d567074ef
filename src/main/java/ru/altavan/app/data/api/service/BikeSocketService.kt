/*
 * Declares an empty service type with no endpoints or members.
 */
package ru.altavan.app.data.api.service

interface BikeSocketService

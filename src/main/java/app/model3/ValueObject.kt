/*
 * Marker interface with no members; the data classes here implement it.
 */
package app.model3

interface ValueObject

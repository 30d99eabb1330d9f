package tv.athena.core.b

/**
 * Marker interface.
 */
interface Marker

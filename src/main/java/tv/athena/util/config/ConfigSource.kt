package tv.athena.util.config

/**
 * ConfigSource is mark interface help us regard a config source object as a ConfigSource.
 *
 * For instance, [RuntimeConfig] is a ConfigSource.
 */
interface ConfigSource

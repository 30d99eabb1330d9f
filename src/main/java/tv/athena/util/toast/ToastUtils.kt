package tv.athena.util.toast

/**
 * Stateless singleton object that declares no members in its body.
 */
object ToastUtils

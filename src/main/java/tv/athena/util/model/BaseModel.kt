package tv.athena.util.model

/**
 * The base of Model object.
 */
abstract class BaseModel

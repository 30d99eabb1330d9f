/*
 * Declares a concrete BaseModel subclass with an empty companion object.
 */
package tv.athena.util.model

class Model : BaseModel() {
	companion object {
	}
}

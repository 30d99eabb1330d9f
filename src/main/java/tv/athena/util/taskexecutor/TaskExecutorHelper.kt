/*
 * Declares an empty class with no members, state or behavior.
 */
package tv.athena.util.taskexecutor

class TaskExecutorHelper

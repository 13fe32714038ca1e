/*
 * Declares an abstract base type with no members or state.
 */
package log;

public abstract class LogBase {

}

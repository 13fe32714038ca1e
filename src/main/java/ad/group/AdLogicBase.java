/*
 * Empty abstract base type that declares no members or behaviour of its own.
 */
package ad.group;

public abstract class AdLogicBase {
}

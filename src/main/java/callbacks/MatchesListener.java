/*
 * Declares no methods, so implementing it only marks a type.
 */
package callbacks;

public interface MatchesListener {
}

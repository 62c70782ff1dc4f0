/*
 * Contract for testing a string, either alone or together with a prefix.
 */
package unnamed;

public interface StringMatcher {

    boolean matches(String string);

    boolean matchesWith(String string, String prefix);

}

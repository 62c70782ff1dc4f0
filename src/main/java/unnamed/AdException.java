/*
 * Checked exception that carries only a message string, handed straight to Exception.
 */
package unnamed;

public class AdException extends Exception {

    public AdException(String log) {
        super(log);
    }
}

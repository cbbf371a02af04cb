/**
 * A simple integer wrapper class so an integer can be passed around by
 * reference.
 *
 */
public class IntWrapper {

    /**
     * Public and mutable so a callee can store a result for the caller.
     */
    public int value;

    public IntWrapper() {
    }

    public String toString() {
	return Integer.toString(value);
    }

}

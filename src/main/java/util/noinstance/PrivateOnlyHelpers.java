/*
 * Two private static helpers that always throw UnsupportedOperationException and ignore their
 * argument. No code outside this class can call them.
 */
package util.noinstance;

public final class PrivateOnlyHelpers {
    private static final void throwUnsupportedPrivate(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void throwUnsupportedInternal(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}

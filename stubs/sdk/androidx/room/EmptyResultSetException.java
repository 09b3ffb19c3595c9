// Stands in for androidx.room:room-rxjava2's androidx.room.EmptyResultSetException: thrown by
// generated Rx queries when a query for a single row finds none.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}

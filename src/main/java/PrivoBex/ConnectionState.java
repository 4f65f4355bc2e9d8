/*
 * Holds the state of one pooled connection: a handle, descriptive strings, flags, a retry count, a
 * status that starts as "Available." and the pool that owns it. Equality rests on the handle
 * alone, so a state equals another state with an equal handle and also equals a bare
 * ConnectionHandle equal to its handle.
 */
package PrivoBex;

import java.util.Objects;

public class ConnectionState extends PoolEntry
{
    ConnectionHandle handle;
    String name;
    String location;
    int flags;
    String detail;
    String text;
    int retries;
    String status;
    ConnectionPool owner;
    
    public ConnectionState(final ConnectionPool owner) {
        this.handle = null;
        this.name = "";
        this.location = "";
        this.flags = 0;
        this.detail = "";
        this.text = "";
        this.retries = 0;
        this.status = "Available.";
        this.owner = owner;
    }
    
    public ConnectionState() {
        // The no-argument form leaves owner null.
        this(null);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof ConnectionState) {
            return Objects.equals(this.handle, ((ConnectionState)o).handle);
        }
        // Objects.equals makes two states with null handles equal each other.
        return o instanceof ConnectionHandle && Objects.equals(this.handle, o);
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Keeps entries sorted by key with links both ways; put walks back from the tail, while first and
 * the entries' next links give a forward walk whose entries remove can unlink. There is no lookup
 * by key, so callers keep Entry references.
 */
package PrivoBex;

import java.util.Vector;

/**
 * A doubly linked list of values kept in ascending key order; entries are removed in place.
 */
class KeyedLinkedList {

    static class Entry {
        long key;
        Object value;
        Entry next;
        Entry prev;
    }

    private Entry head;
    private Entry tail;

    /**
     * Inserts by key, searching from the tail, so appending ascending keys is cheap. An equal key
     * replaces the value.
     */
    public void put(long key, Object value) {
        Entry after = this.tail;
        // Stops at the last entry whose key is not greater: with keys 1, 3 and 5, put(4) passes 5
        // and stops at 3, so the entry goes between 3 and 5.
        while (after != null && after.key > key) {
            after = after.prev;
        }
        if (after != null && after.key == key) {
            after.value = value;
            return;
        }
        Entry e = new Entry();
        e.key = key;
        e.value = value;
        e.prev = after;
        // A null after means the key is below all others, so the entry becomes the head.
        e.next = (after == null) ? this.head : after.next;
        if (e.next == null) {
            this.tail = e;
        } else {
            e.next.prev = e;
        }
        if (after == null) {
            this.head = e;
        } else {
            after.next = e;
        }
    }

    public Entry first() {
        return this.head;
    }

    public void remove(Entry entry) {
        removeRange(entry, entry);
    }

    /**
     * Unlinks first, last and every entry between them. The entries keep their own next links, so
     * a walk that holds one can go on.
     */
    public void removeRange(Entry first, Entry last) {
        if (first.prev == null) {
            this.head = last.next;
        } else {
            first.prev.next = last.next;
        }
        if (last.next == null) {
            this.tail = first.prev;
        } else {
            last.next.prev = first.prev;
        }
    }

    public Vector toVector() {
        Vector values = new Vector();
        for (Entry e = this.head; e != null; e = e.next) {
            values.add(e.value);
        }
        return values;
    }
}

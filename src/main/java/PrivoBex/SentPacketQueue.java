package PrivoBex;

/**
 * The packets sent and not yet acknowledged or lost, keyed and ordered by packet number.
 */
class SentPacketQueue extends KeyedLinkedList {
}

/*
 * Declares the single callback through which a transfer reports each event, with its names, path,
 * kind, timing, length and text details.
 */
package PrivoBex;

/**
 * The events of a file transfer. kind 1 is an upload; time is counted from the start of the
 * transfer session.
 */
interface TransferEvents
{
   void onEvent(String name, String path, int kind, long time, long start, long length, String info, String extra, String note, int code);
}

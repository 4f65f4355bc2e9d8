/*
 * One call per progress report, with an upload flag, a length and a time.
 */
package PrivoBex;

import java.util.Date;

/**
 * Receives the progress of transfers.
 */
interface EventTarget
{
   void onProgress(String name, boolean upload, long length, Date when, String message);
}

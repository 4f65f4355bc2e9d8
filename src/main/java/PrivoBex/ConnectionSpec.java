/*
 * Base type whose subclasses each create a fresh spec through createDriver.
 */
package PrivoBex;

abstract class ConnectionSpec {

   /**
    * Gives a new spec of the same kind.
    */
   protected abstract ConnectionSpec createDriver();
}

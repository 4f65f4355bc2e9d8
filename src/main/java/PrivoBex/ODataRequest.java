/*
 * Pairs the request's attribute store with its runtime state; session is a public field that
 * callers read or replace directly, while the attributes are fixed at construction.
 */
package PrivoBex;

/**
 * A request: its attributes (the query options and settings) and the state of the script run
 * that serves it.
 */
public class ODataRequest {
   public RuntimeState session;
   private AttributeStore attributes;

   public ODataRequest(AttributeStore attributes, RuntimeState session) {
      this.attributes = attributes;
      this.session = session;
   }

   public AttributeStore getAttributes() {
      return this.attributes;
   }
}

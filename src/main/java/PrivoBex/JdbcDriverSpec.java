/*
 * A ConnectionSpec that adds only the driver class name, which subclasses must supply.
 */
package PrivoBex;

abstract class JdbcDriverSpec extends ConnectionSpec {

   /**
    * The JDBC driver class this spec loads.
    */
   public abstract String getDriverClassName();
}

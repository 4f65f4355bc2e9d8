/*
 * Driver spec that names the Oracle JDBC driver class and creates new instances of itself.
 */
package PrivoBex;

class OracleDriverSpec extends JdbcDriverSpec {

   @Override
   public String getDriverClassName() {
      return "oracle.jdbc.driver.OracleDriver";
   }

   @Override
   protected ConnectionSpec createDriver() {
      return new OracleDriverSpec();
   }
}

/*
 * Shares one SharePointSite, loaded from stubs/site.xml, among a test class's tests and builds the
 * connections, queries and equality conditions they send to it.
 */
package PrivoBex;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stubs.SharePointSite;

/**
 * Starts the stand-in SharePoint site of stubs/ on a free port for the tests of a class, and
 * builds the connections and queries those tests use.
 */
abstract class SiteTestBase
{
    static SharePointSite site;
    static String root;

    @BeforeAll
    static void startSite() throws Exception {
        site = new SharePointSite("stubs/site.xml");
        // Port 0 lets start choose a free port, which it returns and root keeps for every URL.
        root = "http://127.0.0.1:" + site.start(0);
    }

    @AfterAll
    static void stopSite() {
        site.stop();
    }

    /**
     * URL defaults to /sites/team/; settings are name/value pairs, and a "URL" pair replaces the
     * default.
     */
    static Connection connect(String... settings) {
        Map<String, String> props = new HashMap<>();
        props.put("URL", root + "/sites/team/");
        for (int i = 0; i < settings.length; i += 2) {
            props.put(settings[i], settings[i + 1]);
        }
        return new Connection(props);
    }

    static SelectQuery select(String table, Condition where, String... columns) {
        SelectQuery q = new SelectQuery(new TableRef(table, null));
        for (String c : columns) {
            q.targetList.add(new FieldRef(null, c));
        }
        q.where = where;
        return q;
    }

    static Condition eq(String column, Object value) {
        return new ComparisonCondition(new FieldRef(null, column), ComparisonOperator.EQUAL, new LiteralOperand(value));
    }
}

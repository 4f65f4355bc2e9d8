package PrivoBex;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stubs.SharePointSite;

/**
 * Starts the stand-in SharePoint site of stubs/ on a free port for the tests of a class.
 */
abstract class SiteTestBase
{
    static SharePointSite site;
    static String root;

    @BeforeAll
    static void startSite() throws Exception {
        site = new SharePointSite("stubs/site.xml");
        root = "http://127.0.0.1:" + site.start(0);
    }

    @AfterAll
    static void stopSite() {
        site.stop();
    }
}

package PrivoBex;

import java.util.Hashtable;

/**
 * The settings a query is planned and run with, by name.
 */
public class Settings extends Hashtable<String, String>
{
}

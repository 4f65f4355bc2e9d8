/*
 * Opens the REST provider's catalog, prints how many script names it has, then prints the opening
 * of one named script.
 */
import PrivoBex.ScriptCatalog;

/**
 * Lists the scripts that the REST provider holds and prints the start of one of them.
 */
public class CatalogExample
{
    public static void main(String[] args) throws Exception {
        ScriptCatalog catalog = ScriptCatalog.forProvider("REST");
        String[] names = catalog.listScriptNames();
        System.out.println(names.length + " REST scripts");
        // The first argument names the script; without one, sys_tables.rsd is read.
        String script = catalog.getScript(args.length > 0 ? args[0] : "sys_tables.rsd");
        // Math.min keeps substring in range for scripts shorter than 160 characters, and a null
        // script is reported instead.
        System.out.println(script == null ? "no such script" : script.substring(0, Math.min(160, script.length())));
    }
}

/*
 * Subclasses call property to put a getter and a setter into two maps keyed by the lowercased
 * name, and runCommand looks names up there to read or write through those functions. error lets
 * each subclass choose the exception it throws for codes 201 and 202.
 */
package PrivoBex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The settings command every component shares: "Name=Value" sets a property through its setter
 * and returns "", "Name" returns its value; names match ignoring case, and an unknown name is
 * refused with the component's own exception. Components register their properties with the
 * same getters and setters their callers use.
 */
abstract class ComponentBase<E extends Exception>
{
    /**
     * The component's event sink, and the object it runs for.
     */
    protected Object events;
    protected Object owner;
    private Map<String, Supplier<String>> getters = new LinkedHashMap<String, Supplier<String>>();
    private Map<String, Consumer<String>> setters = new LinkedHashMap<String, Consumer<String>>();

    protected ComponentBase(Object events, Object owner)
    {
        this.events = events;
        this.owner = owner;
    }

    /**
     * The component's exception for a refused command.
     */
    protected abstract E error(int code, String message);

    protected void property(String name, Supplier<String> getter, Consumer<String> setter)
    {
        // Both maps get the same key, so every name with a getter also has a setter; registering a
        // name again replaces both functions.
        this.getters.put(name.toLowerCase(), getter);
        this.setters.put(name.toLowerCase(), setter);
    }

    public String runCommand(String command) throws E
    {
        int eq = command.indexOf('=');
        // The command splits at the first '=', so a value may itself contain '='; the name is
        // trimmed and lowercased, but the value is passed as written, so "Timeout = 30" sets "
        // 30".
        String name = (eq < 0 ? command : command.substring(0, eq)).trim().toLowerCase();
        if (!this.getters.containsKey(name))
        {
            throw this.error(201, "Unknown setting: " + name + ".");
        }
        if (eq < 0)
        {
            return this.getters.get(name).get();
        }
        try
        {
            // Only a NumberFormatException from the setter becomes error 202; any other exception
            // passes out unchanged.
            this.setters.get(name).accept(command.substring(eq + 1));
        }
        catch (NumberFormatException e)
        {
            throw this.error(202, "Invalid value for " + name + ": " + command.substring(eq + 1) + ".");
        }
        return "";
    }
}

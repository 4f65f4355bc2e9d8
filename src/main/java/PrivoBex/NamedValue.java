/*
 * Holds a name, a string value, an enabled flag and an attribute map supplied at construction. The
 * value starts as "" and the flag as false.
 */
package PrivoBex;

import java.util.HashMap;

class NamedValue
{
    private String value;
    private boolean enabled;
    private String name;
    private HashMap<String, String> attributes;
    
    public String getName() {
        // A null name is reported as "", so callers never get null here.
        return (this.name == null) ? "" : this.name;
    }
    
    public HashMap<String, String> getAttributes() {
        // Returns the same map given to the constructor, which may be null.
        return this.attributes;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public void setValue(final String value) {
        this.value = value;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public NamedValue(final String name, final HashMap<String, String> attributes) {
        this.value = "";
        this.name = name;
        this.attributes = attributes;
    }
}

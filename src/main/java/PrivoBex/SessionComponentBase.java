/*
 * Holds the Password and Overwrite settings that file-session components share, registers them as
 * string properties, and makes the component's errors ComponentException.
 */
package PrivoBex;

/**
 * The settings of a file session that its components share: Password and Overwrite.
 */
abstract class SessionComponentBase extends ComponentBase<ComponentException>
{
    private String password = "";
    private boolean overwrite = false;

    protected SessionComponentBase(Object events, Object owner)
    {
        super(events, owner);
        property("Password", () -> this.password, v -> this.password = v);
        property("Overwrite", () -> String.valueOf(this.overwrite), v -> this.overwrite = StringUtils.toBoolean(v, false));
    }

    @Override
    protected ComponentException error(int code, String message)
    {
        return new ComponentException(code, message);
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setOverwrite(boolean overwrite)
    {
        this.overwrite = overwrite;
    }
}

/*
 * Adapts Settings to ParameterSource: each parameter is looked up as the setting of the same name,
 * with nothing renamed or defaulted.
 */
package PrivoBex;

/**
 * Parameters read from settings, such as TimeZone.
 */
public class ParameterProvider implements ParameterSource
{
    private Settings settings;

    public ParameterProvider(Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public String getParameter(String name)
    {
        return this.settings.get(name);
    }
}

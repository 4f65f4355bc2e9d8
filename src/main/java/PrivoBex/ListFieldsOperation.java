/*
 * Requests the list's field feed and turns each field entry into one item for the callback,
 * copying four of its properties under new names. The feed parser calls the lambda once per
 * repeated properties element, in feed order.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * Reports each field of the input's list to the context's callback: its name (internal name),
 * displayname, type and isrequired. The input item gives the site's url and the request
 * timeout.
 */
public class ListFieldsOperation implements Operation
{
    @Override
    public void execute(WriterConfig context) throws ODataException
    {
        DataItem input = context.getInputItem();
        Hashtable<String, String> settings = new Hashtable<String, String>();
        // Falls back to "60" when the input gives no timeout.
        settings.put("timeout", StringUtils.ifEmpty(input.get("timeout"), "60"));
        settings.put("url", Connection.fieldsUrl(input.get("url"), input.get("list")));
        // Each properties element under an entry is one field, handed to the lambda as a record.
        settings.put("repeatpath", "/feed/entry/content/properties");
        new FeedParser().parse(settings, field -> {
            // The context must be a ScriptContext, since each item is sent through its callback;
            // any other WriterConfig fails with ClassCastException.
            DataItem item = context.createItem();
            item.set("name", field.get("InternalName"));
            item.set("displayname", field.get("Title"));
            item.set("type", field.get("TypeAsString"));
            item.set("isrequired", field.get("Required"));
            ((ScriptContext) context).getCallback().addColumn(item);
        });
    }
}

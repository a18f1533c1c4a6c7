/*
 * SAX handler that builds a property list into nested HashMap and ArrayList objects. A stack holds
 * the open containers, innermost first. Each new dict or array is attached to the container below
 * it: under currentKey in a map, or appended to a list. Closing a container pops it into result,
 * so once the root closes result holds the whole tree. Only key, string, dict, array and plist
 * elements are acted on, and the text of other elements is never stored.
 */
package util.misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class PlistParser extends DefaultHandler
{
    private boolean inKey = false;
    private boolean inString = false;
    /**
     * Set by plist, so that the next dict or array becomes the root instead of being attached to a
     * parent.
     */
    private boolean expectRoot = false;
    /**
     * Text of the latest key element; the next dict, array or string placed in a map is stored
     * under it.
     */
    private String currentKey;
    private LinkedList<Object> stack = new LinkedList<Object>();
    private StringBuffer text = new StringBuffer();
    /**
     * The last container popped, which is the root after a full parse.
     */
    Object result;

    /** The parser will call this method to notify us of a new character data */
    @Override
    public void characters(char[] ch, int start, int length)
    {
        if (length > 0)
        {
            // SAX may split one text run across several calls, so chunks are appended rather than
            // replacing the buffer.
            text.append(ch, start, length);
        }
    }

    /** The parser will call this method to notify us of the end of an element */
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The flags are checked here before they are cleared below, so the end of the key or
        // string element itself uses the buffered text.
        if (inKey)
        {
            currentKey = text.toString();
        }
        if (inString)
        {
            // A string goes into the innermost container: under currentKey in a map, or appended
            // to a list.
            if (stack.get(0) instanceof HashMap)
            {
                ((HashMap<String, Object>)stack.get(0)).put(currentKey, text.toString());
            }
            else if (stack.get(0) instanceof ArrayList)
            {
                ((ArrayList<String>) stack.get(0)).add(text.toString());
            }
        }
        if ("plist".equalsIgnoreCase(localName))
        {

        }
        if ("key".equalsIgnoreCase(localName))
        {

            inKey = false;
        }
        if ("string".equalsIgnoreCase(localName))
        {

            inString = false;
        }
        if ("array".equalsIgnoreCase(localName))
        {
            // The outermost container closes last, so result ends as the root. For a root dict
            // holding one array, result is first the array and then the dict.
            result = stack.removeFirst();
        }
        if ("dict".equalsIgnoreCase(localName))
        {
            result = stack.removeFirst();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        // The buffer is reset at every start tag, so at an end tag it holds only text since the
        // most recent opening tag.
        text = new StringBuffer();
        if ("plist".equalsIgnoreCase(localName))
        {
            expectRoot = true;
        }
        if ("dict".equalsIgnoreCase(localName))
        {

            if (expectRoot)
            {
                stack.addFirst(new HashMap<String, Object>());
                // Only the first dict or array after plist becomes the root.
                expectRoot = !expectRoot;
            }
            else
            {
                // With no key read yet, a nested dict in a map is stored under a null currentKey.
                Object dict = stack.get(0);
                if (dict instanceof HashMap)
                {
                    HashMap<String, Object> dictionary = (HashMap<String, Object>)dict;

                    HashMap<String, Object> hmi = new HashMap<String, Object>();
                    stack.addFirst(hmi);
                    dictionary.put(currentKey, hmi);
                }
                else if (dict instanceof ArrayList)
                {
                    ArrayList<Object> array = (ArrayList<Object>) dict;

                    HashMap<String, Object> hmi = new HashMap<String, Object>();
                    stack.addFirst(hmi);
                    array.add(hmi);
                }
            }
        }
        if ("array".equalsIgnoreCase(localName))
        {
            if (expectRoot)
            {
                stack.addFirst(new ArrayList<Object>());
                // Evaluates to false, because expectRoot is true in this branch.
                expectRoot = !expectRoot ? true : false;
            }
            else
            {
                Object arr = stack.get(0);
                if (arr instanceof HashMap)
                {
                    HashMap<String, Object> dictionary = (HashMap<String, Object>)arr;

                    ArrayList<Object> hmi = new ArrayList<Object>();
                    stack.addFirst(hmi);
                    dictionary.put(currentKey, hmi);
                }
                else if (arr instanceof ArrayList)
                {
                    ArrayList<Object> array = (ArrayList<Object>) arr;

                    ArrayList<Object> hmi = new ArrayList<Object>();
                    stack.addFirst(hmi);
                    array.add(hmi);
                }
            }
        }
        if ("key".equalsIgnoreCase(localName))
        {
            inKey = true;
        }
        if ("string".equalsIgnoreCase(localName))
        {
            inString = true;
        }
    }
}

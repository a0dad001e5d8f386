/*
 * Pulls the text of selected XML elements out of raw bytes by scanning them with a single cursor,
 * using the same dotted-pattern scheme as Reader. parse starts matchTags, which walks opening tags
 * through nextTagName. Each level ends when nextTag meets a closing tag. A tag either descends
 * into its children, has its inner text recorded by getText, or has its content skipped by
 * findTextEnd. The recorded text has entity escapes replaced and is decoded as UTF-8.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.util.ByteArrayReplacer;

import java.util.Vector;

public class XmlReader extends Reader
{
    /**
     * Rebuilds a reader with the constructor that reads the base fields and then the cursor.
     */
    public static final Parcelable.Creator<XmlReader> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new XmlReader[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new XmlReader(parcel);
        }
    };
    /**
     * Index-aligned with XML_UNESCAPED: the entity at index i is paired with the character at
     * index i.
     */
    private static String XML_ESCAPED[] = {
        "&lt;", "&gt;", "&quot;", "&apos;", "&amp;"
    };
    private static String XML_UNESCAPED[] = {
        "<", ">", "\"", "'", "&"
    };
    /**
     * A cursor into data shared by nextTag, findTextEnd and getText. Each of them leaves it where
     * the next one has to resume.
     */
    private int position;

    public XmlReader()
    {
        position = 0;
    }

    public XmlReader(Parcel parcel)
    {
        position = 0;
        super.readFromParcel(parcel);
        position = parcel.readInt();
    }

    /**
     * Unlike JsonReader, exceptions here are not logged.
     */
    @Override
    protected final void parse()
    {
        try
        {
            position = 0;
            if(data == null)
                return;
            results = null;
            results = new Vector[patterns.size()];
            matchTags(patterns);
        }
        catch(Exception exception)
        {
            // malformed input keeps whatever results were collected
        }
    }

    // Patterns are dotted tag paths followed by "*" and the index of the result they fill.
    private void matchTags(Vector<String> pathPatterns)
    {
        Vector names = new Vector();
        Vector childPatterns = new Vector();
        for(String tagName = nextTagName(); tagName != null; tagName = nextTagName())
        {
            String childPrefix = tagName + ".";
            String leafPrefix = tagName + "*";
            names.removeAllElements();
            childPatterns.removeAllElements();
            int resultIndex = -1;
            for(int j = 0; j < pathPatterns.size(); j++)
            {
                String pattern = pathPatterns.elementAt(j);
                if(pattern.startsWith(leafPrefix))
                {
                    resultIndex = Integer.parseInt(pattern.substring(leafPrefix.length()));
                    break;
                }
                if(!pattern.startsWith(childPrefix))
                    continue;
                for(int i = 0; i < names.size() + 1; i++)
                    if(i >= names.size())
                    {
                        names.addElement(tagName);
                        Vector subPatterns = new Vector();
                        subPatterns.addElement(pattern.substring(childPrefix.length()));
                        childPatterns.addElement(subPatterns);
                        break;
                    }
                    else
                    if(((String)names.elementAt(i)).equals(tagName))
                    {
                        ((Vector)childPatterns.elementAt(i)).addElement(pattern.substring(childPrefix.length()));
                        break;
                    }

            }
            // Child patterns are checked before a leaf match. The recursive call reads child tags
            // until nextTag meets a closing tag, which ends this element's level.
            if(childPatterns.size() > 0)
            {
                for(int l = 0; l < childPatterns.size(); l++)
                    matchTags((Vector)childPatterns.elementAt(l));

                continue;
            }
            if(resultIndex >= 0)
            {
                // Result slots are created lazily, so a pattern whose tag never appears leaves its
                // slot null.
                if(results[resultIndex] == null)
                    results[resultIndex] = new Vector<String>();
                results[resultIndex].add(getText());
                continue;
            }
            // The content of an unmatched element is skipped, including any nested elements, so
            // that the next tag read is one of its siblings.
            findTextEnd();
        }
    }

    /**
     * Reduces the tag content to its name: `song id="3"` becomes song. Content that is empty after
     * trimming returns null, which ends the caller's loop.
     */
    private String nextTagName()
    {
        String tagName = nextTag();
        if(tagName != null)
        {
            tagName = tagName.trim();
            int spaceIndex = tagName.indexOf(" ");
            if(spaceIndex > 0)
                tagName = tagName.substring(0, spaceIndex);
            if(tagName.length() == 0)
                tagName = null;
        }
        return tagName;
    }

    // Returns the content of the next opening tag; null at a closing tag or the end of data.
    private String nextTag()
    {
outer:
        while(position < data.length - 6) 
        {
            if(data[position] == 60)
            {
                position++;
                // A "</" starts a closing tag. The null return ends the current nesting level, and
                // the rest of the tag is skipped byte by byte on the next call.
                if(data[position] == 47)
                {
                    position += 3;
                    return null;
                }
                int start = position;
                // A "<?" declaration is passed over, and the scan goes on looking for the next
                // '<'.
                if(data[position] == 63)
                {
                    position++;
                    continue;
                }
                while(position < data.length - 4)
                {
                    position++;
                    if(data[position] == 62)
                    {
                        position++;
                        // self-closing tags are skipped
                        if(data[position - 2] == 47)
                            continue outer;
                        return new String(data, start, (position - start) - 1);
                    }
                }
            }
            position++;
        }
        return null;
    }

    /**
     * Returns everything between the end of the opening tag and the start of its closing tag,
     * nested markup included. For example, <a>x<b>y</b></a> gives x<b>y</b>. If no end is found,
     * it returns an empty string.
     */
    private String getText()
    {
        int start = position;
        int end = findTextEnd();
        if(end < start)
            return "";
        byte bytes[] = new byte[end - start];
        System.arraycopy(data, start, bytes, 0, bytes.length);
        bytes = ByteArrayReplacer.replaceAll(bytes, XML_ESCAPED, XML_UNESCAPED);
        String text = null;
        try
        {
            text = new String(bytes, "UTF-8");
        }
        catch(Exception exception)
        {
            // fall back to the platform charset below
        }
        // Falls back to the platform default charset if the UTF-8 decode threw.
        if(text == null)
            text = new String(bytes);
        return text;
    }

    // Skips to the end of the current element, including nested ones; returns where its text ends.
    private int findTextEnd()
    {
        while(position < data.length) 
        {
            if(data[position] == 60 && position < data.length - 1)
            {
                // A '<' followed by '?' is stepped over as plain text.
                if(data[position + 1] == 63)
                {
                    position++;
                    continue;
                }
                int tagStart = position;
                if(data[position + 1] == 47)
                {
                    for(position += 2; position < data.length; position++)
                        if(data[position] == 62)
                        {
                            position++;
                            return tagStart;
                        }

                    continue;
                }
                // A nested opening tag is skipped by a recursive call that consumes up to the
                // nested element's own end, so its closing tag is not taken as this element's end.
                position++;
                findTextEnd();
                continue;
            }
            // A "/>" ends a self-closing element. The returned index points at the slash, so the
            // text stops before it.
            if(data[position] == 47 && position < data.length - 1)
            {
                if(data[position + 1] == 62)
                {
                    int slashPosition = position;
                    position += 2;
                    return slashPosition;
                }
            }
            position++;
        }
        return -1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The cursor is written after the base fields, matching the read order of the Parcel
        // constructor.
        super.writeToParcel(parcel, i);
        parcel.writeInt(position);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}

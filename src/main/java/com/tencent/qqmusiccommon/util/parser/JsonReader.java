/*
 * Pulls selected values out of raw JSON bytes by scanning them with a single cursor, without
 * building a tree. Reader supplies the data and the patterns (dotted key paths ending in "*" and a
 * result index). parse starts matchPaths at the top level, and each recursion level walks the keys
 * of one object through nextKey until it consumes that object's closing brace. Each key either
 * descends into the nested object, has its value copied into a result vector by extractValues, or
 * has its value skipped by findValueEnd. Values come back as strings: outer quotes are removed,
 * escapes are replaced, and booleans become "1" or "0".
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusiccommon.util.ByteArrayReplacer;

import java.util.Vector;

public class JsonReader extends Reader
{
    /**
     * Rebuilds a reader with the constructor that reads the base fields and then the cursor.
     */
    public static final Parcelable.Creator<JsonReader> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new JsonReader[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new JsonReader(parcel);
        }
    };
    /**
     * Index-aligned with JSON_UNESCAPED: the entry at index i in one table is paired with the
     * entry at index i in the other.
     */
    private static final String JSON_ESCAPED[] = {
        "\\/", "\\\\", "\\b", "\\t", "\\n", "\\f", "\\r", "\\\""
    };
    private static final String JSON_UNESCAPED[] = {
        "/", "\\", "\b", "\t", "\n", "\f", "\r", "\""
    };
    /**
     * A cursor into data shared by nextKey, findValueEnd and extractValues. Each of them leaves it
     * where the next one has to resume.
     */
    private int position;

    public JsonReader()
    {
        position = 0;
    }

    public JsonReader(Parcel parcel)
    {
        // The fields must be read in the order writeToParcel writes them: the base fields first,
        // then the cursor.
        position = 0;
        super.readFromParcel(parcel);
        position = parcel.readInt();
    }

    // Patterns are dotted key paths followed by "*" and the index of the result they fill.
    private void matchPaths(Vector<String> pathPatterns, boolean root)
    {
        Vector names = new Vector();
        Vector childPatterns = new Vector();
        for(String key = nextKey(root); key != null; key = nextKey(root))
        {
            String childPrefix = key + ".";
            String leafPrefix = key + "*";
            vectorsClear(names, childPatterns);
            // Stays -1 unless a pattern for this key ends here with "*" and an index, for example
            // "name*2" for key "name".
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
                // Within one pass the key never changes, so every matching child pattern ends up
                // in a single group, with the key prefix removed. For example, for key "a", the
                // patterns "a.b*0" and "a.c*1" become the group "b*0", "c*1".
                for(int i = 0; i < names.size() + 1; i++)
                    if(i >= names.size())
                    {
                        names.addElement(key);
                        Vector subPatterns = new Vector();
                        subPatterns.addElement(pattern.substring(childPrefix.length()));
                        childPatterns.addElement(subPatterns);
                        break;
                    }
                    else
                    if(((String)names.elementAt(i)).equals(key))
                    {
                        ((Vector)childPatterns.elementAt(i)).addElement(pattern.substring(childPrefix.length()));
                        break;
                    }

            }
            // Child patterns are checked before a leaf match. A key that also has deeper patterns
            // therefore descends into its value and does not record it.
            if(childPatterns.size() > 0)
            {
                for(int k = 0; k < childPatterns.size(); k++)
                    matchPaths((Vector)childPatterns.elementAt(k), false);

                continue;
            }
            if(resultIndex >= 0)
            {
                // Result slots are created lazily, so a pattern whose key never appears leaves its
                // slot null.
                if(results[resultIndex] == null)
                    results[resultIndex] = new Vector<String>();
                extractValues(results[resultIndex]);
                continue;
            }
            // The value of an unmatched key is skipped so that the next nextKey call starts after
            // it.
            findValueEnd();
        }
    }

    private static void vectorsClear(Vector names, Vector childPatterns)
    {
        names.removeAllElements();
        childPatterns.removeAllElements();
    }

    // Returns the next key of the current object, or null at its end; in root mode returns "#" at the first '{'.
    private String nextKey(boolean root)
    {
        if(root)
            while(position < data.length - 1) 
            {
                if(data[position] == 123)
                    return "#";
                position++;
            }
        else
            while(position < data.length - 4) 
            {
                // A '}' ends the current object. It is consumed here, and the null return ends
                // that recursion level.
                if(data[position] == 125)
                {
                    position++;
                    break;
                }
                if(data[position] != 34)
                {
                    position++;
                    continue;
                }
                // A quote opens a candidate key. The inner loop looks for a closing quote that,
                // after optional spaces, is followed by a colon.
                int start = ++position;
                while(position < data.length - 2) 
                {
                    // closing quote, colon and any spaces between them are cut from the key
                    int trimCount = 2;
                    position++;
                    if(data[position] == 34)
                    {
                        for(position++; position < data.length && data[position] == 32; position++)
                            trimCount++;

                        if(position < data.length && data[position] == 58)
                        {
                            // For "ab" : the closing quote, one space and the colon are cut, which
                            // leaves the two-byte key ab.
                            String key = new String(data, start, (position + 1) - start - trimCount);
                            position++;
                            return key;
                        } else
                        {
                            // A quoted run not followed by a colon is a value, so the key start
                            // moves past it and the search goes on.
                            start = position;
                            continue;
                        }
                    }
                }
                position++;
            }
        return null;
    }

    /**
     * Copies the bytes of the value at the cursor into the vector. A scalar adds one string. An
     * array such as [1,"x",{"k":2}] adds one string per top-level item: 1, x and {"k":2}. If no
     * end is found, nothing is added.
     */
    private void extractValues(Vector<String> vector)
    {
        int start = position;
        int end = findValueEnd();
        if(end < start)
            return;
        byte bytes[] = new byte[end - start];
        System.arraycopy(data, start, bytes, 0, bytes.length);
        int bracketDepth = 0;
        int index;
        // Skips leading bytes with codes up to 32 (spaces and control characters) to find the
        // first real byte of the value.
        for(index = bracketDepth; index < bytes.length && bytes[index] <= 32; index++);
        if(bytes[index] != 91)
        {
            vector.add(unescapeValue(bytes, index, bytes.length));
            return;
        }
        index++;
        int braceDepth = 0;
        for(start = index; index < bytes.length; index++)
            if(bracketDepth > 0 || braceDepth > 0 || bytes[index] != 93 && bytes[index] != 44)
            {
                if(bytes[index] == 91)
                    bracketDepth++;
                else
                if(bytes[index] == 93)
                    bracketDepth--;
                else
                if(bytes[index] == 123)
                    braceDepth++;
                else
                if(bytes[index] == 125)
                    braceDepth--;
            } else
            {
                vector.add(unescapeValue(bytes, start, index));
                // At the closing ']' the loop stops. At a comma the next item starts just after
                // it.
                if(bytes[index] != 44)
                    break;
                start = index + 1;
            }

    }

    /**
     * Replaces escapes, trims the text and removes one pair of outer quotes. An unquoted true
     * becomes "1" and false becomes "0", while the quoted "true" stays as the text true, because
     * the quote check returns first.
     */
    private static String unescapeValue(byte source[], int from, int to)
    {
        byte bytes[] = new byte[to - from];
        System.arraycopy(source, from, bytes, 0, bytes.length);
        bytes = ByteArrayReplacer.replaceAll(bytes, JSON_ESCAPED, JSON_UNESCAPED);
        String value;
        if(bytes != null)
            value = new String(bytes);
        else
            value = null;
        if(value == null)
            return value;
        value = value.trim();
        if(value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
            return value.substring(1, value.length() - 1);
        if(value.equals("true"))
            return "1";
        if(value.equals("false"))
            value = "0";
        return value;
    }

    /**
     * Returns the index of the ',' or '}' that ends the value at the cursor, without consuming it,
     * or -1 at the end of data. Arrays and objects are skipped whole by counting nesting depth.
     * Only spaces (code 32) are skipped before the value.
     */
    private int findValueEnd()
    {
        while(position < data.length && data[position] == 32)
            position++;
        // When the value starts with a quote, commas and braces are not treated as delimiters
        // until the next quote is reached.
        boolean inString = position < data.length && data[position] == 34;
        while(position < data.length)
        {
            if(data[position] == 91)
            {
                position++;
                for(int depth = 1; position < data.length && depth > 0; position++)
                    if(data[position] == 91)
                        depth++;
                    else
                    if(data[position] == 93)
                        depth--;

            } else
            if(data[position] == 123)
            {
                position++;
                for(int depth = 1; position < data.length && depth > 0; position++)
                    if(data[position] == 123)
                        depth++;
                    else
                    if(data[position] == 125)
                        depth--;

            } else
            {
                if(!inString && (data[position] == 44 || data[position] == 125))
                    return position;
                position++;
            }
            if(position < data.length && data[position] == 34)
                inString = false;
        }

        return -1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(position);
    }

    /**
     * Begins each run at the start of data with one empty slot per pattern. Any exception is
     * logged, and the results collected before it are kept.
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
            // Starts in non-root mode: the first nextKey call passes over the opening '{' as an
            // ordinary byte and returns the first key.
            matchPaths(patterns, false);
        }
        catch(Exception exception)
        {
            CycloneLog.DEFAULT.error("JsonReader", "json parse error:", exception);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}

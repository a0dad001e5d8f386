/*
 * Pattern-matching base for byte-level readers: callers register dotted paths with addPatterns,
 * call parseBytes with the input, and read the outcome with getResult. parseBytes hands the bytes
 * to a subclass's parse through the shared data field and expects it to fill results, one vector
 * per pattern in the order the patterns were added. The public methods that touch these fields
 * synchronize on lock. The fields can also be carried through a Parcel.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Vector;

public abstract class Reader
    implements Parcelable
{

    /**
     * Holds the input only while parseBytes runs, and is set back to null afterwards.
     */
    protected byte data[];
    protected final Object lock = new Object();
    protected Vector<String> patterns;
    /**
     * Slot i belongs to the pattern ending in "*i". A slot stays null if nothing matched.
     */
    protected Vector<String> results[];

    public Reader()
    {
    }

    // Each pattern is stored with "*" and its result index appended; a pattern containing "*" drops all patterns.
    public final void addPatterns(String patternArray[])
    {
        if(patternArray == null)
            return;
        synchronized(lock)
        {
            for(String pattern : patternArray)
            {
                if(pattern.contains("*"))
                {
                    patterns = null;
                    return;
                }
                if(patterns == null)
                    patterns = new Vector<String>();
                // The index is the number of patterns already stored, so it runs on across calls.
                // For example, {"a.b","c"} is stored as "a.b*0" and "c*1", and a later {"d"} is
                // stored as "d*2".
                int size = patterns.size();
                patterns.add(pattern + "*" + size);
            }
        }
    }

    public final void clearResult()
    {
        synchronized(lock)
        {
            results = null;
        }
    }

    public final int getResultLength()
    {
        synchronized(lock)
        {
            return results == null ? 0 : results.length;
        }
    }

    protected void parse()
    {
    }

    /**
     * Does nothing until at least one pattern is stored. Each call discards the previous results
     * before parsing.
     */
    public final void parseBytes(byte bytes[])
    {
        synchronized(lock)
        {
            if(patterns != null)
            {
                data = bytes;
                results = null;
                parse();
                data = null;
            }
        }
    }

    /**
     * Returns only the first string collected for pattern i. It returns null when there are no
     * patterns or results, when i is out of range, or when that pattern never matched.
     */
    public final String getResult(int i)
    {
        synchronized(lock)
        {
            Vector<String> currentResults[] = results;
            Vector<String> vector;
            if(patterns == null || currentResults == null || i < 0 || i >= currentResults.length || currentResults[i] == null)
                vector = null;
            else
                vector = currentResults[i];
            if(vector != null)
                return vector.elementAt(0);
            return null;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Written in a fixed order: data, patterns, the result count, and then each result list.
        // readFromParcel and the subclass constructors read them back in that same order.
        parcel.writeByteArray(data);
        parcel.writeList(patterns);
        Vector<String> vectors[] = results;
        int count = vectors == null ? 0 : vectors.length;
        parcel.writeInt(count);
        for(int j = 0; j < count; j++)
            parcel.writeList(vectors[j]);

    }

    public final void readFromParcel(Parcel parcel)
    {
        data = parcel.createByteArray();
        ArrayList patternList = parcel.readArrayList(String.class.getClassLoader());
        if(patternList == null)
            patterns = null;
        else if(patterns != null)
        {
            patterns.clear();
            patterns.addAll(patternList);
        } else
        {
            patterns = new Vector<String>();
            patterns.addAll(patternList);
        }
        int count = parcel.readInt();
        results = new Vector[count];
        for(int i = 0; i < count; i++)
        {
            ArrayList resultList = parcel.readArrayList(String.class.getClassLoader());
            // A result slot that was written as null stays null here.
            if(resultList == null)
                continue;
            results[i] = new Vector<String>();
            results[i].addAll(resultList);
        }

    }
}

/*
 * Round-trips array, int, string and long values through one SharedPreferences file, checking the
 * stored form, the defaults before a set, a type clash on one key and removal.
 */
package com.tencent.blackkey.common.frameworks.sp.persistent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistentValueTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("persistent", 0);
    }

    @Test
    public void valuesRoundTripAndFallBackToTheirDefaults() {
        SharedPreferences sp = prefs();
        PersistentLongArray ids = new PersistentLongArray("ids", sp, new Long[]{7L});
        assertArrayEquals(new Long[]{7L}, ids.get());
        ids.set(new Long[]{1L, 22L, 3L});
        // A long array is stored as one comma-joined string, {1, 22, 3} becoming "1,22,3".
        assertEquals("1,22,3", sp.getString("ids", null));
        assertArrayEquals(new Long[]{1L, 22L, 3L}, ids.get());

        // With a null default, get() is null until something is set.
        PersistentStringArray hosts = new PersistentStringArray("hosts", sp, "@;", null);
        assertEquals(null, hosts.get());
        hosts.set(new String[]{"a.example", "b.example"});
        assertArrayEquals(new String[]{"a.example", "b.example"}, hosts.get());

        PersistentInt count = new PersistentInt("count", sp, 5);
        // Shares the key "count" with the int on purpose, to set up the type clash below.
        PersistentString name = new PersistentString("count", sp, "none");
        count.set(9);
        assertEquals(Integer.valueOf(9), count.get());
        // a key stored with another type reads as the default instead of throwing
        assertEquals("none", name.get());

        PersistentLong time = new PersistentLong("time", sp, 0L);
        assertFalse(time.isPresent());
        time.set(123L);
        assertTrue(time.isPresent());
        // remove() is true here because the key was set; afterwards get() falls back to the
        // default 0.
        assertTrue(time.remove());
        assertEquals(Long.valueOf(0L), time.get());
    }
}

/*
 * Wraps one MMKV store opened by ID in multi-process mode and offers typed put and get calls for
 * int, long, String, boolean and String set values. Each call first checks that the store handle
 * is non-null. When it is null, writes do nothing and reads return zero, false or null, or for
 * some overloads the given default. Instances come only from subclasses through the protected
 * constructor.
 */
package com.melvenix.android.data.prefs;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MmkvPreference {

    private String mID;

    private MMKV mmkv;

    protected MmkvPreference(String ID) {
        this.mID = ID;
        // MULTI_PROCESS_MODE lets separate processes of the app share this store, and the ID picks
        // which store file is opened.
        mmkv = MMKV.mmkvWithID(mID, MMKV.MULTI_PROCESS_MODE);
    }

    public void putInt(String key, int value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public int getInt(String key) {
        if (mmkv != null) {
            // MMKV returns 0 from this overload for a key that was never stored.
            return mmkv.decodeInt(key);
        }
        return 0;
    }

    public int getInt(String key, int defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeInt(key, defaultValue);
        }
        return defaultValue;
    }

    public void putLong(String key, long value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public long getLong(String key) {
        if (mmkv != null) {
            return mmkv.decodeLong(key);
        }
        return 0;
    }


    public void putString(String key, String value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public String getString(String key) {
        if (mmkv != null) {
            return mmkv.decodeString(key);
        }
        return null;
    }

    public void putBoolean(String key, boolean value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    public boolean getBoolean(String key) {
        if (mmkv != null) {
            return mmkv.decodeBool(key);
        }
        return false;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, defValue);
        }
        return false;
    }

    public void putStringSet(String key, Set<String> value) {
        if (mmkv != null) {
            // A null set deletes the key rather than encoding it, so a later getStringSet for that
            // key reads null.
            if (value == null) {
                mmkv.remove(key);
            } else {
                mmkv.encode(key, value);
            }
        }
    }

    public Set<String> getStringSet(String key) {
        if (mmkv != null) {
            // Null when the key is absent, including after a null put removed it.
            return mmkv.decodeStringSet(key);
        }
        return null;
    }

    public String getId() {
        return mID;
    }

    public boolean contains(String key) {
        if (mmkv != null) {
            return mmkv.containsKey(key);
        }
        return false;
    }

    /**
     * Gives callers the raw handle for operations not wrapped here, without the null checks the
     * other methods apply.
     */
    public MMKV getMmkv() {
        return mmkv;
    }
}

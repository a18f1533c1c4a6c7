/*
 * Wraps fastjson so JSON values can be handled as plain Object. Parse and Encode convert between
 * objects and text, getters look up a member or element and convert it, and setters change
 * fastjson containers in place. For lookups, objects may be JSONObject or HashMap and arrays may
 * be JSONArray or ArrayList. Getters return the caller's default for a null container, a missing
 * key, an out-of-range index or a value of the wrong type, instead of throwing. Setters act only
 * on JSONObject and JSONArray and ignore anything else.
 */
package util.misc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class JsonUtils {

    /**
     * This one decoder instance is shared by every Parse(byte[]) call, so those calls take turns.
     */
    private static final CharsetDecoder utf8Decoder = Charset.forName("UTF-8").newDecoder();

    /**
     * Codes returned by typeOf and getType; TYPE_UNKNOW covers null and any value not listed,
     * including HashMap and ArrayList.
     */
    public static final int TYPE_UNKNOW = 0;

    public static final int TYPE_INTEGER = 1;

    public static final int TYPE_FLOAT = 2;

    public static final int TYPE_JSON = 3;

    public static final int TYPE_STRING = 4;

    /**
     * Returns null for null input, or when serialization throws, after printing the stack trace.
     */
    public static String Encode(Object data) {
        String result = null;
        try {
            if (data != null)
                result = JSON.toJSONString(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }

        return result == null ? null : result;
    }

    /**
     * Returns null only when "code" is 1. Otherwise it returns the "error" string, or a fixed
     * network message ending in "(error code: index)" when "error" is missing or not a String. A
     * missing "code" reads as -100, so it counts as an error.
     */
    public static String GetError(Object jo, int index) {
        int code = JsonUtils.getInteger(jo, "code", -100);
        String result = null;
        if (code != 1)
            result = JsonUtils.getString(jo,
                    "error",
                    "现在连接不上网络，请稍后再试 " + " (error code: " + (index) + ")");
        return result;
    }

    /**
     * Keys are numbered in the key set's iteration order, so a position means something only while
     * the map is unchanged. Any other type, or an index outside 0..size-1, gives null.
     */
    public static String GetKeyAtIndex(Object jo, int index) {
        if (jo != null) {
            Set<String> set = null;
            if (jo instanceof JSONObject)
                set = ((JSONObject)jo).keySet();
            else if (jo instanceof HashMap) {
                Set<String> temp = ((HashMap<String, Object>)jo).keySet();
                set = temp;
            }
            if(set != null) {
                String[] keys = set.toArray(new String[0]);
                if (keys != null) {
                    if (index >= 0 && index < keys.length)
                        return keys[index];
                }
            }
        }
        return null;
    }

    public static Object New(boolean isArray) {
        return isArray ? new JSONArray() : new JSONObject();
    }

    /**
     * Returns null for null input or malformed text; the exception is printed, not thrown.
     */
    public static Object Parse(String data) {
        Object result = null;
        try {
            if (data != null)
                result = JSON.parse(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * The bytes are decoded as UTF-8 by the shared decoder; a null array or a parse failure gives
     * null.
     */
    public static synchronized Object Parse(byte[] data) {
        Object result = null;
        try {
            if (data != null)
                result = JSON.parse(data, 0, data.length, utf8Decoder);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Boolean maps to 1.0 or 0.0. A BigInteger passes through long, so values outside the long
     * range wrap first. Strings go to utils.String2Double, and null or any other type gives
     * defaultValue.
     */
    static double asDouble(Object obj, double defaultValue) {
        double result = defaultValue;
        if (obj instanceof Byte) {
            result = ((Byte)obj).byteValue();
        } else if (obj instanceof Short) {
            result = ((Short)obj).shortValue();
        } else if (obj instanceof Boolean) {
            result = ((Boolean)obj) ? 1. : 0.;
        } else if (obj instanceof Integer) {
            result = ((Integer)obj).intValue();
        } else if (obj instanceof Long) {
            result = ((Long)obj).longValue();
        } else if (obj instanceof BigInteger) {
            result = ((BigInteger)obj).longValue();
        } else if (obj instanceof Float) {
            result = ((Float)obj).floatValue();
        } else if (obj instanceof Double) {
            result = ((Double)obj).doubleValue();
        } else if (obj instanceof BigDecimal) {
            result = ((BigDecimal)obj).doubleValue();
        } else if (obj instanceof String) {
            result = utils.String2Double(((String)obj));
        }
        return result;
    }

    /**
     * Boolean is classed as an integer and BigDecimal as a float.
     */
    static int typeOf(Object obj) {
        int typ = TYPE_UNKNOW;

        if (obj != null) {
            if (obj instanceof JSONObject || obj instanceof JSONArray) {
                typ = TYPE_JSON;
            } else if (obj instanceof Byte || obj instanceof Short ||
                    obj instanceof Boolean || obj instanceof Integer ||
                    obj instanceof Long || obj instanceof BigInteger) {
                typ = TYPE_INTEGER;
            } else if (obj instanceof Float || obj instanceof Double ||
                    obj instanceof BigDecimal) {
                typ = TYPE_FLOAT;
            } else if (obj instanceof String) {
                typ = TYPE_STRING;
            }
        }
        return typ;
    }

    /**
     * Floating values are truncated toward zero by the cast, e.g. -2.7 becomes -2. Values beyond
     * the long range saturate at Long.MIN_VALUE or Long.MAX_VALUE, and NaN becomes 0.
     */
    static long asLong(Object obj, long defaultValue) {
        long result = defaultValue;
        if (obj instanceof Byte) {
            result = ((Byte)obj).byteValue();
        } else if (obj instanceof Short) {
            result = ((Short)obj).shortValue();
        } else if (obj instanceof Boolean) {
            result = ((Boolean)obj) ? 1 : 0;
        } else if (obj instanceof Integer) {
            result = ((Integer)obj).intValue();
        } else if (obj instanceof Long) {
            result = ((Long)obj).longValue();
        } else if (obj instanceof BigInteger) {
            result = ((BigInteger)obj).longValue();
        } else if (obj instanceof Float) {
            result = (long) ((Float)obj).floatValue();
        } else if (obj instanceof Double) {
            result = (long) ((Double)obj).doubleValue();
        } else if (obj instanceof BigDecimal) {
            result = (long) ((BigDecimal)obj).doubleValue();
        } else if (obj instanceof String) {
            result = utils.String2Long(((String)obj));
        }
        return result;
    }

    /**
     * Other list types, such as LinkedList, yield null, as does any index outside 0..size-1.
     */
    static Object getElement(Object obj, int index) {
        Object result = null;
        if (obj != null) {
            if (obj instanceof JSONArray) {
                if (index >= 0 && index < ((JSONArray)obj).size()) {
                    result = ((JSONArray)obj).get(index);
                }
            } else if (obj instanceof ArrayList) {
                if (index >= 0 && index < ((ArrayList)obj).size()) {
                    result = ((ArrayList)obj).get(index);
                }
            }
        }

        return result;
    }

    /**
     * Only JSONObject and HashMap, including HashMap subclasses, are searched. A missing key gives
     * null, the same as a key mapped to null.
     */
    static Object getMember(Object obj, String key) {
        Object result = null;
        if (obj != null && key != null) {
            if (obj instanceof JSONObject) {
                result = ((JSONObject)obj).get(key);
            } else if (obj instanceof HashMap) {
                result = ((HashMap)obj).get(key);
            }
        }

        return result;
    }

    /**
     * The value comes first and the container second. A null value is dropped, so nulls are never
     * appended; any List works, JSONArray included.
     */
    public static void add(Object jsonValue, Object obj) {
        if (obj != null && jsonValue != null) {
            if (obj instanceof JSONArray) {
                ((JSONArray)obj).add(jsonValue);
            } else if (obj instanceof List) {
                ((List)obj).add(jsonValue);
            }
        }
    }

    /**
     * Copies each element of array, by position, onto the end of obj. length also counts map
     * entries, but getObject by index reads only arrays, so a map source yields nulls, which add
     * skips.
     */
    public static void addAll(Object array, Object obj) {
        if (obj != null && array != null) {
            int count = JsonUtils.length(array);
            for (int i = 0; i < count; i++)
                JsonUtils.add(getObject(array, i), obj);
        }
    }

    /**
     * Long and BigInteger keep only the low 32 bits, e.g. 4294967297L becomes 1. Floating values
     * truncate toward zero and saturate at the int range.
     */
    static int asInteger(Object obj, int defaultValue) {
        int result = defaultValue;
        if (obj instanceof Byte) {
            result = ((Byte)obj).byteValue();
        } else if (obj instanceof Short) {
            result = ((Short)obj).shortValue();
        } else if (obj instanceof Boolean) {
            result = ((Boolean)obj) ? 1 : 0;
        } else if (obj instanceof Integer) {
            result = ((Integer)obj).intValue();
        } else if (obj instanceof Long) {
            result = (int) ((Long)obj).longValue();
        } else if (obj instanceof BigInteger) {
            result = (int) ((BigInteger)obj).longValue();
        } else if (obj instanceof Float) {
            result = (int) ((Float)obj).floatValue();
        } else if (obj instanceof Double) {
            result = (int) ((Double)obj).doubleValue();
        } else if (obj instanceof BigDecimal) {
            result = (int) ((BigDecimal)obj).doubleValue();
        } else if (obj instanceof String) {
            result = utils.String2Integer(((String)obj));
        }
        return result;
    }

    /**
     * Identity pass-through: getObject returns the stored object itself, so changes made through
     * it show up in the parent container.
     */
    static Object unwrap(Object obj) {
        return obj;
    }

    /**
     * No conversion is done: a number stored under the key returns defaultValue, e.g. {"id":5}
     * read with getString gives the default.
     */
    static String asString(Object obj, String defaultValue) {
        if (obj instanceof String) {
            return (String)obj;
        } else {
            return defaultValue;
        }
    }

    /**
     * Each getter pairs a lookup (getElement or getMember) with the matching as* converter, so a
     * failed lookup hands null to the converter, which returns the default.
     */
    public static double getDouble(Object jsonArray, int index, double defaultValue) {
        return asDouble(getElement(jsonArray, index), defaultValue);
    }

    public static double getDouble(Object jsonObject, String key, double defaultValue) {
        return asDouble(getMember(jsonObject, key), defaultValue);
    }

    public static int getInteger(Object jsonArray, int index, int defaultValue) {
        return asInteger(getElement(jsonArray, index), defaultValue);
    }

    public static int getInteger(Object jsonObject, String key, int defaultValue) {
        return asInteger(getMember(jsonObject, key), defaultValue);
    }

    public static long getLong(Object jsonArray, int index, long defaultValue) {
        return asLong(getElement(jsonArray, index), defaultValue);
    }

    public static long getLong(Object jsonObject, String key, long defaultValue) {
        return asLong(getMember(jsonObject, key), defaultValue);
    }

    public static Object getObject(Object jsonArray, int index) {
        return unwrap(getElement(jsonArray, index));
    }

    public static Object getObject(Object jsonObject, String key) {
        return unwrap(getMember(jsonObject, key));
    }

    public static String getString(Object jsonArray, int index, String defaultValue) {
        return asString(getElement(jsonArray, index), defaultValue);
    }

    public static String getString(Object jsonObject, String key, String defaultValue) {
        return asString(getMember(jsonObject, key), defaultValue);
    }

    public static int getType(Object jsonArray, int index) {
        return typeOf(getElement(jsonArray, index));
    }

    public static int getType(Object jsonObject, String key) {
        return typeOf(getMember(jsonObject, key));
    }

    /**
     * Here value is the target array and obj the item, and a null item is ignored. With size 3,
     * index 3 appends and index 1 inserts before the old element 1, shifting the rest; -1 or 4 are
     * ignored.
     */
    public static void insert(Object value, Object obj, int index) {
        if (value != null && obj != null && value instanceof JSONArray) {
            if (index == ((JSONArray)value).size()) {
                ((JSONArray)value).add(obj);
            } else if (index < 0 || index >= ((JSONArray)value).size()) {
                return;
            } else {
                ((JSONArray)value).add(index, obj);
            }
        }
    }

    /**
     * Counts array elements or map entries; null or any other type counts as 0.
     */
    public static int length(Object array) {
        if(array != null) {
            if (array instanceof JSONArray) {
                return ((JSONArray)array).size();
            } else if (array instanceof JSONObject) {
                return ((JSONObject)array).size();
            } else if (array instanceof ArrayList) {
                return ((ArrayList)array).size();
            } else if (array instanceof HashMap) {
                return ((HashMap)array).size();
            }
        }
        return 0;
    }

    /**
     * Indexes outside 0..size-1 are ignored rather than throwing.
     */
    public static void remove(Object obj, int index) {
        if (obj != null) {
            if (obj instanceof JSONArray) {
                if (index < 0 || index >= ((JSONArray)obj).size()) return;
                ((JSONArray)obj).remove(index);
            } else if (obj instanceof List) {
                if (index < 0 || index >= ((List)obj).size()) return;
                ((List)obj).remove(index);
            }
        }
    }

    /**
     * Only JSONObject keys are removed; a HashMap is left unchanged.
     */
    public static void remove(Object obj, String key) {
        if (obj != null && key != null) {
            if (obj instanceof JSONObject) {
                ((JSONObject)obj).remove(key);
            }
        }
    }

    /**
     * Index setters only overwrite existing slots and never grow the array. The primitive is
     * boxed, so this slot then holds a Double.
     */
    public static void setDouble(Object value, int index, double v) {
        if (value != null && value instanceof JSONArray) {
            if (index < 0 || index >= ((JSONArray)value).size()) return;
            ((JSONArray)value).set(index, v);
        }
    }

    /**
     * Key setters add or replace the member, on a JSONObject only.
     */
    public static void setDouble(Object value, String key, double v) {
        if (value != null && key != null && value instanceof JSONObject) {
            ((JSONObject)value).put(key, v);
        }
    }

    public static void setInteger(Object value, int index, int v) {
        if (value != null && value instanceof JSONArray) {
            if (index < 0 || index >= ((JSONArray)value).size()) return;
            ((JSONArray)value).set(index, v);
        }
    }

    public static void setInteger(Object value, String key, int v) {
        if (value != null && key != null && value instanceof JSONObject) {
            ((JSONObject)value).put(key, v);
        }
    }

    public static void setLong(Object value, int index, long v) {
        if (value != null && value instanceof JSONArray) {
            if (index < 0 || index >= ((JSONArray)value).size()) return;
            ((JSONArray)value).set(index, v);
        }
    }

    public static void setLong(Object value, String key, long v) {
        if (value != null && key != null && value instanceof JSONObject) {
            ((JSONObject)value).put(key, v);
        }
    }

    /**
     * A null obj leaves the slot unchanged, whereas the key form of setObject removes the key.
     */
    public static void setObject(Object value, int index, Object obj) {
        if (value != null && obj != null && value instanceof JSONArray) {
            if (index < 0 || index >= ((JSONArray)value).size()) return;
            ((JSONArray)value).set(index, obj);
        }
    }

    /**
     * Passing null removes the key, so this method never stores a member with a null value.
     */
    public static void setObject(Object value, String key, Object obj) {
        if (value != null && key != null && value instanceof JSONObject) {
            if (obj == null) ((JSONObject)value).remove(key);
            else ((JSONObject)value).put(key, obj);
        }
    }

    /**
     * A null string is ignored by this index form but removes the key in the key form.
     */
    public static void setString(Object value, int index, String v) {
        if (value != null && v != null && value instanceof JSONArray) {
            if (index < 0 || index >= ((JSONArray)value).size()) return;
            ((JSONArray)value).set(index, v);
        }
    }

    public static void setString(Object value, String key, String v) {
        if (value != null && key != null && value instanceof JSONObject) {
            if (v == null) ((JSONObject)value).remove(key);
            else ((JSONObject)value).put(key, v);
        }
    }

}

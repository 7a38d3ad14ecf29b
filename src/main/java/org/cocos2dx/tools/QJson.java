/*
 * Converts between JSON text and Java values. Full parses a JSON string into one shared static
 * instance, and the static get overloads then read typed values from it by key, falling back to
 * the given default. ObjtoJson delegates to toJson, which classifies the value with
 * getJsonDataType. From there it goes to string, number or boolean output, to MapToJson for
 * HashMap, to array handlers keyed on JVM array class names, or for other objects to a reflection
 * map of public fields and accessors built by getObjectTypes. Output is built by string
 * concatenation, and most failures come back as an empty string rather than an exception.
 */
package org.cocos2dx.tools;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QJson {
	/**
	 * Parsed object that get and has read from; set by Full and reset to null when parsing fails.
	 */
	private JSONObject jobj;
	/**
	 * Shared instance behind all static methods, created on the first call to Full or ObjtoJson.
	 */
	private static QJson staticqjson = null;

	/**
	 * ARRARY covers every array class and MAP covers HashMap and any other object class; ERRORTYPE
	 * is only the starting value in getJsonDataType.
	 */
	enum JsonDataType {
		STRING, DOUBLE, BOOLEAN, NUMBER, MAP, ARRARY, ERRORTYPE,
	}

	/**
	 * Holds the getter and setter Method found for one property name; the shared nil instance
	 * marks a public field with no accessors, so it must be replaced before either slot is
	 * assigned.
	 */
	private static class Tuple {
		private static Tuple nil = null;
		Method get = null;
		Method set = null;

		public Tuple() {
		}

		public static Tuple getNull() {
			if (nil == null)
				nil = new Tuple();
			return nil;
		}
	}

	/**
	 * Returns false and clears the parsed object on invalid JSON, so later get calls see no keys
	 * and return their defaults.
	 */
	public static boolean Full(String str) {
		if (staticqjson == null) {
			staticqjson = new QJson();
		}
		boolean res = true;
		try {
			staticqjson.jobj = new JSONObject(str);
		} catch (Exception e) {
			staticqjson.jobj = null;
			res = false;
		}
		return res;
	}

	/**
	 * Returns "" rather than "{}" for a null or empty map, and also for the whole map when any key
	 * or value has an unsupported type; for example {"a":1,"b":"x"} gives {"a":1,"b":"x"} in
	 * HashMap iteration order.
	 */
	private String MapToJson(Map map) {
		String res = "";
		if (map == null) {
			return res;
		}
		if (map.size() == 0) {
			return res;
		}
		res = "{";
		for (Object key : map.keySet()) {
			String value = "";
			String _key = "";
			if (key != null) {

				// Only Integer and String keys are accepted; an Integer key 7 is written as the
				// quoted name "7".
				if (key.getClass() == Integer.class
						|| key.getClass() == String.class) {
					_key = key.toString();
				} else {
					System.out.println("=------------");
				
					return "";
				}
			} else {
				// A null key is written as the pair "null":"null" without reading its value.
				value = "\"" + String.valueOf(key) + "\":\"null\"";

				if (!value.equals("")) {
					res += value + ",";
				}

				continue;
			}
			Object a = map.get(key);
			// Entries with a null value are left out entirely rather than written as null.
			if (a == null) {
				continue;
			}
			Class v_class = a.getClass();

			String v_v = "";
			// Only the exact HashMap class recurses; a LinkedHashMap value reaches the final else
			// and makes the whole map "".
			if (v_class.getName().equals("java.util.HashMap")) {

				v_v = MapToJson((HashMap) a);
				// A nested map that is empty or unsupported drops only this entry, not the outer
				// map.
				if (v_v.equals("")) {
					continue;
				}
			} else if (v_class == String.class) {
				v_v = JSONObject.quote(a.toString());
			} else if (v_class == Integer.class || v_class == int.class
					|| v_class == float.class || v_class == double.class
					|| v_class == Float.class || v_class == Double.class
					|| v_class == Long.class || v_class == long.class
					|| v_class == short.class || v_class == Short.class) {
				v_v = a.toString();
			} else if (v_class == boolean.class || Boolean.class == v_class) {
				boolean boo = (boolean) a;
				if (boo) {
					v_v = "true";
				} else {
					v_v = "false";
				}

			} else if (v_class == double.class || v_class == float.class) {
				v_v = a.toString();
			} else {
				// Any other value type, such as a List, abandons the whole map.
				return "";
			}
			value = "\"" + _key + "\":" + v_v;

			if (!value.equals("")) {
				res += value + ",";
			}

		}
		// Drops the trailing comma after the last entry, if any entry was written.
		if (res.length() > 1) {
			res = res.substring(0, res.length() - 1);
		}
		res += "}";
		return res;

	}

	/**
	 * Exceptions from toJson are printed and give "".
	 */
	public static String ObjtoJson(Object obj) {
		if (staticqjson == null) {
			staticqjson = new QJson();
		}
		String res = "";
		try {
			res = staticqjson.toJson(obj);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The runtime class of def picks the reader; a missing key or any read failure, such as a
	 * non-numeric value for an Integer default, returns def.
	 */
	public static Object get(String key, Object def) {
		Object res = null;
		try {
			if (has(key)) {
				// A null def throws here, and the catch then returns that null def.
				Class v_class = def.getClass();

				if (v_class.getName().equals("java.util.HashMap")) {

					res = null;
				} else if (v_class == String.class) {
					res = staticqjson.jobj.get(key).toString();
				} else if (v_class == Integer.class || v_class == Long.class
						|| v_class == Short.class || v_class == Byte.class) {
					// Integer, Long, Short and Byte defaults are all read with getInt, so the
					// result is always an Integer and the typed overloads narrow it.
					res = staticqjson.jobj.getInt(key);
				} else if (v_class == Double.class || v_class == Float.class) {
					// Float defaults are read with getDouble, so a Double comes back.
					res = staticqjson.jobj.getDouble(key);
				} else if (v_class == Boolean.class) {
					res = staticqjson.jobj.getBoolean(key);
				} else {
					// HashMap and other default types give null, which the typed overloads turn
					// back into their def.
					res = null;
				}
			} else {
				res = def;
			}
		} catch (Exception e) {
			res = def;
		}

		return res;
	}

	/**
	 * Boxes def so the Object overload reads with getInt; a null result falls back to def.
	 */
	public static int get(String key, int def) {
		Integer res = (Integer) get(key, (Integer) def);
		if (res != null) {
			return res.intValue();
		}
		return def;

	}

	public static boolean get(String key, boolean def) {
		Boolean res = (Boolean) get(key, (Boolean) def);
		if (res != null) {
			return res.booleanValue();
		}
		return def;
	}

	public static double get(String key, double def) {
		Double res = (Double) get(key, (Double) def);
		if (res != null) {
			return res.doubleValue();
		}
		return def;
	}

	/**
	 * The Object overload returns a Double here, hence the cast through Number rather than Float.
	 */
	public static float get(String key, float def) {
		Number res = (Number) get(key, (Float) def);
		if (res != null) {
			return res.floatValue();
		}
		return def;
	}

	/**
	 * Reads an Integer via getInt and narrows it, so 70000 becomes 4464.
	 */
	public static short get(String key, short def) {
		Number res = (Number) get(key, (Short) def);
		if (res != null) {
			return res.shortValue();
		}
		return def;
	}

	/**
	 * Narrows the Integer from getInt, so 300 becomes 44.
	 */
	public byte get(String key, byte def) {
		Number res = (Number) get(key, (Byte) def);
		if (res != null) {
			return res.byteValue();
		}
		return def;
	}

	/**
	 * Any class not matched earlier, user classes included, is classified MAP.
	 */
	private JsonDataType getJsonDataType(final Class v_class) {
		JsonDataType rb = JsonDataType.ERRORTYPE;
		if (v_class.isArray()) {
			rb = JsonDataType.ARRARY;
		} else if (v_class == String.class) {
			rb = JsonDataType.STRING;
		} else if (v_class == boolean.class || v_class == Boolean.class) {
			rb = JsonDataType.BOOLEAN;
		} else if (v_class == Integer.class || v_class == int.class
				|| v_class == double.class || v_class == Double.class
				|| v_class == short.class || v_class == Short.class
				|| v_class == long.class || v_class == Long.class
				|| v_class == float.class || v_class == Float.class
				|| v_class == byte.class || v_class == Byte.class) {
			rb = JsonDataType.NUMBER;
		} else if (v_class == Map.class) {
			rb = JsonDataType.MAP;
		} else if (v_class instanceof Object) {
			rb = JsonDataType.MAP;

		}
		return rb;

	}

	// Collects the public instance fields and the get/set accessors of the object
	private Map<String, Tuple> getObjectTypes(final Object self) {
		try {
			String g_class = self.getClass().getName();

			Field[] fs = self.getClass().getFields();

			Map<String, Tuple> map = new HashMap<String, Tuple>();
			for (Field f : fs) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				map.put(f.getName(), Tuple.getNull());
			}

			Method[] me = self.getClass().getMethods();
			for (Method m : me) {
				if (Modifier.isStatic(m.getModifiers())) {
					continue;
				}
				String mname = m.getName();

				// Names of three characters or fewer would leave an empty key after the prefix.
				if (mname.length() < 4)
					continue;

				String key = mname.substring(3, mname.length());
				String action = mname.substring(0, 3);
				// A field of the same name gives way to the accessors; the shared nil stays empty.
				if (action.equals("set")) {
					if (map.get(key) == null || map.get(key) == Tuple.getNull())
						map.put(key, new Tuple());
					map.get(key).set = m;
				} else if (action.equals("get") && m.getParameterTypes().length == 0) {
					if (map.get(key) == null || map.get(key) == Tuple.getNull())
						map.put(key, new Tuple());
					map.get(key).get = m;
				}
			}

			// Entries with both accessors, or none, such as plain public fields, are kept.
			// Setter-only entries are dropped since nothing can be read. A getter-only entry is
			// dropped only when the Method's text form begins with the class name, so the "Class"
			// key from getClass stays and toJson later writes nothing for it.
			List<String> removeKeys = new ArrayList<String>();
			for (String keystr : map.keySet()) {
				Tuple t = map.get(keystr);
				if (t.get == null && t.set == null) {

				} else if (t.get != null && t.set != null) {

				}

				else {

					if (t.get != null) {
						if (t.get.toString().indexOf(g_class) == 0) {
							removeKeys.add(keystr);
						}
					} else
						removeKeys.add(keystr);
				}

			}

			for (int i = 0; i < removeKeys.size(); i++) {
				map.remove(removeKeys.get(i));
			}

			return map;

		} catch (Exception e) {
			System.out.println("\u95b8\u6223\u6ae3\u9a9e\u56ec\u67e8\u5a06\u639d\u5696");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * False when Full has not run or its last parse failed.
	 */
	private static boolean has(String key) {
		boolean res = false;
		if (staticqjson != null && staticqjson.jobj != null) {
			res = staticqjson.jobj.has(key);
		}
		return res;
	}

	/**
	 * Text values are quoted and escaped. Only the exact HashMap class goes through
	 * MapToJson. Any other object is serialized from its fields and accessors, in HashMap
	 * iteration order rather than declaration order.
	 */
	public String toJson(final Object _self) {
		String result = "";
		Class v_class = _self.getClass();

		JsonDataType tempdt = getJsonDataType(v_class);
		if (tempdt == JsonDataType.ARRARY) {

			result = toJsonArraryHandle(_self);
			return result;
		} else if (tempdt == JsonDataType.STRING) {
			result = JSONObject.quote(_self.toString());
			return result;
		} else if (tempdt == JsonDataType.NUMBER) {
			result = _self.toString();
			return result;
		} else if (tempdt == JsonDataType.BOOLEAN) {
			boolean boo = (boolean) _self;
			if (boo) {
				return "true";
			} else {
				return "false";
			}

		}
		else if (tempdt == JsonDataType.MAP) {
			if (v_class.getName().equals("java.util.HashMap")) {
				return MapToJson((Map) _self);
			}
		}

		try {
			Map<String, Tuple> map = getObjectTypes(_self);
			// A failed reflection scan makes toJson return null, which ObjtoJson passes on.
			if (map == null) {

				return null;
			}
			result = "{";
			JsonDataType dt = JsonDataType.ERRORTYPE;

			for (String keystr : map.keySet()) {

				Object value = null;

				String tempResult = "";
				Tuple t = map.get(keystr);
				// A getter is preferred over a public field of the same key.
				if (t.get != null) {
					Class rtnclas = t.get.getReturnType();
					// The declared return type picks the format, so a getter declared as Object
					// returning a HashMap is classified MAP but not written.
					dt = getJsonDataType(rtnclas);
					if (dt == JsonDataType.ERRORTYPE) {
						return "";
					}
					value = t.get.invoke(_self);
					// Null values are written as the quoted text "null", not JSON null.
					if (value == null) {
						tempResult = "\"" + keystr + "\":\"null\"";
					} else if (dt == JsonDataType.STRING) {
						tempResult = "\"" + keystr + "\":"
								+ JSONObject.quote(value.toString());
					} else if (dt == JsonDataType.NUMBER) {
						tempResult = "\"" + keystr + "\":" + value;
					} else if (dt == JsonDataType.BOOLEAN) {
						boolean boo = (Boolean) value;
						tempResult = "\"" + keystr + "\":"
								+ (boo ? "true" : "false");
					} else if (dt == JsonDataType.ARRARY) {
						// Reads the array again through the getter inside the array handler.
						tempResult = toJsonArraryHandle(_self, keystr, t);
					} else if (dt == JsonDataType.MAP
							&& rtnclas.getName().equals("java.util.HashMap")) {
						tempResult = MapToJson((Map) value);
						if (tempResult != "") {
							tempResult = "\"" + keystr + "\":"
									+ tempResult;
						}
					}

				} else {

					// No getter means the key came from a public field, read directly.
					Field tempfield = v_class.getField(keystr);
					Class rfield_class = null;
					value = tempfield.get(_self);
					if (value == null) {
						// A null field has no runtime class, so its declared type decides the
						// branch.
						rfield_class = tempfield.getType();
					} else {
						rfield_class = value.getClass();
					}
					dt = getJsonDataType(rfield_class);
					if (dt == JsonDataType.ERRORTYPE) {
						return "";
					}
					if (dt == JsonDataType.STRING) {
						value = tempfield.get(_self);
						if (value == null) {
							tempResult = "\"" + keystr + "\":\"null\"";
						} else {
							tempResult = "\"" + keystr + "\":"
									+ JSONObject.quote(value.toString());
						}
					} else if (dt == JsonDataType.NUMBER) {
						// Numeric fields are written as doubles, so an int field holding 3 is
						// written as 3.0. The getter path writes 3.
						tempResult = "\"" + keystr + "\":"
								+ (value == null ? "\"null\"" : ((Number) value).doubleValue());

					} else if (dt == JsonDataType.BOOLEAN) {
						tempResult = "\"" + keystr + "\":"
								+ (value == null ? "\"null\"" : (Boolean) value ? "true"
										: "false");
					} else if (dt == JsonDataType.ARRARY) {

						// t is the shared nil here, so the handler reads the field by name.
						tempResult = toJsonArraryHandle(_self, keystr, t);
					} else if (dt == JsonDataType.MAP) {
						// Nested user objects and non-HashMap maps are left out of the output.
						if (rfield_class.getName().equals("java.util.HashMap")) {
							tempResult = MapToJson((Map) value);
							if (tempResult != "") {
								tempResult = "\"" + keystr + "\":"
										+ tempResult;
							}
						}
					}
				}

				// Keys that produced no text are skipped so no empty pair or extra comma is
				// written.
				if (tempResult != null && tempResult != "") {
					result += tempResult + ",";
				}

			}
			// drop the trailing comma, if any entry was written
			if (result.length() > 1) {
				result = result.substring(0, result.length() - 1);
			}
			result += "}";

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return result;
	}

	/**
	 * The type is read from the JVM array class name with its first '[' removed. For example,
	 * int[] is "[I", giving "I", and int[][] is "[[I", giving "[I", which goes to the nested
	 * handler with "I". Short arrays and object arrays other than String give each element's JSON.
	 */
	public String toJsonArraryHandle(final Object _obj) {
		String result = "";
		String tempResult = "";
		String g_class = _obj.getClass().getName();
		String _g_class = g_class.substring(1, g_class.length());

		if (_g_class.equals("I")) {
			tempResult = toJsonArraryHandleint((int[]) (_obj));
			result += tempResult;

		} else if (_g_class.equals("Z")) {

			tempResult = toJsonArraryHandlebool((boolean[]) (_obj));
			result += tempResult;
		} else if (_g_class.equals("D")) {

			tempResult = toJsonArraryHandledouble((double[]) (_obj));
			result += tempResult;
		} else if (_g_class.equals("F")) {

			tempResult = toJsonArraryHandlefloat((float[]) (_obj));
			result += tempResult;
		}

		else if (_g_class.equals("J")) {

			tempResult = toJsonArraryHandlelong((long[]) (_obj));
			result += tempResult;
		}

		else if (_g_class.equals("C")) {

			// The characters are appended as they are into one quoted string, so {'a','b'} gives
			// "ab".
			tempResult = toJsonArraryHandlechar((char[]) (_obj));
			result += tempResult;
		}

		else if (_g_class.equals("B")) {

			tempResult = toJsonArraryHandlebyte((byte[]) (_obj));
			result += tempResult;
		} else if (_g_class.equals("Ljava.lang.String;")) {
			tempResult = toJsonArraryHandlestring((String[]) (_obj));
			result += tempResult;
		} else if (_g_class.substring(0, 1).equals("[")) {
			// For int[][] the remaining descriptor "I" is passed on, and each inner int[] is
			// written by the int helper.
			tempResult = toJsonArraryHandleArr((Object[]) (_obj),
					_g_class.substring(1, _g_class.length()));
			result += tempResult;
		} else if (_g_class.equals("S") || _g_class.startsWith("L")) {
			result = "[";
			for (int i = 0; i < Array.getLength(_obj); i++) {
				result += toJson(Array.get(_obj, i)) + ",";
			}
			if (result.length() > 1) {
				result = result.substring(0, result.length() - 1);
			}
			result += "]";
		} else {
			result = "errrrrrrrrrrrrrrrrrror";
			System.out.println(_g_class);
		}
		return result;
	}

	/**
	 * Writes the pair "key":array for one property; a null array is written as {} and any
	 * reflection failure gives "", which the caller skips.
	 */
	public String toJsonArraryHandle(final Object _self, String key, Tuple t) {
		String result = "";
		String tempResult = "";
		try {
			if (t.get == null) {
				tempResult = "\"" + key + "\":";
				Object _t = _self.getClass().getField(key).get(_self);
				if (_t == null)
					result += tempResult + "{}";
				else
					result += tempResult + toJsonArraryHandle(_t);
			} else {
				tempResult = "\"" + key + "\":";
				Object _t = t.get.invoke(_self);
				if (_t == null)
					result += tempResult + "{}";
				else
					result += tempResult + toJsonArraryHandle(_t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\u95b8\u6223\u6ae3\u9a9e\u56ec\u67e8\u5a06\u639d\u5696");
			return "";
		}

		return result;
	}

	/**
	 * Elements are boxed values: kinds 1 and 2 (int and double) fall to the default and use
	 * toString, 3 writes booleans, 4 quotes strings and -1 recurses with one '[' removed; for type
	 * "I" and {1,2} the result is [1,2].
	 */
	public String toJsonArraryHandle(Object[] _anobj, String type) {
		String result = "[";
		int kind;
		if (type.equals("I")) {
			kind = 1;
		} else if (type.equals("D")) {
			kind = 2;
		} else if (type.equals("Z")) {
			kind = 3;
		} else if (type.equals("Ljava.lang.String;")) {
			kind = 4;
		} else {
			// A descriptor that is none of the above and not itself an array gives "".
			if (type.indexOf("[") != 0) {
				return "";
			}
			kind = -1;
		}
		for (int i = 0; i < _anobj.length; i++) {
			switch (kind) {
			case -1:
				result += toJsonArraryHandle((Object[]) (_anobj[i]),
						type.substring(1, type.length()));
				break;
			case 3:
				result += (((Boolean) _anobj[i]) ? "true" : "false");
				break;
			case 4:
				result += JSONObject.quote(String.valueOf(_anobj[i]));
				break;
			default:
				result += _anobj[i];
				break;
			}
			result += ",";
		}
		if (result.length() > 1) {
			result = result.substring(0, result.length() - 1);
		}
		result += "]";
		return result;
	}

	public String toJsonMapHandle() {
		return "";
	}

	/**
	 * Walks an array of arrays using the element descriptor; for type "I" and {{1,2},{3}} the
	 * result is [[1,2],[3]]. Deeper nesting recurses with one '[' removed.
	 */
	private static String toJsonArraryHandleArr(Object[] _anobj, String type) {
		if (_anobj.length == 0) {
			return "[]";
		}
		String result = "[";
		for (int i = 0; i < _anobj.length; i++) {
			String _g_class = type.substring(0, 1);
			if (_g_class.equals("I")) {

				result += toJsonArraryHandleint((int[]) (_anobj[i]));
			} else if (_g_class.equals("Z")) {
				result += toJsonArraryHandlebool((boolean[]) (_anobj[i]));
			} else if (_g_class.equals("D")) {
				result += toJsonArraryHandledouble((double[]) (_anobj[i]));
			} else if (type.equals("Ljava.lang.String;")) {

				result += toJsonArraryHandlestring((String[]) (_anobj[i]));

			} else if (_g_class.equals("[")) {
				String t = type.substring(1, type.length());
				result += toJsonArraryHandleArr((Object[]) (_anobj[i]), t);
			} else {
				result += "  ";
			}
			result += ",";

		}
		// The length check above guarantees at least one element, so the last character is always
		// a comma.
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;

	}

	/**
	 * The empty case returns early because trimming the last character would otherwise remove the
	 * opening bracket.
	 */
	private static String toJsonArraryHandleint(int[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}
		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * Each value uses Java's float text, so 1.5f becomes 1.5 and 2f becomes 2.0.
	 */
	private static String toJsonArraryHandlefloat(float[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}

		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * Bytes are written as signed numbers, so 0xFF becomes -1.
	 */
	private static String toJsonArraryHandlebyte(byte[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}

		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	private static String toJsonArraryHandlechar(char[] _obj) {
		String result = "\"";
		if (_obj.length == 0) {
			return result + "\"";
		}

		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i];
		}

		result += "\"";
		return result;
	}

	/**
	 * Values are written without a suffix, so 5L becomes 5.
	 */
	private static String toJsonArraryHandlelong(long[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}

		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * Each value uses Java's double text, so 2.0 stays 2.0.
	 */
	private static String toJsonArraryHandledouble(double[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}
		for (int i = 0; i < _obj.length; i++) {
			result += _obj[i] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * String.valueOf turns a null element into the text null, which is then quoted as "null".
	 */
	private static String toJsonArraryHandlestring(String[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}
		for (int i = 0; i < _obj.length; i++) {
			result += JSONObject.quote(String.valueOf(_obj[i])) + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * Each element becomes the literal true or false, so {true,false} gives [true,false].
	 */
	private static String toJsonArraryHandlebool(boolean[] _obj) {
		String result = "[";
		if (_obj.length == 0) {
			return result + "]";
		}
		for (int i = 0; i < _obj.length; i++) {
			result += (_obj[i] ? "true" : "false") + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

}

/*
 * Checks QJson in two directions: ObjtoJson turns maps, plain objects and arrays of any depth into
 * JSON text, and Full parses a document that the static get overloads then read by key against a
 * typed default. The fixture classes feed ObjtoJson public fields, bean getters, or both on one
 * type. Most results are compared as key-to-text maps, so the order of members in the output does
 * not matter. Full keeps the parsed document in shared state, and the last test relies on that
 * state across calls.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QJsonTest {

    /**
     * Read through its public fields; the expected text spells level as 3.0, so an int field must
     * come out in a form that org.json reads back with the same text.
     */
    public static class Fields {
        public String name = "Hero";
        public int level = 3;
        public boolean vip = true;
        public int[] scores = {1, 2};
    }

    /**
     * Its fields are private, so only the getters can supply them; the expected keys Name and
     * Count are the getter names without "get".
     */
    public static class Bean {
        private String name = "Bean";
        private int count = 4;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public int getCount() { return count; }

        public void setCount(int count) { this.count = count; }
    }

    /**
     * The expected output keeps the getter's Title rather than the field's, and has no Label
     * member at all.
     */
    public static class Mixed {
        public String Title = "the field";
        public int level = 3;
        public Integer count = 4;
        public Boolean on = true;
        public String note = "say \"hi\"\n\\";

        public String getTitle() { return "the \"accessor\""; }

        public void setTitle(String title) { }

        public String getLabel(int index) { return "label " + index; }
    }

    /** The members of a JSON object, in key order. */
    private static Map<String, String> members(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        Map<String, String> members = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // toString makes values compare by their text, so 3 and 3.0 differ and the expected
            // JSON must spell each number the way ObjtoJson does.
            members.put(key, object.get(key).toString());
        }
        return members;
    }

    @Test
    public void objectsMapsAndArraysBecomeJsonText() throws Exception {
        HashMap<String, Object> inner = new HashMap<>();
        inner.put("x", 1.5);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("s", "text");
        // An Integer key becomes the JSON member "7".
        map.put(7, 42);
        map.put("b", false);
        map.put("m", inner);
        JSONObject json = new JSONObject(QJson.ObjtoJson(map));
        assertEquals("text 42 false 1.5", json.getString("s") + " " + json.getInt("7") + " "
                + json.getBoolean("b") + " " + json.getJSONObject("m").getDouble("x"));

        assertEquals(members("{name:'Hero',level:3.0,vip:true,scores:[1,2]}"), members(QJson.ObjtoJson(new Fields())));
        assertEquals(members("{Name:'Bean',Count:4}"), members(QJson.ObjtoJson(new Bean())));

        assertEquals("[1,2,3]", QJson.ObjtoJson(new int[]{1, 2, 3}));
        assertEquals("[\"a\",\"b\"]", QJson.ObjtoJson(new String[]{"a", "b"}));
        assertEquals("[[1],[2,3]]", QJson.ObjtoJson(new int[][]{{1}, {2, 3}}));
        assertEquals("[[[true],[false]]]", QJson.ObjtoJson(new boolean[][][]{{{true}, {false}}}));
        assertEquals("[[\"a\"],[]]", QJson.ObjtoJson(new String[][]{{"a"}, {}}));
    }

    @Test
    public void anyContentGivesValidJson() throws Exception {
        // Accessors beside a field of their name, boxed fields, a getter with a parameter, quotes.
        Map<String, String> mixed = new TreeMap<>();
        mixed.put("Title", "the \"accessor\"");
        mixed.put("level", "3.0");
        mixed.put("count", "4.0");
        mixed.put("on", "true");
        mixed.put("note", "say \"hi\"\n\\");
        assertEquals(mixed, members(QJson.ObjtoJson(new Mixed())));
        assertEquals(members("{name:'Hero',level:3.0,vip:true,scores:[1,2]}"), members(QJson.ObjtoJson(new Fields())));

        HashMap<String, Object> map = new HashMap<>();
        map.put("none", null);
        // A null value gives no member, so the map is written as an empty object.
        assertEquals("{}", QJson.ObjtoJson(map));
        map.put("empty", new HashMap<String, Object>());
        map.put("quote", "a\"b");
        // The empty nested map also gives no member, which leaves only quote, and its inner quote
        // must be escaped for the text to parse.
        assertEquals(members("{quote:'a\"b'}"), members(QJson.ObjtoJson(map)));

        assertEquals("[1,2]", QJson.ObjtoJson(new short[]{1, 2}));
        // The Object array mixes a boxed number with a bean, and the bean is written through its
        // getters as above.
        JSONArray objects = new JSONArray(QJson.ObjtoJson(new Object[]{1, new Bean()}));
        assertEquals("1 Bean", objects.getInt(0) + " " + objects.getJSONObject(1).getString("Name"));
    }

    @Test
    public void parsedValuesComeBackTypedOrAsTheDefault() {
        assertTrue(QJson.Full("{i:5,b:true,d:2.5,f:1.25,s:7,t:'hi'}"));
        assertEquals(5, QJson.get("i", 0));
        assertTrue(QJson.get("b", false));
        assertEquals(2.5, QJson.get("d", 0.0), 0);
        assertEquals(1.25f, QJson.get("f", 0f), 0);
        assertEquals((short) 7, QJson.get("s", (short) 0));
        assertEquals("hi", QJson.get("t", ""));
        // A missing key gives the default, and so does a value that does not fit the default's
        // type: t holds "hi", so the int overload returns -1.
        assertEquals(9, QJson.get("missing", 9));
        assertEquals(-1, QJson.get("t", -1));
        // Serializing an array keeps the parsed document.
        QJson.ObjtoJson(new int[]{1});
        assertEquals(5, QJson.get("i", 0));

        // A failed parse returns false and drops the earlier document, so t now gives its default.
        assertFalse(QJson.Full("not json"));
        assertEquals("def", QJson.get("t", "def"));
    }
}

package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x Lua-Java bridge. There is no Lua state here: it keeps a reference
 * count per Lua function id and records, in order, each value handed to Lua, so that the start
 * example can print it and tests can read it.
 */
public class Cocos2dxLuaJavaBridge {
    public static final Map<Integer, Integer> retainCounts = new HashMap<>();
    /** "function id: value" or "global name: value", in the order they reached Lua. */
    public static final List<String> calls = new ArrayList<>();

    public static int retainLuaFunction(int luaFunctionId) {
        return retainCounts.merge(luaFunctionId, 1, Integer::sum);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Integer count = retainCounts.merge(luaFunctionId, -1, Integer::sum);
        if (count <= 0) {
            retainCounts.remove(luaFunctionId);
        }
        return Math.max(count, 0);
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + ": " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(luaFunctionName + ": " + value);
        return 0;
    }
}

// Stand-in for the cocos2d-x Lua bridge: there is no Lua VM, so each call to a Lua function is
// written as one line, the function id and the value, on standard output.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println(luaFunctionId + " " + value);
        return 0;
    }
}

// Stand-in for the Xiaomi push SDK's obfuscated command result: a command name and its arguments.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class f {
    private final String command;
    private final List<String> arguments;

    f(String command, List<String> arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public String a() {
        return command;
    }

    public List<String> b() {
        return arguments;
    }

    @Override
    public String toString() {
        return "command=" + command + " arguments=" + arguments;
    }
}

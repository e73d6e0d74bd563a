// Stand-in for the Hytale server API: the UI commands a HUD sends: documents to append, values to set.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.Message;

import java.util.StringJoiner;

public class UICommandBuilder {
    private final StringJoiner commands = new StringJoiner(" ");

    /** Appends a document of the plugin's asset pack, from Common/UI/Custom/ on the classpath. */
    public void append(String documentPath) {
        if (UICommandBuilder.class.getClassLoader().getResource("Common/UI/Custom/" + documentPath) == null) {
            throw new IllegalArgumentException("No UI document " + documentPath);
        }
        this.commands.add(documentPath);
    }

    public void set(String selector, Message value) {
        this.commands.add(selector + "=" + value.render());
    }

    @Override
    public String toString() {
        return this.commands.toString();
    }
}

// Stand-in for the Hytale server API: the server's top-level commands, as plugins register them.
package com.hypixel.hytale.server.core.command.system;

import java.util.ArrayList;
import java.util.List;

public class CommandRegistry {
    private final List<AbstractCommand> commands = new ArrayList<>();

    public void registerCommand(AbstractCommand command) {
        this.commands.add(command);
    }

    public List<AbstractCommand> getCommands() {
        return this.commands;
    }
}

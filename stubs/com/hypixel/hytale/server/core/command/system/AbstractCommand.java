// Stand-in for the Hytale server API: a command with its subcommands, arguments and permission.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.Argument;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractCommand {
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final List<Argument<?>> requiredArgs = new ArrayList<>();
    private final List<Argument<?>> optionalArgs = new ArrayList<>();
    protected final List<AbstractCommand> subCommands = new ArrayList<>();
    private String permission;

    protected AbstractCommand(String name, String descriptionKey) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public <T> RequiredArg<T> withRequiredArg(String name, String descriptionKey, ArgumentType<T> type) {
        RequiredArg<T> argument = new RequiredArg<>(name, type);
        this.requiredArgs.add(argument);
        return argument;
    }

    public <T> OptionalArg<T> withOptionalArg(String name, String descriptionKey, ArgumentType<T> type) {
        OptionalArg<T> argument = new OptionalArg<>(name, type);
        this.optionalArgs.add(argument);
        return argument;
    }

    public void requirePermission(String node) {
        this.permission = node;
    }

    /** The groups that get the permission by default; the console program grants nodes itself. */
    public void setPermissionGroups(String... groups) {
    }

    public void addAliases(String... aliases) {
        this.aliases.addAll(List.of(aliases));
    }

    public void addSubCommand(AbstractCommand command) {
        this.subCommands.add(command);
    }

    public boolean matches(String word) {
        String lower = word.toLowerCase(Locale.ROOT);
        return this.name.equals(lower) || this.aliases.contains(lower);
    }

    /** Runs the command, or the subcommand the first word names, with the words left as arguments. */
    public void acceptCall(CommandSender sender, List<String> words) {
        for (AbstractCommand sub : this.subCommands) {
            if (!words.isEmpty() && sub.matches(words.get(0))) {
                sub.acceptCall(sender, words.subList(1, words.size()));
                return;
            }
        }
        if (this.permission != null && !sender.hasPermission(this.permission)) {
            sender.sendMessage(Message.raw("You do not have permission to use this command."));
            return;
        }
        List<Argument<?>> arguments = new ArrayList<>(this.requiredArgs);
        arguments.addAll(this.optionalArgs);
        if (words.size() < this.requiredArgs.size() || words.size() > arguments.size()) {
            sender.sendMessage(Message.raw("Wrong number of arguments for /" + this.name + "."));
            return;
        }
        Map<Argument<?>, Object> values = new HashMap<>();
        for (int i = 0; i < words.size(); i++) {
            try {
                values.put(arguments.get(i), arguments.get(i).getType().parse(words.get(i)));
            } catch (IllegalArgumentException e) {
                sender.sendMessage(Message.raw("Invalid " + arguments.get(i).getName() + ": " + words.get(i)));
                return;
            }
        }
        this.execute(new CommandContext(sender, values));
    }

    protected abstract CompletableFuture<Void> execute(CommandContext context);
}

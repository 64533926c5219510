/*
 * Registry of the commands a web page may call, kept in two levels of ConcurrentHashMap: by level,
 * then by the command's name(). registerCommand adds a command, or replaces one of the same name
 * at that level, and getCommand returns null for an unknown level or name.
 */
package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.webview.api.aidl.Command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commands a web page may call, by level and name.
 */
public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();

    /**
     * The outer key is the level; each inner map is created on the first registration at that
     * level.
     */
    private final Map<Integer, Map<String, Command>> commands = new ConcurrentHashMap<>();

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public void registerCommand(int level, Command command) {
        Map<String, Command> levelCommands = commands.get(level);
        if (levelCommands == null) {
            levelCommands = new ConcurrentHashMap<>();
            commands.put(level, levelCommands);
        }
        levelCommands.put(command.name(), command);
    }

    public Command getCommand(int level, String name) {
        Map<String, Command> levelCommands = commands.get(level);
        return levelCommands == null ? null : levelCommands.get(name);
    }
}

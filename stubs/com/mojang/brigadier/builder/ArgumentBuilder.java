// Stand-in for Brigadier's ArgumentBuilder; the builders are the command tree's nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    final String name;
    final ArgumentType<?> type; // null for a literal
    SuggestionProvider<S> suggestions;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    @SuppressWarnings("unchecked")
    T self() { return (T) this; }

    // host: the child that takes the word; an argument stores its value in the context
    public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            // The first argument child takes any word, even one that a later literal sibling
            // names; Brigadier prefers a matching literal.
            if (child.type != null) context.arguments.put(child.name, child.type.parse(word));
            if (child.type != null || child.name.equals(word)) return child;
        }
        throw new CommandSyntaxException("Unknown or incomplete command at: " + word);
    }

    // host
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (type == null) builder.suggest(name);
        else if (suggestions != null) suggestions.getSuggestions(context, builder);
    }
}

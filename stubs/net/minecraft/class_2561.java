// Stand-in for Minecraft's Text.
package net.minecraft;

public class class_2561 {
    private final String text;

    private class_2561(String text) { this.text = text; }

    public static class_2561 method_43470(String text) { return new class_2561(text); }
    public String getString() { return text; }

    // host: shows the text as the game would, formatting codes stripped
    public void print(String where) { System.out.println("[" + where + "] " + text.replaceAll("\u00a7.", "")); }
}

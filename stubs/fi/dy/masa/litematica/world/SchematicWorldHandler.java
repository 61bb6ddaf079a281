// Stand-in for Litematica's SchematicWorldHandler.
package fi.dy.masa.litematica.world;

public class SchematicWorldHandler {
    public static WorldSchematic world; // host: set once a schematic is placed

    public static WorldSchematic getSchematicWorld() { return world; }
}

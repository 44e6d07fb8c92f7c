// Stand-in for FML's ModContainer (not the real code): the loaded mod, handed to its constructor.
package net.neoforged.fml;

public class ModContainer {}

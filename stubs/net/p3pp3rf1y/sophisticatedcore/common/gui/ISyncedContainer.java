// Stand-in for Sophisticated Core's ISyncedContainer (not the real code): marks a menu that syncs its own data.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public interface ISyncedContainer {}

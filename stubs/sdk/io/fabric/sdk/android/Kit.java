/* Stand-in for the Fabric class of this name: the base type of kits passed to Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}

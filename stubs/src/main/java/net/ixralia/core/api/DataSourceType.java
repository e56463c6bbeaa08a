/* Stand-in for the Ixralia server: the kinds of repository a store factory can target. */
package net.ixralia.core.api;

public enum DataSourceType {
	POSTGRESQL
}

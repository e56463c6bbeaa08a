/* Stand-in for the Ixralia server: a domain; the plug-in uses only its uid, held by its ItemValue. */
package net.ixralia.domain.api;

public class Domain {
}

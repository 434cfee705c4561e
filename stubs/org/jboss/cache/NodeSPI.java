// Stand-in for JBoss Cache 3.x org.jboss.cache.NodeSPI: the node type CacheSPI.peek returns.
package org.jboss.cache;

public interface NodeSPI extends Node
{
}

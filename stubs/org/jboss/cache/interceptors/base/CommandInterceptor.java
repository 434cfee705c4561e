// Stand-in for JBoss Cache 3.x org.jboss.cache.interceptors.base.CommandInterceptor: the element
// type of CacheSPI.getInterceptorChain().
package org.jboss.cache.interceptors.base;

public abstract class CommandInterceptor
{
}

// Stand-in for JBoss Cache 3.x org.jboss.cache.notifications.annotation.CacheListener: marks a class whose annotated methods receive cache events.
package org.jboss.cache.notifications.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheListener
{
}

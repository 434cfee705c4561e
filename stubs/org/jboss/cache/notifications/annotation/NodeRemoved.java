// Stand-in for JBoss Cache 3.x org.jboss.cache.notifications.annotation.NodeRemoved: marks a listener method taking an Event.
package org.jboss.cache.notifications.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NodeRemoved
{
}

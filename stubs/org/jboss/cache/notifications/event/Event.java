// Stand-in for JBoss Cache 3.x org.jboss.cache.notifications.event.Event: one cache event, passed
// to the listener methods annotated for its type.
package org.jboss.cache.notifications.event;

import java.lang.annotation.Annotation;

import org.jboss.cache.Fqn;
import org.jboss.cache.notifications.annotation.CacheStarted;
import org.jboss.cache.notifications.annotation.CacheStopped;
import org.jboss.cache.notifications.annotation.NodeEvicted;
import org.jboss.cache.notifications.annotation.NodeLoaded;
import org.jboss.cache.notifications.annotation.NodeModified;
import org.jboss.cache.notifications.annotation.NodeRemoved;

/**
 * No isPre() here, unlike JBoss Cache, where each event is sent both before and after the change.
 */
public class Event
{
    public enum Type
    {
        CACHE_STARTED(CacheStarted.class), CACHE_STOPPED(CacheStopped.class), NODE_MODIFIED(NodeModified.class),
        NODE_REMOVED(NodeRemoved.class), NODE_EVICTED(NodeEvicted.class), NODE_LOADED(NodeLoaded.class);

        private final Class<? extends Annotation> annotation;

        Type(Class<? extends Annotation> annotation)
        {
            this.annotation = annotation;
        }

        /** The method annotation that selects listeners of this type. */
        public Class<? extends Annotation> getAnnotation()
        {
            return annotation;
        }
    }

    private final Type type;

    private final Fqn fqn;

    public Event(Type type, Fqn fqn)
    {
        this.type = type;
        this.fqn = fqn;
    }

    public Type getType()
    {
        return type;
    }

    public Fqn getFqn()
    {
        return fqn;
    }

    @Override
    public String toString()
    {
        return "Event{type=" + type + ", fqn=" + fqn + "}";
    }
}

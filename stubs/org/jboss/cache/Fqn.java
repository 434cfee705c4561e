// Stand-in for JBoss Cache 3.x org.jboss.cache.Fqn: a path of String elements such as /a/b.
package org.jboss.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable path of String names, compared by value. JBoss Cache's Fqn can also hold elements
 * of other types, which this one cannot.
 */
public final class Fqn
{
    public static final Fqn ROOT = new Fqn(Collections.<String>emptyList());

    private final List<String> elements;

    private Fqn(List<String> elements)
    {
        this.elements = elements;
    }

    /** "/a/b", "a/b" and "/a/b/" all give the path a, b; "/" gives the root. */
    public static Fqn fromString(String fqn)
    {
        List<String> list = new ArrayList<String>();
        for (String element : fqn.split("/"))
        {
            if (element.length() > 0)
            {
                list.add(element);
            }
        }
        return new Fqn(Collections.unmodifiableList(list));
    }

    public Fqn getChild(String name)
    {
        List<String> list = new ArrayList<String>(elements);
        list.add(name);
        return new Fqn(Collections.unmodifiableList(list));
    }

    public Fqn getParent()
    {
        return isRoot() ? this : new Fqn(elements.subList(0, elements.size() - 1));
    }

    public List<String> peekElements()
    {
        return elements;
    }

    public String getLastElementAsString()
    {
        return isRoot() ? null : elements.get(elements.size() - 1);
    }

    public boolean isRoot()
    {
        return elements.isEmpty();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Fqn && ((Fqn)obj).elements.equals(elements);
    }

    @Override
    public int hashCode()
    {
        return elements.hashCode();
    }

    @Override
    public String toString()
    {
        return isRoot() ? "/" : "/" + String.join("/", elements);
    }
}

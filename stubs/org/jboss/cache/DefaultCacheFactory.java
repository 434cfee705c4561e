// Stand-in for JBoss Cache 3.x org.jboss.cache.DefaultCacheFactory: builds a CacheImpl from a
// JBoss Cache 3 XML file (class path first, then file system). It reads
// <eviction wakeUpInterval><default algorithmClass><property name value/></default></eviction>
// and <loaders><loader class><properties>key=value lines</properties></loader></loaders>.
package org.jboss.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.cache.config.CacheLoaderConfig;
import org.jboss.cache.config.Configuration;
import org.jboss.cache.config.EvictionAlgorithmConfig;
import org.jboss.cache.eviction.LRUAlgorithm;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the XML file into a Configuration and builds a CacheImpl from it, starting it when asked.
 * Only these parts are read: wakeUpInterval, the default eviction region's algorithm and
 * properties, and each loader's class and properties. JBoss Cache also reads named eviction
 * regions and the other sections, which this stub ignores.
 */
public class DefaultCacheFactory
{
    /**
     * @param configFileName resource or file name of the XML configuration
     * @param start whether to start the cache before returning it
     */
    public Cache createCache(String configFileName, boolean start)
    {
        Configuration configuration;
        try (InputStream in = open(configFileName))
        {
            configuration = parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        }
        catch (Exception e)
        {
            // JBoss Cache reports an unreadable configuration with its ConfigurationException;
            // this stub throws IllegalArgumentException instead.
            throw new IllegalArgumentException("Cannot read cache configuration " + configFileName, e);
        }
        Cache cache = new CacheImpl(configuration);
        if (start)
        {
            cache.start();
        }
        return cache;
    }

    private InputStream open(String name) throws IOException
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = (loader != null ? loader : DefaultCacheFactory.class.getClassLoader()).getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File(name));
    }

    private Configuration parse(Element root) throws Exception
    {
        Configuration configuration = new Configuration();
        Element eviction = child(root, "eviction");
        if (eviction != null)
        {
            if (eviction.hasAttribute("wakeUpInterval"))
            {
                configuration.setEvictionWakeUpInterval(Long.parseLong(eviction.getAttribute("wakeUpInterval").trim()));
            }
            Element region = child(eviction, "default");
            if (region != null)
            {
                // The algorithm names its config class; the config names the algorithm the cache runs.
                LRUAlgorithm algorithm = (LRUAlgorithm)Class.forName(region.getAttribute("algorithmClass").trim())
                    .getDeclaredConstructor().newInstance();
                EvictionAlgorithmConfig config = algorithm.getConfigurationClass().getDeclaredConstructor().newInstance();
                for (Element property : children(region, "property"))
                {
                    setProperty(config, property.getAttribute("name").trim(), property.getAttribute("value").trim());
                }
                configuration.setEvictionAlgorithmConfig(config);
            }
        }
        Element loaders = child(root, "loaders");
        if (loaders != null)
        {
            CacheLoaderConfig loaderConfig = new CacheLoaderConfig();
            for (Element loader : children(loaders, "loader"))
            {
                CacheLoaderConfig.IndividualCacheLoaderConfig config = new CacheLoaderConfig.IndividualCacheLoaderConfig();
                config.setClassName(loader.getAttribute("class").trim());
                Element properties = child(loader, "properties");
                if (properties != null)
                {
                    config.getProperties().load(new StringReader(properties.getTextContent()));
                }
                loaderConfig.addIndividualCacheLoaderConfig(config);
            }
            configuration.setCacheLoaderConfig(loaderConfig);
        }
        return configuration;
    }

    /** Calls the setter named after the property, converting the value to its int, long or boolean parameter. */
    private void setProperty(Object target, String name, String value) throws Exception
    {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : target.getClass().getMethods())
        {
            if (method.getName().equals(setter) && method.getParameterCount() == 1)
            {
                Class<?> type = method.getParameterTypes()[0];
                method.invoke(target, type == int.class ? (Object)Integer.valueOf(value)
                    : type == long.class ? (Object)Long.valueOf(value)
                    : type == boolean.class ? (Object)Boolean.valueOf(value) : value);
                return;
            }
        }
        throw new IllegalArgumentException("Unknown eviction property " + name);
    }

    private static Element child(Element parent, String name)
    {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && name.equals(node.getNodeName()))
            {
                list.add((Element)node);
            }
        }
        return list;
    }
}

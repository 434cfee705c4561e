// Stands in for the AdventNet SNMP API's ListFilesFromAppletDir: lists the files of a directory below an applet's code base.
package com.adventnet.snmp.utils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class ListFilesFromAppletDir {

    /**
     * The names of the files in dir below the applet's code base, one a line, as the server lists
     * them; null if the directory cannot be read.
     */
    public String getList(Applet applet, String dir) {
        StringBuilder list = new StringBuilder();
        try {
            URL url = new URL(applet.getCodeBase(), dir);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        list.append(line.trim()).append('\n');
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        return list.toString();
    }
}

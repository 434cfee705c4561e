// Stands in for the AdventNet SNMP API's MIBParser: the parser's shared state (messages by module,
// the checks of the current parsing level) and the MIB compiler. Parsing itself is done by
// jsmiparser inside MibModule.
package com.adventnet.snmp.mibs.mibparser;

import com.adventnet.snmp.mibs.MibOperations;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MIBParser {
    private static final Pattern DEFINITIONS = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\b[^:]*::=\\s*BEGIN\\b");
    /** The codes whose messages fail a load even at the lowest parsing level. */
    private static final byte[] VERY_CRITICAL = {1, 4};
    private static final Hashtable EMPTY = new Hashtable();

    /** Messages by module name: a Vector of pairs (Byte code, "#line#column#text"). */
    public static Hashtable errMsgTable = new Hashtable();
    private static byte[] checks = new byte[0];
    private static final Hashtable cmiTable = new Hashtable();

    /** The checks the post-parse validation applies. */
    public static void setChecks(byte[] c) {
        checks = c == null ? new byte[0] : c;
    }

    public static boolean containsCheck(byte code) {
        for (byte b : checks) {
            if (b == code) {
                return true;
            }
        }
        return false;
    }

    public static byte[] getVeryCriticalChecks() {
        return VERY_CRITICAL.clone();
    }

    /** Adds a message for a module. */
    public static void addErrMsgVect(String module, byte code, String message) {
        Vector v = (Vector) errMsgTable.get(module);
        if (v == null) {
            v = new Vector();
            errMsgTable.put(module, v);
        }
        v.addElement(Byte.valueOf(code));
        v.addElement(message);
    }

    /** What a check code stands for. */
    public static String describe(byte code) {
        switch (code) {
            case 1: return "Syntax error";
            case 4: return "Undefined symbol or module";
            case 5: return "Invalid definition";
            case 6: return "Questionable definition";
            default: return "Check " + code + " failed";
        }
    }

    /** Clears the state of the last load except the messages, which stay readable until the next load. */
    public static void clearAll() {
        checks = new byte[0];
        cmiTable.clear();
    }

    public static void reInitialize() {
        clearAll();
        errMsgTable = new Hashtable();
    }

    /** The text without comments ("--" to the end of the line or the next "--"), outside quoted strings. */
    public static String stripComments(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '-' && i + 1 < text.length() && text.charAt(i + 1) == '-') {
                int end = i + 2;
                while (end < text.length() && text.charAt(end) != '\n'
                    && !(text.charAt(end) == '-' && end + 1 < text.length() && text.charAt(end + 1) == '-')) {
                    end++;
                }
                i = end < text.length() && text.charAt(end) == '-' ? end + 1 : end - 1;
                sb.append(' ');
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The names of the modules a MIB text defines, in order. */
    public static List<String> moduleNames(String text) {
        List<String> names = new ArrayList<String>();
        Matcher m = DEFINITIONS.matcher(stripComments(text));
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    /** Compiles a MIB file: writes &lt;dir&gt;&lt;module&gt;.cmi (and .cds when descriptions are read) beside it for each module it defines. */
    public static String parseMibModule(String file, Vector userLabel, boolean overWrite, byte[] checks, byte[] removedChecks,
            MibOperations mibOps) throws ParseException {
        String path = file.replace('\\', '/');
        return compile(read(new File(path)), path, path.substring(0, path.lastIndexOf('/') + 1), mibOps);
    }

    /** Compiles a MIB file into its directory and returns the name of its first module. */
    public static String parseMibModule(String file, Vector userLabel, byte[] checks, byte[] removedChecks, MibOperations mibOps)
            throws ParseException {
        return parseMibModule(file, userLabel, true, checks, removedChecks, mibOps);
    }

    /** Compiles the MIB at a URL into ./tmp/ and returns the name of its first module. */
    public static String parseMibModule(URL url, Vector userLabel, byte[] checks, byte[] removedChecks, MibOperations mibOps)
            throws ParseException {
        try (InputStream in = url.openStream()) {
            new File("./tmp/").mkdirs();
            return compile(read(in), url.toString(), "./tmp/", mibOps);
        } catch (IOException e) {
            throw new ParseException(e.getMessage());
        }
    }

    private static String read(File f) throws ParseException {
        try (InputStream in = new java.io.FileInputStream(f)) {
            return read(in);
        } catch (IOException e) {
            throw new ParseException("Could not read " + f + ": " + e.getMessage());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String compile(String text, String path, String dir, MibOperations mibOps) throws ParseException {
        List<String> names = moduleNames(text);
        if (names.isEmpty()) {
            throw new ParseException("Not a valid MIB file : " + path);
        }
        for (String module : names) {
            MIBWriter writer = new MIBWriter(module, text, path);
            try (FileOutputStream cmi = new FileOutputStream(dir + module + ".cmi");
                 FileOutputStream cds = mibOps.isReadDesc() ? new FileOutputStream(dir + module + ".cds") : null) {
                writer.setFileStream(cmi);
                writer.setDescFileStream(cds);
                writer.writeFile();
            } catch (IOException e) {
                throw new ParseException("Could not write the compiled form of " + module + ": " + e.getMessage());
            }
        }
        return names.get(0);
    }

    /** Writers of compiled modules still to be written, keyed "path#module"; this parser writes at once, so it stays empty. */
    public static Hashtable getCmiTable() {
        return cmiTable;
    }

    // The tables and checks below belong to the AdventNet parser's post-parse validation. The
    // replacement reports its problems while parsing (codes 1, 4, 5 and 6), so it gathers no such
    // tables and the checks find nothing more.

    public static Hashtable getAugmentsTable() { return EMPTY; }
    public static Hashtable getRecAugTable() { return EMPTY; }
    public static Hashtable getDispHintTable() { return EMPTY; }
    public static Hashtable getEntryAndSequence() { return EMPTY; }
    public static Hashtable getTableAndSequence() { return EMPTY; }
    public static Hashtable getEntryTable() { return EMPTY; }
    public static Hashtable getErrTrapNumber() { return EMPTY; }
    public static Hashtable getImpliedIndexTable() { return EMPTY; }
    public static Hashtable getIndexTable() { return EMPTY; }
    public static Hashtable getOctetStringTable() { return EMPTY; }

    public static void checkVariation(String module) throws ParseException { }
    public static void checkCreationRequires(String module) throws ParseException { }
    public static void checkMinAccess(String module) throws ParseException { }
    public static void checkAccessForNtObjects(String module) throws ParseException { }
    public static void checkMaxAndMinAccess(String module) throws ParseException { }
    public static void checkInvalidOIDDefVal(String module) throws ParseException { }
    public static void checkEnterpriseValue(String module) throws ParseException { }
    public static void checkObjIdfyDefVal(String module) throws ParseException { }
}

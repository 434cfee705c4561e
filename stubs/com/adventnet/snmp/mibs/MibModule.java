// Stands in for the AdventNet SNMP API's MibModule: one loaded MIB module. The MIB text is parsed by
// jsmiparser (together with the text of the modules it imports); the module's nodes hang in the
// MibOperations tree under its starter nodes.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.snmp2.SnmpOID;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.AccessAll;
import org.jsmiparser.smi.SmiDefaultValue;
import org.jsmiparser.smi.SmiField;
import org.jsmiparser.smi.SmiIndex;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiRange;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTextualConvention;
import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.smi.SmiType;
import org.jsmiparser.smi.SmiValue;
import org.jsmiparser.smi.SmiVariable;
import org.jsmiparser.util.problem.AbstractProblemEventHandler;
import org.jsmiparser.util.problem.ProblemEvent;
import org.jsmiparser.util.problem.annotations.ProblemSeverity;
import org.jsmiparser.util.token.Token;

/**
 * Parses MIB text with jsmiparser, either from a file stream or from the text stored in a compiled
 * stream. The parse also takes in the text of every module the file imports symbols from, taken
 * from loaded modules or from files beside the source or on the MIB search path. A text that
 * defines several modules builds them all in one pass. Each is registered with MibOperations, its
 * file is recorded in the JDBC store when that is enabled, and any needed import that is not yet
 * loaded is registered so that ImportResolver can call rebuild later. fill hangs each OID
 * definition in the tree shared through MibOperations.starters, shorter OIDs first so parents
 * exist before their children, and builds the module's syntaxes, SEQUENCEs, v1 traps and
 * notification and group tables. Parser problems located in this file become MIBParser messages,
 * filtered by the current checks, and the node look-ups answer from this module's nodeList.
 */
public class MibModule implements Serializable {
    /** Problem codes this parser records (see MIBParser.describe). */
    static final byte SYNTAX_ERROR = 1, UNDEFINED = 4, SEMANTIC_ERROR = 5, WARNING = 6;
    private static final Pattern DEFINITIONS = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\b[^:]*::=\\s*BEGIN\\b");
    private static final List<String> MACROS = java.util.Arrays.asList("MODULE-IDENTITY", "OBJECT-IDENTITY", "OBJECT-TYPE",
        "NOTIFICATION-TYPE", "TEXTUAL-CONVENTION", "OBJECT-GROUP", "NOTIFICATION-GROUP", "MODULE-COMPLIANCE", "AGENT-CAPABILITIES",
        "TRAP-TYPE");
    private static final Pattern MACRO_USE = Pattern.compile("([a-z][\\w-]*)\\s+(MODULE-IDENTITY|MODULE-COMPLIANCE|NOTIFICATION-GROUP|OBJECT-GROUP)\\b");

    public String name;
    public String filename;
    public MibOperations mibOps;
    /** The module's own nodes by label. */
    public Hashtable nodeList = new Hashtable();
    /** Textual conventions (and other named types) by name. */
    public Hashtable tcList = new Hashtable();
    /** SMIv1 traps by name. */
    public Hashtable trapList = new Hashtable();
    /** Entries with an AUGMENTS clause. */
    public Vector augList = new Vector();
    /** SEQUENCE types by name. */
    public Hashtable seqList = new Hashtable();
    Hashtable modIdenTable = new Hashtable(), modComTable = new Hashtable(), notiTypeTable = new Hashtable(),
        notiGrpTable = new Hashtable(), objGrpTable = new Hashtable();
    /** The names of the modules this one imports from. */
    final Vector imports = new Vector();
    /** The imported modules that supply more than macros: those loaded as its imports. */
    final Vector needs = new Vector();
    /** The MIB text of the file this module came from, kept for modules that import it. */
    String source;
    boolean resolved;
    /** The tree roots (ccitt, iso, joint-iso-ccitt) the nodes hang under. */
    MibNode[] roots;

    /** Parses a MIB file's text and registers its modules and their imports with mibOps. */
    public MibModule(InputStream in, MibOperations mibOps, String path) throws MibException {
        this(read(in, path), mibOps, path, (String) null);
    }

    private static String read(InputStream in, String path) throws MibException {
        try {
            return readAll(in);
        } catch (IOException e) {
            throw new MibException("Could not read " + path + ": " + e.getMessage());
        }
    }

    /** Reads a module compiled by MIBParser (the header and module name are read already); cds is the description file or null. */
    public MibModule(String name, DataInputStream cmi, DataInputStream cds, MibOperations mibOps) throws MibException, IOException {
        this(readCompiled(name, cmi, mibOps.isReadDesc() ? cds : null), mibOps, cmi.readUTF(), name);
    }

    /** first, when given, is the module of the file to build as this instance. */
    private MibModule(String text, MibOperations mibOps, String path, String first) throws MibException {
        this.mibOps = mibOps;
        this.filename = path;
        this.source = text;
        this.roots = mibOps.starters;
        List<String> names = MIBParser.moduleNames(text);
        if (names.isEmpty() || (first != null && !names.contains(first))) {
            throw new MibException("Not a valid MIB file : " + path);
        }
        if (first != null) {
            names.remove(first);
            names.add(0, first);
        }
        this.name = names.get(0);
        List<MibModule> all = new ArrayList<MibModule>();
        all.add(this);
        for (int i = 1; i < names.size(); i++) {
            MibModule m = new MibModule(mibOps, names.get(i), path, text);
            all.add(m);
        }
        build(all);
        for (MibModule m : all) {
            mibOps.registerModule(m);
            if (mibOps.jdbc && mibOps.jMibOps != null) {
                mibOps.jMibOps.put(m.name, path);
            }
        }
        for (MibModule m : all) {
            for (Object imp : m.needs) {
                if (mibOps.modules.get(imp) == null && !names.contains(imp)) {
                    mibOps.registerImport((String) imp, m);
                }
            }
        }
    }

    private MibModule(MibOperations mibOps, String name, String path, String text) {
        this.name = name;
        this.mibOps = mibOps;
        this.filename = path;
        this.source = text;
        this.roots = mibOps.starters;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    private static String readCompiled(String name, DataInputStream cmi, DataInputStream cds) throws IOException, MibException {
        if (cds != null) {
            cds.readFully(new byte[2]);
            if (!name.equals(cds.readUTF())) {
                throw new MibException("The description file does not belong to " + name);
            }
        }
        byte[] text = new byte[cmi.readInt()];
        cmi.readFully(text);
        return new String(text, StandardCharsets.ISO_8859_1);
    }

    /**
     * The modules each module of a MIB text imports from, keyed by module name; each imported
     * module maps to whether anything but SMI macros is imported from it (the macros are known to
     * the parser, so a module that only supplies macros is not loaded as an import).
     */
    static Map<String, Map<String, Boolean>> importsOf(String text) {
        Map<String, Map<String, Boolean>> result = new LinkedHashMap<String, Map<String, Boolean>>();
        String plain = MIBParser.stripComments(text);
        Matcher m = DEFINITIONS.matcher(plain);
        List<int[]> spans = new ArrayList<int[]>();
        List<String> names = new ArrayList<String>();
        while (m.find()) {
            spans.add(new int[] {m.end(), plain.length()});
            names.add(m.group(1));
            if (spans.size() > 1) {
                spans.get(spans.size() - 2)[1] = m.start();
            }
        }
        for (int i = 0; i < names.size(); i++) {
            Map<String, Boolean> imps = new LinkedHashMap<String, Boolean>();
            String body = plain.substring(spans.get(i)[0], spans.get(i)[1]);
            Matcher im = Pattern.compile("\\bIMPORTS\\b([^;]*);").matcher(body);
            if (im.find()) {
                boolean needed = false;
                boolean from = false;
                for (String word : im.group(1).trim().split("[\\s,]+")) {
                    if (from) {
                        imps.put(word, needed || Boolean.TRUE.equals(imps.get(word)));
                        needed = false;
                        from = false;
                    } else if (word.equals("FROM")) {
                        from = true;
                    } else if (!MACROS.contains(word)) {
                        needed = true;
                    }
                }
            }
            result.put(names.get(i), imps);
        }
        return result;
    }

    /** jsmiparser cannot read the "[UNIVERSAL n] IMPLICIT" tags some copies of SNMPv2-SMI carry. */
    private static String prepare(String text) {
        return text.replaceAll("\\[\\s*UNIVERSAL\\s+\\d+\\s*\\]\\s*IMPLICIT", "");
    }

    /** The text of an imported module: from a loaded module, else from a file on the MIB path. */
    private String findImport(String module) {
        MibModule m = (MibModule) mibOps.modules.get(module);
        if (m == null) {
            m = mibOps.getModuleFromGlobalImports(module);
        }
        if (m != null && m.source != null) {
            return m.source;
        }
        List<String> dirs = new ArrayList<String>();
        int slash = filename == null ? -1 : filename.replace('\\', '/').lastIndexOf('/');
        dirs.add(slash < 0 ? "" : filename.replace('\\', '/').substring(0, slash + 1));
        if (mibOps.searchPathDir != null) {
            for (Object d : mibOps.searchPathDir) {
                dirs.add((String) d);
            }
        }
        String[] exts = mibOps.extensionName != null ? mibOps.extensionName : new String[] {"", ".mib", ".txt", ".my", ".MIB"};
        for (String dir : dirs) {
            for (String base : new String[] {module, module.toLowerCase()}) {
                for (String ext : exts) {
                    File f = new File(dir + base + ext);
                    if (f.isFile()) {
                        try (InputStream in = new FileInputStream(f)) {
                            String text = readAll(in);
                            if (MIBParser.moduleNames(text).contains(module)) {
                                return text;
                            }
                        } catch (IOException e) {
                            // an unreadable candidate is skipped
                        }
                    }
                }
            }
        }
        return null;
    }

    private static URL memoryUrl(String key, final byte[] data) throws IOException {
        return new URL("mib", "", -1, "/" + key, new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {
                    }

                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(data);
                    }
                };
            }
        });
    }

    /**
     * Parses this file's text with the text of every module it imports symbols from (directly or not)
     * and builds the modules defined in it. A module that only supplies macros is parsed when found,
     * without its own imports, and is not needed for the modules to be resolved.
     */
    private void build(List<MibModule> own) throws MibException {
        Map<String, String> texts = new LinkedHashMap<String, String>();
        List<String> queue = new ArrayList<String>(), macros = new ArrayList<String>();
        for (Map.Entry<String, Map<String, Boolean>> e : importsOf(source).entrySet()) {
            texts.put(e.getKey(), source);
            for (Map.Entry<String, Boolean> i : e.getValue().entrySet()) {
                (i.getValue() ? queue : macros).add(i.getKey());
            }
            for (MibModule m : own) {
                if (m.name.equals(e.getKey())) {
                    m.imports.addAll(e.getValue().keySet());
                    for (Map.Entry<String, Boolean> i : e.getValue().entrySet()) {
                        if (i.getValue()) {
                            m.needs.addElement(i.getKey());
                        }
                    }
                }
            }
        }
        boolean allFound = true;
        while (!queue.isEmpty()) {
            String module = queue.remove(0);
            if (texts.containsKey(module)) {
                continue;
            }
            String text = findImport(module);
            if (text == null) {
                allFound = false;
                texts.put(module, null);
                continue;
            }
            for (Map.Entry<String, Map<String, Boolean>> e : importsOf(text).entrySet()) {
                texts.put(e.getKey(), text);
                for (Map.Entry<String, Boolean> i : e.getValue().entrySet()) {
                    (i.getValue() ? queue : macros).add(i.getKey());
                }
            }
        }
        for (String module : macros) {
            if (!texts.containsKey(module)) {
                texts.put(module, findImport(module));
            }
        }
        final List<ProblemEvent> problems = new ArrayList<ProblemEvent>();
        SmiDefaultParser parser = new SmiDefaultParser(new AbstractProblemEventHandler() {
            public void handle(ProblemEvent event) {
                problems.add(event);
                super.handle(event);
            }
        });
        parser.setFailOnError(false);
        List<URL> urls = new ArrayList<URL>();
        Map<String, String> keys = new HashMap<String, String>();
        String ownUrl = null;
        try {
            for (String text : texts.values()) {
                if (text != null && !keys.containsKey(text)) {
                    URL url = memoryUrl("m" + keys.size(), prepare(text).getBytes(StandardCharsets.ISO_8859_1));
                    keys.put(text, url.toString());
                    urls.add(url);
                    if (text == source) {
                        ownUrl = url.toString();
                    }
                }
            }
        } catch (IOException e) {
            throw new MibException(e.getMessage());
        }
        parser.getFileParserPhase().setInputUrls(urls);
        SmiMib mib;
        try {
            mib = parser.parse();
        } catch (RuntimeException e) {
            throw new MibException("Could not parse " + filename + ": " + e.getMessage());
        }
        recordProblems(problems, ownUrl);
        for (MibModule m : own) {
            m.resolved = allFound;
            org.jsmiparser.smi.SmiModule sm = mib.findModule(m.name);
            if (sm != null) {
                m.fill(mib, sm);
            }
        }
    }

    /** Parses the module again (once the modules it imports are loaded). */
    void rebuild() throws MibException {
        imports.clear();
        needs.clear();
        List<MibModule> own = new ArrayList<MibModule>();
        own.add(this);
        build(own);
    }

    /** Turns the parser's problems in this file into MIBParser.errMsgTable entries, for the checks of the current parsing level. */
    private void recordProblems(List<ProblemEvent> problems, String ownUrl) {
        byte[] checks = mibOps.checks != null ? mibOps.checks : mibOps.getChecks(mibOps.parsingLevel);
        for (ProblemEvent e : problems) {
            org.jsmiparser.util.location.Location loc = e.getLocation();
            String msg = e.getLocalizedMessage();
            for (Object arg : e.getArguments() == null ? new Object[0] : e.getArguments()) {
                if (arg instanceof Token) {
                    Token t = (Token) arg;
                    if (loc == null) {
                        loc = t.getLocation();
                    }
                    msg = msg.replace(String.valueOf(t), String.valueOf(t.getObject()));
                }
            }
            if (loc == null || ownUrl == null || !ownUrl.equals(loc.getSource())) {
                continue;
            }
            byte code;
            if (msg.startsWith("Parse error") || msg.contains("unexpected")) {
                code = SYNTAX_ERROR;
            } else if (msg.contains("Cannot find")) {
                code = UNDEFINED;
            } else {
                code = e.getSeverity().compareTo(ProblemSeverity.ERROR) >= 0 ? SEMANTIC_ERROR : WARNING;
            }
            if (e.getSeverity().compareTo(ProblemSeverity.WARNING) < 0 || !contains(checks, code)) {
                continue;
            }
            MIBParser.addErrMsgVect(name, code, "#" + loc.getLine() + "#" + Math.max(loc.getColumn(), 0) + "#" + msg.replace('#', ' '));
        }
    }

    private static boolean contains(byte[] checks, byte code) {
        if (checks != null) {
            for (byte b : checks) {
                if (b == code) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds this module's nodes, syntaxes, traps and notifications from the parsed module. */
    private void fill(SmiMib mib, org.jsmiparser.smi.SmiModule sm) {
        Map<String, String> macros = new HashMap<String, String>();
        Matcher mu = MACRO_USE.matcher(MIBParser.stripComments(source));
        while (mu.find()) {
            macros.put(mu.group(1), mu.group(2));
        }
        List<SmiOidValue> values = new ArrayList<SmiOidValue>();
        for (SmiSymbol s : sm.getSymbols()) {
            if (s instanceof SmiOidValue && ((SmiOidValue) s).getNode() != null && ((SmiOidValue) s).getOid() != null) {
                values.add((SmiOidValue) s);
            } else if (s instanceof SmiTrapType) {
                SmiTrapType t = (SmiTrapType) s;
                SmiOidValue ent = t.getEnterpriseOid();
                if (ent != null && ent.getOid() != null) {
                    trapList.put(t.getId(), new MibTrap(t.getId(), new SnmpOID(ent.getOid()), t.getSpecificType()));
                }
            } else if (s instanceof SmiType && !(s instanceof SmiValue)) {
                SmiType t = (SmiType) s;
                if (t.getFields() != null && !t.getFields().isEmpty()) {
                    Sequence seq = new Sequence(t.getId());
                    for (SmiField f : t.getFields()) {
                        seq.elements.addElement(f.getColumnIdToken().getId());
                        seq.types.addElement(typeName(f.getType()));
                    }
                    seqList.put(t.getId(), seq);
                } else if (t.getPrimitiveType() != null && !isBase(t)) {
                    syntaxOf(t);
                }
            }
        }
        values.sort((a, b) -> Integer.compare(a.getOid().length, b.getOid().length));
        for (SmiOidValue v : values) {
            MibNode node = place(mib, v);
            String kind = macros.get(v.getId());
            if (v instanceof SmiNotificationType) {
                notiTypeTable.put(v.getId(), new NotificationType(v.getId(), node.getNumberedOIDString()));
            } else if ("MODULE-IDENTITY".equals(kind)) {
                modIdenTable.put(v.getId(), new ModuleIdentity(v.getId(), node.getNumberedOIDString()));
            } else if ("MODULE-COMPLIANCE".equals(kind)) {
                modComTable.put(v.getId(), new ModuleCompliance(v.getId(), node.getNumberedOIDString()));
            } else if ("NOTIFICATION-GROUP".equals(kind)) {
                notiGrpTable.put(v.getId(), new NotificationGroup(v.getId(), node.getNumberedOIDString()));
            } else if ("OBJECT-GROUP".equals(kind)) {
                objGrpTable.put(v.getId(), new ObjectGroup(v.getId(), node.getNumberedOIDString()));
            }
        }
    }

    /** Finds or makes the tree node for an OID value and fills it from the definition. */
    private MibNode place(SmiMib mib, SmiOidValue v) {
        int[] oid = v.getOid();
        MibNode node = roots[Math.min(Math.max(oid[0], 0), 2)];
        for (int i = 1; i < oid.length; i++) {
            MibNode child = child(node, oid[i]);
            if (child == null) {
                child = new MibNode();
                child.subid = oid[i];
                child.parent = node;
                child.imported = true;
                child.label = String.valueOf(oid[i]);
                int[] prefix = new int[i + 1];
                System.arraycopy(oid, 0, prefix, 0, i + 1);
                SmiOidNode on = mib.findByOid(prefix);
                if (on != null && !on.getValues().isEmpty()) {
                    child.label = on.getValues().get(0).getId();
                    child.moduleName = on.getValues().get(0).getModule().getId();
                }
                int at = 0;
                while (at < node.childList.size() && ((MibNode) node.childList.elementAt(at)).subid < oid[i]) {
                    at++;
                }
                node.childList.insertElementAt(child, at);
            }
            node = child;
        }
        boolean owned = !node.imported && node.moduleName != null && !node.moduleName.equals(name)
            && mibOps != null && mibOps.modules.get(node.moduleName) != null;
        if (!owned) {
            node.imported = false;
            node.label = v.getId();
            node.moduleName = name;
            node.syntax = null;
            node.access = 0;
            node.defval = null;
            node.indexNames = null;
            node.augmentStr = null;
            if (v instanceof SmiObjectType) {
                AccessAll a = ((SmiObjectType) v).getAccessAll();
                node.access = a == null ? 0 : a == AccessAll.READ_ONLY ? MibNode.READ_ONLY : a == AccessAll.READ_WRITE ? MibNode.READ_WRITE
                    : a == AccessAll.READ_CREATE ? MibNode.READ_CREATE : a == AccessAll.WRITE_ONLY ? MibNode.WRITE_ONLY
                    : a == AccessAll.ACCESSIBLE_FOR_NOTIFY ? MibNode.ACCESSIBLE_FOR_NOTIFY : MibNode.NOT_ACCESSIBLE;
            }
            if (v instanceof SmiVariable) {
                SmiVariable var = (SmiVariable) v;
                node.syntax = var.getTextualConvention() != null ? syntaxOf(var.getTextualConvention()) : syntaxOf(var.getType());
                node.defval = defval(var.getDefaultValue());
            } else if (v instanceof SmiRow) {
                SmiRow row = (SmiRow) v;
                if (row.getAugments() != null) {
                    node.augmentStr = row.getAugments().getId();
                    augList.addElement(node);
                } else {
                    node.indexNames = new Vector();
                    for (SmiIndex idx : row.getIndexes()) {
                        String col = idx.getColumn() != null ? idx.getColumn().getId() : null;
                        if (col != null) {
                            node.indexNames.addElement(idx.isImplied() ? "IMPLIED " + col : col);
                        }
                    }
                }
            }
        }
        nodeList.put(v.getId(), node);
        return node;
    }

    private static MibNode child(MibNode node, int subid) {
        for (Object o : node.childList) {
            if (((MibNode) o).subid == subid) {
                return (MibNode) o;
            }
        }
        return null;
    }

    private static String defval(SmiDefaultValue d) {
        if (d == null) {
            return null;
        }
        if (d.getEnumValue() != null) {
            return d.getEnumValue().getId();
        }
        if (d.getIntegerValue() != null) {
            return d.getIntegerValue().toString();
        }
        if (d.getCStringValue() != null) {
            return d.getCStringValue();
        }
        if (d.getHexStringValue() != null) {
            return "'" + d.getHexStringValue() + "'H";
        }
        if (d.getBinaryStringValue() != null) {
            return "'" + d.getBinaryStringValue() + "'B";
        }
        if (d.getBitsValue() != null) {
            StringBuilder sb = new StringBuilder("{");
            for (SmiNamedNumber n : d.getBitsValue()) {
                sb.append(sb.length() > 1 ? ", " : " ").append(n.getId());
            }
            return sb.append(" }").toString();
        }
        if (d.getOidValue() != null) {
            return d.getOidValue().getId();
        }
        if (d.getSymbolValue() != null) {
            return d.getSymbolValue().getId();
        }
        if (d.getOidNode() != null) {
            return "{" + d.getOidNode().getOidStr().replace('.', ' ') + "}";
        }
        return null;
    }

    /** The name of the first named type in a type's chain (or of its primitive type). */
    private static String typeName(SmiType t) {
        for (SmiType x = t; x != null; x = x.getBaseType()) {
            if (x.getId() != null) {
                return x.getId();
            }
        }
        return t == null || t.getPrimitiveType() == null ? null : primitiveName(t.getPrimitiveType());
    }

    private static String primitiveName(SmiPrimitiveType p) {
        switch (p) {
            case ENUM: case INTEGER: return "INTEGER";
            case OCTET_STRING: return "OCTET STRING";
            case OBJECT_IDENTIFIER: return "OBJECT IDENTIFIER";
            case INTEGER_32: return "Integer32";
            case IP_ADDRESS: return "IpAddress";
            case COUNTER_32: return "Counter32";
            case GAUGE_32: return "Gauge32";
            case UNSIGNED_32: return "Unsigned32";
            case TIME_TICKS: return "TimeTicks";
            case OPAQUE: return "Opaque";
            case COUNTER_64: return "Counter64";
            default: return "BITS";
        }
    }

    /** Whether a named type is an SMI base type (INTEGER, Counter32, OCTET STRING, ...). */
    private static boolean isBase(SmiType t) {
        return t.getId() != null && LeafSyntax.typeOf(t.getId(), -1) != -1 && !t.getId().equals("DisplayString") && !t.getId().equals("PhysAddress");
    }

    /**
     * The syntax of a type: a MibTC for a textual convention or other named type (taken from the
     * module that defines it when that is loaded), otherwise a LeafSyntax of its base type with the
     * type's own named numbers and constraints.
     */
    private LeafSyntax syntaxOf(SmiType t) {
        if (t == null) {
            return null;
        }
        SmiType named = null;
        for (SmiType x = t; x != null; x = x.getBaseType()) {
            if (x.getId() != null && x.getId().length() > 0) {
                named = isBase(x) ? null : x;
                break;
            }
        }
        if (named != null && (named.getFields() == null || named.getFields().isEmpty())) {
            String owner = named.getModule().getId();
            MibModule m = owner.equals(name) ? this : mibOps == null ? null : (MibModule) mibOps.modules.get(owner);
            Object tc = m == null ? null : m.tcList.get(named.getId());
            if (tc instanceof MibTC) {
                return (MibTC) tc;
            }
            MibTC result = new MibTC(LeafSyntax.typeOf(primitiveName(primitive(named)), 4), named.getId(), null);
            result.moduleName = owner;
            if (named instanceof SmiTextualConvention) {
                String hint = ((SmiTextualConvention) named).getDisplayHint();
                result.displayHint = hint == null ? "" : hint;
            }
            constrain(result, named);
            result.base = named.getBaseType() != null ? baseSyntax(named.getBaseType())
                : new LeafSyntax(result.getType(), primitiveName(primitive(named)), null);
            constrain(result.base, named);
            if (owner.equals(name)) {
                tcList.put(named.getId(), result);
            }
            return result;
        }
        return baseSyntax(t);
    }

    private static SmiPrimitiveType primitive(SmiType t) {
        for (SmiType x = t; x != null; x = x.getBaseType()) {
            if (x.getPrimitiveType() != null) {
                return x.getPrimitiveType();
            }
        }
        return SmiPrimitiveType.OCTET_STRING;
    }

    /** A LeafSyntax for an unnamed or base type: named after its base type, with the named numbers and constraints met on the way. */
    private LeafSyntax baseSyntax(SmiType t) {
        if (t == null) {
            return null;
        }
        if (t.getId() != null && t.getId().length() > 0 && !isBase(t)) {
            return syntaxOf(t);
        }
        String baseName = null;
        for (SmiType x = t; x != null && baseName == null; x = x.getBaseType()) {
            if (x.getId() != null && isBase(x)) {
                baseName = x.getId();
            }
        }
        SmiPrimitiveType p = primitive(t);
        if (p == SmiPrimitiveType.ENUM || p == SmiPrimitiveType.BITS || baseName == null) {
            baseName = primitiveName(p);
        }
        LeafSyntax s = new LeafSyntax(LeafSyntax.typeOf(baseName, 4), baseName, null);
        constrain(s, t);
        return s;
    }

    /** Copies the named numbers, ranges and sizes found along a type's chain. */
    private static void constrain(LeafSyntax s, SmiType t) {
        for (SmiType x = t; x != null; x = x.getBaseType()) {
            List<SmiNamedNumber> nn = x.getNamedNumbers();
            if (s.labels.isEmpty() && nn != null) {
                for (SmiNamedNumber n : nn) {
                    s.labels.addElement(n.getId());
                    s.values.addElement(n.getValue().intValue());
                }
            }
            if (s.range == null && x.getRangeConstraints() != null) {
                s.range = ranges(x.getRangeConstraints(), false);
            }
            if (s.sizes == null && x.getSizeConstraints() != null) {
                s.sizes = ranges(x.getSizeConstraints(), true);
            }
        }
    }

    private static RangeList ranges(List<SmiRange> list, boolean size) {
        RangeList r = new RangeList(list.size(), size);
        for (SmiRange range : list) {
            r.addRange(range.getMaxValue().longValue(), range.getMinValue().longValue());
        }
        return r;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return filename;
    }

    public boolean isResolved() {
        return resolved;
    }

    /** The names of the modules this one imports from, separated by spaces. */
    public String getImportedModules() {
        StringBuilder sb = new StringBuilder();
        for (Object o : imports) {
            sb.append(sb.length() == 0 ? "" : " ").append(o);
        }
        return sb.toString();
    }

    private boolean own(MibNode n) {
        return n != null && n.label != null && nodeList.get(n.label) == n;
    }

    /**
     * A node of this module by label or label.instance ("sysContact.0"), or by numeric OID
     * (".1.3.6..." or "1.3.6..."): the exact node, or for a longer (instance) OID the nearest
     * node if it is a leaf. Null when the node is not this module's.
     */
    public MibNode getMibNode(String oid) {
        if (oid == null || oid.length() == 0) {
            return null;
        }
        char c = oid.charAt(0);
        if (c != '.' && !Character.isDigit(c)) {
            int dot = oid.indexOf('.');
            MibNode node = (MibNode) nodeList.get(dot < 0 ? oid : oid.substring(0, dot));
            return dot < 0 || node != null && node.isLeaf() ? node : null;
        }
        Object arcs = new SnmpOID(oid).toValue();
        if (arcs == null) {
            return null;
        }
        int[] a = (int[]) arcs;
        MibNode node = a[0] >= 0 && a[0] <= 2 ? roots[a[0]] : null;
        int depth = 1;
        for (; node != null && depth < a.length; depth++) {
            MibNode next = child(node, a[depth]);
            if (next == null) {
                break;
            }
            node = next;
        }
        if (!own(node)) {
            return null;
        }
        return depth == a.length || node.isLeaf() ? node : null;
    }

    /** The node of this module at the end of a label path (e.g. "system", "sysDescr"), whose ancestors carry the earlier labels. */
    public MibNode getMibNode(Vector labels) {
        if (labels == null || labels.isEmpty()) {
            return null;
        }
        MibNode node = (MibNode) nodeList.get(labels.lastElement());
        MibNode p = node;
        for (int i = labels.size() - 2; p != null && i >= 0; i--) {
            p = p.parent;
            if (p == null || !p.label.equals(labels.elementAt(i))) {
                return null;
            }
        }
        return node;
    }

    public MibNode getMibNodeByName(String label) {
        return label == null ? null : (MibNode) nodeList.get(label);
    }

    /** This module's node with the longest OID that is a prefix of (or equal to) oid. */
    public MibNode getNearestNode(int[] oid) {
        if (oid == null || oid.length == 0 || oid[0] < 0 || oid[0] > 2) {
            return null;
        }
        MibNode node = roots[oid[0]];
        MibNode best = own(node) ? node : null;
        for (int i = 1; node != null && i < oid.length; i++) {
            node = child(node, oid[i]);
            if (own(node)) {
                best = node;
            }
        }
        return best;
    }

    public MibTC getMibTC(String name) {
        Object tc = tcList.get(name);
        return tc instanceof MibTC ? (MibTC) tc : null;
    }

    public Enumeration getDefinedNodes() {
        return nodeList.elements();
    }

    public Enumeration<NotificationType> getDefinedNotificationTypes() {
        return notiTypeTable.elements();
    }

    /** This module's nodes whose parents are not its own. */
    public Vector getRootNodes() {
        Vector roots = new Vector();
        for (Object o : nodeList.values()) {
            MibNode n = (MibNode) o;
            if (!own(n.parent) && !roots.contains(n)) {
                roots.addElement(n);
            }
        }
        return roots;
    }

    public MibNode getRootNode() {
        Vector r = getRootNodes();
        return r.isEmpty() ? null : (MibNode) r.elementAt(0);
    }

    /**
     * Nothing to prune: the tree only holds nodes some module defines and the arcs leading to
     * them, which stay shared by all modules.
     */
    public void removeChildren() {
    }

    /** MODULE-COMPLIANCE nodes carry no syntax in this replacement; nothing is removed. */
    public void removeModuleComplianceSyntax() {
    }

    public Hashtable getModIdenTable() {
        return modIdenTable;
    }

    public Hashtable getModComTable() {
        return modComTable;
    }

    public Hashtable getNotiTypeTable() {
        return notiTypeTable;
    }

    public Hashtable getNotiGrpTable() {
        return notiGrpTable;
    }

    public Hashtable getObjGrpTable() {
        return objGrpTable;
    }

    public String toString() {
        return name;
    }
}

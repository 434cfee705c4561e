// Stands in for the AdventNet SNMP API's MIBWriter: writes a module's compiled form in this replacement's own format.
package com.adventnet.snmp.mibs.mibparser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The .cmi file holds the version {0, 1}, the module name (writeUTF), the length and bytes of the
 * MIB text and the path it was read from (writeUTF); MibModule parses that text again when loading.
 * The .cds file holds the version and the module name; the descriptions stay in the text.
 */
public class MIBWriter {
    private final String module;
    private final String text;
    private final String path;
    private OutputStream file;
    private OutputStream descFile;

    public MIBWriter(String module, String text, String path) {
        this.module = module;
        this.text = text;
        this.path = path;
    }

    public void setFileStream(OutputStream out) {
        this.file = out;
    }

    public void setDescFileStream(OutputStream out) {
        this.descFile = out;
    }

    public void writeFile() throws IOException {
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[] {0, 1});
        out.writeUTF(module);
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.writeUTF(path);
        out.flush();
        if (descFile != null) {
            DataOutputStream desc = new DataOutputStream(descFile);
            desc.write(new byte[] {0, 1});
            desc.writeUTF(module);
            desc.flush();
        }
    }
}

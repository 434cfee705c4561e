/*
 * Checks that MsgWrap fills a module's message pattern with its arguments in order, and that it
 * gives back the key itself when no message exists for that key.
 */
package com.melmevex.op.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MsgWrapTest {

    @Test
    public void formatsTheModulesMessageOrGivesBackTheKey() {
        assertEquals("Job backup failed: disk full", MsgWrap.getMsg("op", "job.failed", "backup", "disk full"));
        assertEquals("no.such.key", MsgWrap.getMsg("op", "no.such.key"));
        // an unknown module falls back to a configured one
        assertEquals("Job backup started", MsgWrap.getMsg("other", "job.started", "backup"));
    }
}

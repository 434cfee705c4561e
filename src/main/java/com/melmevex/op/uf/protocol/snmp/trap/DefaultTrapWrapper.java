/*
 * A trap receiver contract: run it as a thread, stop it with shutdown.
 */
package com.melmevex.op.uf.protocol.snmp.trap;

public interface DefaultTrapWrapper extends Runnable {

    void shutdown();

}
